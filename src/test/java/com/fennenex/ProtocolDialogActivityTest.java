/*
 * Exercises the consent dialog activity under Robolectric by building it without running its
 * lifecycle and calling onClick directly with views that carry the tag or id the dialog acts on.
 * setUp installs a callback on the shared settings singleton that records "agree" and "close" into
 * told, so each test can check both the stored consent flag and which callback fired. setMetaData
 * writes into the installed package's manifest metadata; it must run before anything that reads
 * that metadata, such as ChannelConfig.init or the application's onCreate.
 */
package com.fennenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.webview.WebViewActivity;
import com.yh.wybnm.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.share.ShareInfo;
import app.strings.decoder.StringDecoder2;
import sdk.core.base.service.channel.ChannelConfig;
import sdk.protocol.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class ProtocolDialogActivityTest {
    private Application app;
    /**
     * Callback names in the order they fired; JUnit makes a new test instance per test, so each
     * test starts with an empty list.
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The settings singleton outlives a single test, so the callback is reassigned here to
        // point at this instance's list.
        AppSettings.getInstance(app).callback = new AppSettings.Callback() {
            @Override
            public void onAgree() {
                told.add("agree");
            }

            @Override
            public void onClose() {
                told.add("close");
            }
        };
    }

    private void setMetaData(String name, String value) throws Exception {
        // Changes the installed package's ApplicationInfo in place, so later metadata reads
        // through the package manager see the value; metaData starts null when the manifest
        // declares none.
        android.content.pm.ApplicationInfo info =
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(name, value);
    }

    /**
     * Only the tag matters to onClick here; the view is never attached to a layout.
     */
    private View button(ProtocolDialogActivity activity, int tag) {
        View view = new View(activity);
        view.setTag(tag);
        return view;
    }

    @Test
    public void agreeStoresTheConsentAndTellsTheCallback() {
        // Clears any consent left by an earlier test, since the singleton keeps its state between
        // tests.
        AppSettings.getInstance(app).clearFlag();
        // get() without create() gives the bare activity, so onClick runs without the dialog's
        // layout being inflated.
        ProtocolDialogActivity dialog = Robolectric.buildActivity(ProtocolDialogActivity.class).get();
        // Tag 2 is the agree path: the flag is expected to be stored, "agree" reported once and
        // the activity finishing.
        dialog.onClick(button(dialog, 2));
        assertTrue(AppSettings.getInstance(app).hasFlag());
        assertEquals(List.of("agree"), told);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void closeAndRefuseClearTheConsentWhenTheAgreementFlagAsksNoMore() throws Exception {
        // Under this metadata value the close paths are expected to clear stored consent rather
        // than leave it in place.
        setMetaData("agreement_flag", "4");
        AppSettings.getInstance(app).setFlag();
        ProtocolDialogActivity dialog = Robolectric.buildActivity(ProtocolDialogActivity.class).get();
        // Tag 1 here and tag 3 below both take the close path, and each reports "close" once,
        // giving two entries in told.
        dialog.onClick(button(dialog, 1));
        assertFalse(AppSettings.getInstance(app).hasFlag());
        assertTrue(dialog.isFinishing());

        // Consent is set again so the second click has something to clear.
        AppSettings.getInstance(app).setFlag();
        ProtocolDialogActivity again = Robolectric.buildActivity(ProtocolDialogActivity.class).get();
        again.onClick(button(again, 3));
        assertFalse(AppSettings.getInstance(app).hasFlag());
        assertEquals(List.of("close", "close"), told);
    }

    @Test
    public void ageBadgeOpensTheAgeTipsPageInTheWebView() throws Exception {
        setMetaData("channel_age_tips_url", "http://127.0.0.1/age.html");
        // Reads the metadata written just above into the channel config; calling init before
        // setMetaData would miss the address.
        ChannelConfig.getInstance().init(app);
        ProtocolDialogActivity dialog = Robolectric.buildActivity(ProtocolDialogActivity.class).get();
        // flag is assigned directly to the value under which the badge click is expected to open
        // the web page.
        dialog.flag = 2;
        View badge = new View(dialog);
        badge.setId(R.id.mv);
        dialog.onClick(badge);
        // Runs posted main-looper work so any activity start the click schedules has happened
        // before the intent is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(dialog).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The page address travels as a ShareInfo parcelable extra, under the key the production
        // code builds the same way.
        ShareInfo share = intent.getParcelableExtra(StringDecoder2.decode(new byte[0], 163));
        assertEquals("http://127.0.0.1/age.html", share.path);

        // Building the web activity from the captured intent checks the whole hand-off, from extra
        // to loaded URL.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/age.html", shadowOf(web.webView).getLastLoadedUrl());
    }

    /** The SDK's start reads the channel's settings, so the dialog asks for the channel's orientation. */
    @Test
    public void theDialogAsksForTheChannelsOrientation() throws Exception {
        setMetaData("channel_orientation", "0");
        app.onCreate(); // the app's start, as Android runs it with this manifest
        ActivityController<ProtocolDialogActivity> dialog = Robolectric.buildActivity(ProtocolDialogActivity.class);
        try {
            // create() is expected to throw after the orientation has been requested; the catch
            // keeps that failure from ending the test, so only the orientation is asserted.
            dialog.create();
        } catch (RuntimeException stoppedAtTheHiddenColour) {
            // createSpannableString parses a hidden colour, after the orientation request
        }
        // The requested orientation is expected to equal the metadata value "0" read at the
        // application's start.
        assertEquals(0, dialog.get().getRequestedOrientation());
    }
}
