// Stand-in for the game-center SDK's table of pending calls (an outside SDK): remove only; nothing here adds a call.
package com.xiaomi.gamecenter.sdk.entry;

import java.util.HashMap;
import java.util.Map;

public final class CallModel {
    private static final Map<String, Object> CALLS = new HashMap<>();

    private CallModel() {
    }

    public static synchronized void remove(String key) {
        CALLS.remove(key);
    }
}
