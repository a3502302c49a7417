// Stand-in for the game engine's native bridge (the game, its host, is not in the tree). No native ad layer answers
// here, so no placement has an ad ready; the social results handed to the game are logged under the tag
// "NativeBridge".
package com.sdk;

import android.util.Log;

import java.util.HashMap;

public final class NativeBridge {
    private NativeBridge() {
    }

    public static boolean hasAd(String placement) {
        return false;
    }

    public static void onSocialResult(HashMap<String, String> result) {
        Log.i("NativeBridge", "social result " + result);
    }
}
