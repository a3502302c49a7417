/*
 * Guards the two interstitial layouts, jbx and ww2, against edits that would break the lookups and
 * casts made on them. Each layout is inflated without a parent, and the class of every looked-up
 * view is checked. The ripple button must expose its inner button view, and d37 must carry
 * FrameLayout params.
 */
package ad.sdk.ui.widget.interstitial;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.layout.RatioFrameLayout;
import com.widget.RippleButtonLayout;
import com.yh.wybnm.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The interstitial (InterstitialAdView) finds and casts these views of its two layouts. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialLayoutsTest {
    @Test
    public void bothLayoutsHoldTheViewsTheInterstitialCasts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int layout : new int[]{R.layout.jbx, R.layout.ww2}) {
            // A null parent drops only the root's own layout params; the children still get params
            // from their parents.
            ViewGroup content = (ViewGroup) LayoutInflater.from(activity).inflate(layout, null);
            assertTrue(content.findViewById(R.id.yui) instanceof RatioFrameLayout);
            assertNotNull(((RippleButtonLayout) content.findViewById(R.id.uxf)).getButtonView());
            // Params of type FrameLayout.LayoutParams mean d37's parent in the layout is a
            // FrameLayout; code that casts these params fails if d37 moves into another container.
            assertTrue(content.findViewById(R.id.d37).getLayoutParams() instanceof FrameLayout.LayoutParams);
            for (int id : new int[]{R.id.title_text, R.id.sj4, R.id.j_4, R.id.m08, R.id.e7t}) {
                // instanceof is false for null, so each check also proves that the id exists in
                // the layout.
                assertTrue(content.findViewById(id) instanceof TextView);
            }
            assertTrue(content.findViewById(R.id.f8a) instanceof ImageView);
        }
    }
}
