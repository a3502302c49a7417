/*
 * Exercises JsonBannerAdView through an AdSession built from a game request. The reports list
 * collects each AdManager event as "id:TYPE", with -1 when the event has no AdInfo. The host
 * helper adds views to the activity's content, and tearDown clears both the list and the listener
 * so that tests do not see each other's events.
 */
package app.ads.banner.base.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yh.wybnm.mi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.ads.manager.AdInfo;
import app.ads.manager.AdManager;
import app.ads.manager.ViewHost;
import app.ads.sdk.banner.AdSession;
import app.ads.sdk.manager.AdRequest;

@RunWith(RobolectricTestRunner.class)
public class JsonBannerAdViewTest {
    /** The events of the requests, as "id:event". */
    static final List<String> reports = new ArrayList<>();

    /** Puts a view on the game's activity, as the ad framework's host does. */
    static ViewHost host(final Activity activity) {
        return new ViewHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void showView(View view, String tag) {
                // The view is laid out full width and as tall as its content; addContentView
                // places it under android.R.id.content, which the test checks with assertSame.
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    /** A request of the game with this id, as the framework hands it to a view. */
    static AdSession session(int id, int timeout, HashMap<String, String> params) {
        // Only the id goes into the request map; timeout and params go to the AdRequest.
        HashMap<String, String> request = new HashMap<>();
        request.put(AdInfo.ID, String.valueOf(id));
        // The listener is set again on every call, replacing any previous one.
        AdManager.getInstance().setListener((adInfo, type, detail) -> reports.add((adInfo == null ? -1 : adInfo.getId()) + ":" + type));
        return new AdSession(new AdRequest(new AdInfo(request), timeout, params));
    }

    @After
    public void tearDown() {
        reports.clear();
        AdManager.getInstance().setListener(null);
    }

    @Test
    public void showsItsImageWithTheLogoTakesTapsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSession session = session(7, 3000, null);
        // The bitmap is set before the view is constructed; the second test shows that a session
        // without an image reports ERROR during construction.
        session.image = Bitmap.createBitmap(64, 10, Bitmap.Config.ARGB_8888);
        final int[] clicks = {0, 0};
        // Overriding onClick counts taps in clicks[0]; the close listener counts closes in
        // clicks[1].
        JsonBannerAdView view = new JsonBannerAdView(activity, session) {
            @Override
            public void onClick() {
                clicks[0]++;
            }
        };
        view.setOnCloseListener(() -> clicks[1]++);

        // The yui container holds the n4_ view, and the aju logo already has a drawable before
        // anything is shown.
        ViewGroup image = view.findViewById(R.id.yui);
        assertNotNull(image.findViewById(R.id.n4_));
        ImageView logo = view.findViewById(R.id.aju);
        assertNotNull(logo.getDrawable());

        view.showAd(host(activity));
        assertSame(activity.findViewById(android.R.id.content), view.getParent());
        assertEquals(Arrays.asList("7:SHOW"), reports);

        // Tapping the yui container reaches onClick.
        image.performClick();
        assertEquals(1, clicks[0]);

        // dismiss detaches the view, calls the close listener once, reports CLOSE and leaves
        // session.clickViews empty.
        view.dismiss();
        assertNull(view.getParent());
        assertEquals(1, clicks[1]);
        assertEquals(Arrays.asList("7:SHOW", "7:CLOSE"), reports);
        assertEquals(0, session.clickViews.size());
    }

    @Test
    public void anAdWithoutCreativeIsReportedToItsRequestOrElseByKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no image, the error is reported against the request's own id, 3.
        new JsonBannerAdView(activity, session(3, 3000, null));
        assertEquals(Arrays.asList("3:ERROR"), reports);

        reports.clear();
        // With timeout -1, the error is reported as -1, so the listener received no AdInfo, or one
        // whose id is -1.
        new JsonBannerAdView(activity, session(4, -1, null));
        assertEquals(Arrays.asList("-1:ERROR"), reports);
    }
}
