/*
 * Starts the app's web and page screens from a shared launcher instance. startInBackground wraps a
 * path and a title in a ShareInfo and hands it to WebViewActivity as a Parcelable extra. launch is
 * the shortcut that passes no title. launchWithExtras instead sends url, cookie and name as three
 * separate extras to PageActivity.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.cache.config.Logger2;
import app.cache.config.MainHandler;
import app.core.base.cache.SingletonBase;
import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;
import com.page.PageActivity;
import com.webview.WebViewActivity;

public class ActivityLauncher extends SingletonBase {
    public static ActivityLauncher getDefault() {
        return (ActivityLauncher) getInstance(ActivityLauncher.class);
    }

    public void startInBackground(final Context context, final String path, final String title) {
        // The Intent is built and started only when MainHandler runs the posted Runnable, not
        // during this call. The parameters are final so that the Runnable can capture them.
        MainHandler.post(new Runnable() {
            public void run() {
                Intent intent = new Intent(context, WebViewActivity.class);
                // The ShareInfo keeps its constructor defaults except for path and title, which
                // come from the arguments.
                ShareInfo share = new ShareInfo();
                share.path = path;
                share.title = title;
                intent.putExtra(StringDecoder2.decode(new byte[0], 163), share);
                context.startActivity(intent);
            }
        });
    }

    public void launch(Context context, String url) {
        startInBackground(context, url, null);
    }

    public void launchWithExtras(Context context, String url, String cookie, String name) {
        // Only an Activity context starts PageActivity; any other context just logs the url and
        // returns.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, PageActivity.class);
            intent.putExtra(StringDecoder2.decode(new byte[0], 107), url);
            intent.putExtra(StringDecoder.decode(new byte[0], 40), cookie);
            intent.putExtra(StringDecoder.decode(new byte[0], 255), name);
            context.startActivity(intent);
            return;
        }
        Logger2.log(StringDecoder.decode(new byte[0], 203), StringDecoder.decode(new byte[0], 194) + url);
    }
}
