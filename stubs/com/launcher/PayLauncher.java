// Stand-in for the billing service's pay launcher: it keeps the pay request it is given, moves no money and never
// reports it paid.
package com.launcher;

import android.util.Log;

public final class PayLauncher {
    private static String lastPay;

    private PayLauncher() {
    }

    public static synchronized void startPay(String payJson) {
        Log.i("PayLauncher", "pay not made (no billing service): " + payJson);
        lastPay = payJson;
    }

    /** The last pay request given, for a test to read. */
    public static synchronized String lastPay() {
        return lastPay;
    }
}
