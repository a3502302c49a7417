// Stand-in for the Umeng crash SDK's callback type (an outside crash-report service that can't be had here).
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
