/*
 * Reports whether the activity's display has a cutout and computes the window's visible frame
 * shrunk by the cutout's safe insets. Above API 28 it reads the platform DisplayCutout from the
 * decor view's root window insets. On API 26 through 28 it picks a RotationInsets implementation
 * by the uppercased device brand and asks that object. Below API 26 it reports no notch and zero
 * insets.
 */
package app.display.notch.compat.check

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import android.view.WindowInsets
import androidx.annotation.RequiresApi
import app.strings.decoder.StringDecoder
import app.strings.decoder.StringDecoder2
import java.lang.reflect.InvocationTargetException

internal object NotchUtils {

    /**
     * 判断屏幕是否刘海屏
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasNotch(activity: Activity): Boolean {
        return when {
            // The test is strictly greater than P, so API 28 itself takes the brand-checker branch
            // below rather than the platform cutout.
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> {
                // Android 10.0 及以上
                getDisplayCutout(activity) != null
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                // Android 8.0 至 9.0
                val checker = getChecker()
                checker.hasNotch(activity)
            }
            else -> {
                // Android 8.0 以下
                false
            }
        }
    }

    /**
     * 获取去除刘海后的安全显示区域
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeAreaRect(activity: Activity) : Rect {
        val visibleFrame = getVisibleFrame(activity)

        val safeAreaInsets = when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> {
                // Android 10.0 及以上
                getCutoutRect(activity)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                // Android 8.0 至 9.0
                getCompatCutoutRect(activity)
            }
            else -> {
                // Android 8.0 以下
                Rect(0, 0, 0, 0)
            }
        }

        // The insets move each edge inward, so a frame of (0, 0, 1080, 2340) with a top inset of
        // 80 becomes (0, 80, 1080, 2340).
        visibleFrame.left += safeAreaInsets.left
        visibleFrame.top += safeAreaInsets.top
        visibleFrame.right -= safeAreaInsets.right
        visibleFrame.bottom -= safeAreaInsets.bottom

        return visibleFrame
    }

    /**
     * 按设备品牌选择刘海检测实现
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun getChecker(): RotationInsets {
        // The first decoded brand string that equals the uppercased brand wins, and any brand that
        // matches none falls back to the base RotationInsets. A new checker is built on every
        // call.
        return when (getBrand().uppercase()) {
            StringDecoder.decode(byteArrayOf(), 197) -> NotchChecker()
            StringDecoder.decode(byteArrayOf(), 41) -> FeatureNotchChecker()
            StringDecoder2.decode(byteArrayOf(), 216) -> LegacyCutoutChecker()
            StringDecoder.decode(byteArrayOf(), 203) -> SystemPropertyInsets()
            else -> RotationInsets()
        }
    }

    fun getBrand(): String = Build.BRAND

    /**
     * Android 9.0 及以上获取 [DisplayCutout]
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val decorView = activity.window.decorView
        // Root window insets are null while the view is not attached, so the nullable cast lets
        // the safe call return null instead of failing.
        val rootWindowInsets = decorView.rootWindowInsets as WindowInsets?
        return rootWindowInsets?.displayCutout
    }

    /**
     * 获取窗口可见显示区域
     */
    fun getVisibleFrame(activity: Activity): Rect {
        val result = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(result)
        return result
    }

    /**
     * Android 9.0 及以上获取安全区域
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutRect(activity: Activity): Rect {
        // With no cutout an empty Rect is returned, so getSafeAreaRect then returns the visible
        // frame unchanged.
        val displayCutout = getDisplayCutout(activity) ?: return Rect()
        return Rect(
            displayCutout.safeInsetLeft,
            displayCutout.safeInsetTop,
            displayCutout.safeInsetRight,
            displayCutout.safeInsetBottom
        )
    }

    /**
     * Android 8.0 至 9.0 获取安全区域
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getCompatCutoutRect(activity: Activity): Rect {
        // The notch check runs before the insets are read, and a device without a notch gets an
        // empty Rect.
        val checker = getChecker()
        return if (checker.hasNotch(activity)) {
            checker.getNotchInsets(activity)
        } else {
            Rect()
        }
    }
}
