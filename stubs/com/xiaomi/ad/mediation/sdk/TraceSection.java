// Stand-in for the lottie animation fork the ad SDK bundles (served by no registry): only the members CompositionLayer calls.
package com.xiaomi.ad.mediation.sdk;

import android.os.Trace;

/** Marks a drawing section in the system trace. */
public final class TraceSection {
    private TraceSection() {
    }

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection(String name) {
        Trace.endSection();
    }
}
