/*
 * Robolectric tests build an AdCardView from an AdSession with a chosen layout type, check the
 * views it fills in, then show it through a ViewHost that records each shown view and attaches it
 * to the activity. One test covers the full card with text, button, image, click registration, the
 * running animator and closing. The other covers the compact card that wraps the session's own ad
 * view.
 */
package ad.banner.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.widget.RatioLayout;
import com.yh.wybnm.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.manager.ViewHost;
import app.ads.sdk.banner.AdSession;
import app.ads.sdk.manager.AdRequest;

@RunWith(RobolectricTestRunner.class)
public class AdCardViewTest {
    /**
     * JUnit creates a new test instance for each test method, so the list starts empty and
     * shown.get(0) is the first view shown in that test.
     */
    private final List<View> shown = new ArrayList<>();

    private ViewHost host(final Activity activity) {
        return new ViewHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void showView(View view, String tag) {
                shown.add(view);
                // Attaching the view gives it a parent, which the close test later expects to be
                // removed.
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        };
    }

    private static AdSession session(String layoutType) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.KEY_LAYOUT_TYPE, layoutType);
        // Only the layout type goes into the params; layout types "1" and "9" select the full and
        // the compact card in the tests below.
        return new AdSession(new AdRequest(null, 3000, params));
    }

    @Test
    public void cardShowsTextsImageAndPulsingButtonUntilClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSession session = session("1");
        // a title would be drawn as the source label on a hidden colour (BannerAdView.setAdLogo), which stops here
        session.desc = "Play now";
        session.buttonText = "Install";
        // A 160 by 100 bitmap gives the media area an image, checked below through view n4_.
        session.image = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        final List<View> registered = new ArrayList<>();
        // Records the container first and then the click views, so the assertion below means the
        // media layout was passed as the container and the card as the only click view.
        session.register = (container, clickViews, params) -> {
            registered.add(container);
            registered.addAll(clickViews);
        };
        AdCardView card = new AdCardView(activity, session);
        final int[] closed = {0};
        card.setOnCloseListener(() -> closed[0]++);

        assertEquals("Play now", ((TextView) card.findViewById(R.id.sdg)).getText().toString());
        TextView button = card.findViewById(R.id.wd4);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Install", button.getText().toString());
        RatioLayout media = card.findViewById(R.id.yui);
        assertNotNull(media.findViewById(R.id.n4_));
        // The full card is 80 dp high, compared in pixels at the test density within 1 px; e.g. at
        // density 2.0 that would be 160 px.
        assertEquals(80 * activity.getResources().getDisplayMetrics().density, card.getLayoutParams().height, 1);

        card.showAd(host(activity));
        assertSame(card, shown.get(0));
        assertEquals(java.util.Arrays.asList(media, card), registered);
        // Showing the card starts its animator, which runs until the card is closed.
        assertTrue(card.animator.isRunning());

        // Clicking the close view calls the listener once, clears the animator and detaches the
        // card from its parent.
        card.findViewById(R.id.wg6).performClick();
        assertEquals(1, closed[0]);
        assertNull(card.animator);
        assertNull(card.getParent());
    }

    @Test
    public void compactCardShowsTheAdViewWithACloseButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSession session = session("9");
        session.adView = new View(activity);
        AdCardView card = new AdCardView(activity, session);
        // The compact card is 50 dp high, and the session's ad view already has a parent right
        // after construction, before showAd.
        assertEquals(50 * activity.getResources().getDisplayMetrics().density, card.getLayoutParams().height, 1);
        assertNotNull(session.adView.getParent());

        card.showAd(host(activity));
        assertSame(card, shown.get(0));
    }
}
