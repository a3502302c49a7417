package app.task;

import java.util.Locale;

public final class TimeFormatUtil {
    private TimeFormatUtil() {
    }

    /** A duration in seconds as minutes and seconds, "mm:ss" (hours add to the minutes). */
    public static String formatDuration(int seconds) {
        // Example: 3725 seconds gives "62:05", because the minutes are not wrapped into hours.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
