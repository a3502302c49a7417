/*
 * Tests OrderPayChannel, which registers itself with RuntimeConfig under type 13 once its fee info
 * is read. On pay, it either shows a choice dialog or sends the order straight to PayLauncher,
 * depending on how many sub-channels of types 10 and 11 are inited. FeeInfoRead makes the fee-info
 * check succeed so init can complete. SubChannel is a minimal BasePay whose inited state is set
 * through onInitFinish. Before each test, AdSdkManager is given a fresh Activity, the same one the
 * pay calls use.
 */
package com.billing.core.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;

import com.launcher.PayLauncher;
import com.sdk.pay.base.BasePay;
import com.yh.wybnm.mi.R;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.adsdk.internal.bridge.AdSdkManager;
import app.core.startup.PluginManager;
import app.lifecycle.bridge.OrderPayManager;
import app.lifecycle.bridge.ProgressChoiceDialog;
import app.lifecycle.bridge.RuntimeConfig;
import sdk.protocol.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class OrderPayChannelTest {

    /** Channel 13 whose fee-info file was read (its hidden name names no file here). */
    static class FeeInfoRead extends OrderPayChannel {
        @Override
        public boolean initFeeInfo(Context context) {
            return true;
        }
    }

    /** A sub-channel (10 or 11) as the framework holds it. */
    static class SubChannel extends BasePay {
        private final int type;

        SubChannel(int type, boolean inited) {
            this.type = type;
            // onInitFinish marks the sub-channel as inited; one test passes false for type 11 so
            // that only type 10 counts.
            if (inited) {
                onInitFinish();
            }
        }

        @Override
        public int getPayType() {
            return type;
        }

        @Override
        public int getPayAttribute() {
            return 1;
        }

        @Override
        public String getFeeInfoFileName() {
            return "";
        }

        @Override
        public boolean init(Context context) {
            return true;
        }

        @Override
        public void pay(Activity activity, PayRequest payRequest) {
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdkManager.getInstance().attach(activity);
    }

    private static PayRequest request() {
        HashMap<String, String> params = new HashMap<>();
        // Amount 600, count 1, title and order number fill the request's keys; "sku" is an extra
        // key that must travel with the order.
        params.put(PayRequest.KEY_AMOUNT, "600");
        params.put(PayRequest.KEY_COUNT, "1");
        params.put(PayRequest.KEY_TITLE, "Gems");
        params.put(PayRequest.KEY_ORDER_NO, "order-1");
        params.put("sku", "gem.60");
        return new PayRequest(params);
    }

    private static BasePay initedChannel() {
        BasePay channel = new FeeInfoRead();
        assertTrue(channel.init(RuntimeEnvironment.getApplication()));
        return channel;
    }

    @Test
    public void initRegistersTheChannelOnceItsFeeInfoIsRead_theStartsInitStopsAtTheHiddenFeeFile() {
        Application app = RuntimeEnvironment.getApplication();
        // Read before the start, so the check below can show the start put no new channel under
        // PAY_TYPE.
        BasePay before = RuntimeConfig.getInstance().getPayChannel(OrderPayChannel.PAY_TYPE);
        AppSettings.getInstance(app).setFlag();
        PluginManager.getInstance().init();
        assertSame("the hidden fee-info file name names no file", before,
                RuntimeConfig.getInstance().getPayChannel(OrderPayChannel.PAY_TYPE));
        // Without the overridden fee-info check, init returns false.
        assertFalse(new OrderPayChannel().init(app));

        BasePay channel = initedChannel();
        // A successful init registers this very instance under 13.
        assertSame(channel, RuntimeConfig.getInstance().getPayChannel(13));
        assertTrue(channel.isInited());
        assertTrue("a second init is a no-op", channel.init(app));
    }

    @Test
    public void withBothSubChannelsTheChoiceDialogPlacesTheOrderOfTheChosenOne() {
        SubChannel sub11 = new SubChannel(11, true);
        RuntimeConfig.getInstance().register(sub11);
        RuntimeConfig.getInstance().register(new SubChannel(10, true));
        // Both sub-channels are inited, so pay shows a ProgressChoiceDialog instead of paying
        // directly.
        initedChannel().pay(activity, request());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressChoiceDialog);
        assertTrue(dialog.isShowing());
        // Clicking the positive button takes the choice, and the order is stored in
        // OrderPayManager.
        dialog.findViewById(R.id.pay_choice_positive).performClick();
        HashMap<String, String> order = OrderPayManager.getInstance().getOrderTempInfo();
        assertEquals("the request's extras go with the order", "gem.60", order.get("sku"));
        // every order key is hidden (""), so the last one put, the order number, is what it holds
        assertEquals("order-1", order.get(""));

        sub11.onPayFinish(request());
        assertFalse("the sub-channel's finish closes the dialog", dialog.isShowing());
    }

    @Test
    public void withOneSubChannelThePayJsonGoesStraightToThePayLauncher() throws Exception {
        // Type 11 is registered but not inited, so only type 10 counts and no choice is offered.
        RuntimeConfig.getInstance().register(new SubChannel(11, false));
        RuntimeConfig.getInstance().register(new SubChannel(10, true));
        Dialog before = ShadowDialog.getLatestDialog();
        initedChannel().pay(activity, request());

        // PayLauncher.lastPay returns the last pay JSON string it was given.
        JSONObject json = new JSONObject(PayLauncher.lastPay());
        // the JSON's keys are hidden (""): the order number is put last
        assertEquals("order-1", json.getString(""));
        Dialog latest = ShadowDialog.getLatestDialog();
        // Either no dialog was ever shown, the latest is the one from before this pay, or it is
        // not showing.
        assertTrue("no choice is shown", latest == null || latest == before || !latest.isShowing());
    }

    @Test
    public void payOnAChannelNotInitedFinishesWithMinusTwo() {
        final PayRequest[] finished = new PayRequest[1];
        OrderPayChannel channel = new OrderPayChannel();
        // The finish callback catches the request the channel hands back.
        channel.setOnBasePayFinish(payRequest -> finished[0] = payRequest);
        PayRequest request = request();
        channel.pay(activity, request);
        assertSame(request, finished[0]);
        // Paying before init finishes right away, on the same request object, with result -2.
        assertEquals(-2, request.getResult());
    }
}
