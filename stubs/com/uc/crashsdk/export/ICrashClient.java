// Stand-in for the UC crash SDK's client interface (an outside crash-report SDK that can't be had here): the app
// registers an implementation with the SDK, which calls it back around a crash.
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onAddCrashStats(String name, int key, int count);

    void onCrashRestarting(boolean restarting);

    String onGetCallbackInfo(String category, boolean flag);

    void onLogGenerated(File file, String type);

    File onBeforeUploadLog(File file);

    void onClientProcessLogGenerated(String name, File file, String type);
}
