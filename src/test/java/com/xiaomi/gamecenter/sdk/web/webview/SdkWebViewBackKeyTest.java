/*
 * Tests how the key listener that SdkWebView sets on its inner WebView handles the back key. The
 * view sits in a FrameLayout set as an activity's content. back() reads the listener out of View's
 * private mListenerInfo by reflection, calls it with a back KeyEvent of the given action, and
 * returns its answer, which tells the host whether the key was used. Each test loads local URLs
 * and then checks the URL the shadow last loaded, the goBack count, or whether the view left its
 * parent.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SdkWebViewBackKeyTest {
    private Activity activity;
    private FrameLayout parent;

    @Before
    public void setUp() {
        // setup() runs the activity through resume, so the views added below are attached.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
    }

    private SdkWebView open(boolean backNavigationEnabled) {
        // The flag chooses whether back walks through pages or closes the view.
        SdkWebView view = new SdkWebView(activity, backNavigationEnabled);
        parent.addView(view);
        return view;
    }

    /** What View.dispatchKeyEvent does for an unhandled key (Robolectric's WebView stops short of it). */
    private static boolean back(SdkWebView view, int action) throws Exception {
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        // mListenerInfo stays null until a listener is set. If SdkWebView set no key listener,
        // getClass below would throw a NullPointerException.
        Object listeners = info.get(view.getWebView());
        Field keyListener = listeners.getClass().getDeclaredField("mOnKeyListener");
        keyListener.setAccessible(true);
        View.OnKeyListener listener = (View.OnKeyListener) keyListener.get(listeners);
        return listener.onKey(view.getWebView(), KeyEvent.KEYCODE_BACK, new KeyEvent(action, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backKeyReopensThePagesOfTheHistoryInTurn() throws Exception {
        SdkWebView view = open(true);
        view.loadUrl("http://127.0.0.1/a");
        view.loadUrl("http://127.0.0.1/b");
        view.loadUrl("http://127.0.0.1/c");
        ShadowWebView web = shadowOf(view.getWebView());

        // Each handled back reloads the page before the current one from SdkWebView's own history,
        // first b and then a, and the view stays in place.
        assertTrue(back(view, KeyEvent.ACTION_DOWN));
        assertEquals("http://127.0.0.1/b", web.getLastLoadedUrl());
        assertTrue(back(view, KeyEvent.ACTION_DOWN));
        assertEquals("http://127.0.0.1/a", web.getLastLoadedUrl());
        assertSame(parent, view.getParent());
    }

    @Test
    public void backKeyWithEmptyHistoryGoesBackInTheWebViewOrIsLeftToTheHost() throws Exception {
        SdkWebView view = open(true);
        view.loadUrl("http://127.0.0.1/a");
        ShadowWebView web = shadowOf(view.getWebView());

        // With one page there is nothing earlier and the WebView cannot go back, so false leaves
        // the key to the host. Once the WebView can go back, the key calls goBack once and is
        // handled.
        assertFalse(back(view, KeyEvent.ACTION_DOWN));
        web.setCanGoBack(true);
        assertTrue(back(view, KeyEvent.ACTION_DOWN));
        assertEquals(1, web.getGoBackInvocations());
    }

    @Test
    public void backKeyClosesViewWhosePageMayNotBeLeftBackwards() throws Exception {
        SdkWebView view = open(false);
        view.loadUrl("http://127.0.0.1/a");
        view.loadUrl("http://127.0.0.1/b");

        // Only key down acts. On down, the view removes itself from its parent even though two
        // pages were loaded.
        assertFalse("key up is not handled", back(view, KeyEvent.ACTION_UP));
        assertSame(parent, view.getParent());
        assertTrue(back(view, KeyEvent.ACTION_DOWN));
        assertNull(view.getParent());
    }
}
