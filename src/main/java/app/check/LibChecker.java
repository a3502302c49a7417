/*
 * Answers native-library availability by delegating entirely to the shared LibUtil instance.
 */
package app.check;

import com.android.boot.LibUtil;

public final class LibChecker {

    public static final LibChecker INSTANCE = new LibChecker();

    public final boolean isNativeLibAvailable() {
        return LibUtil.INSTANCE.isEnabled();
    }
}
