// Stand-in for the analytics service's event sink (its SDK is not here): it logs each event it is given.
package com.reporting;

import android.util.Log;

import java.util.HashMap;

public final class EventReporter {
    private EventReporter() {
    }

    public static void reportEventWithParams(String name, HashMap<String, String> params) {
        Log.i("EventReporter", name + " " + params);
    }
}
