package app.core.startup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's launch command (not part of the test suite): starts the app as Android would (the Application from the
 * manifest, then the launcher activity and each activity it starts), prints the visible texts and buttons of the top
 * window and writes it to target/launch-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = null;
        while (intent != null) {
            String name = intent.getComponent().getClassName();
            System.out.println("Activity started: " + name);
            try {
                top = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            } catch (Throwable t) {
                System.out.println("  it stopped in onCreate: " + t + where(t));
                break;
            }
            intent = shadowOf(top).getNextStartedActivity();
        }
        if (top == null) {
            return;
        }
        System.out.println("Screen (" + top.getClass().getName() + "):");
        View decor = top.getWindow().getDecorView();
        if (!print(decor)) {
            System.out.println("  no texts or buttons");
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/launch-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getPath());
    }

    private static String where(Throwable t) {
        for (Throwable c = t; c != null; c = c.getCause()) {
            for (StackTraceElement e : c.getStackTrace()) {
                if (e.getClassName().startsWith("com.fennenex") || e.getClassName().startsWith("app.")
                        || e.getClassName().startsWith("sdk.")) {
                    return " at " + e;
                }
            }
        }
        return "";
    }

    private static boolean print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        boolean any = false;
        if (view instanceof Button) {
            System.out.println("  [button] " + ((Button) view).getText());
            any = true;
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
            any = true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                any |= print(group.getChildAt(i));
            }
        }
        return any;
    }
}
