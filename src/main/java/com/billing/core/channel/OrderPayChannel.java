/*
 * Implements pay type 13 as a front end that hands a PayRequest to pay channels 10 and 11
 * registered in RuntimeConfig. init loads fee info once and registers the instance. pay then
 * checks which of the two channels are ready and wires each ready one to a button of a
 * ProgressChoiceDialog built by createPayDialog. If both are ready it shows that dialog; if only
 * one is, it starts PayLauncher directly with JSON from buildPayJson. Channel buttons copy the
 * request into a mode-2 request and send it through submitOrder to OrderPayManager. Whenever
 * OrderPayManager holds temporary order info, showing the dialog, closing it, confirming it and
 * submitting an order each send an analytics event built from that info, the Android ID and the
 * app identifier.
 */
package com.billing.core.channel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.GarlaTix.o.events.Analytics;
import com.deviceinfo.DeviceInfo;
import com.launcher.PayLauncher;
import com.sdk.pay.base.BasePay;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.lifecycle.bridge.OrderPayManager;
import com.billing.core.channel.PayRequest;
import app.lifecycle.bridge.ProgressChoiceDialog;
import app.lifecycle.bridge.RuntimeConfig;
import app.cache.config.FileUtils;
import app.cache.config.Logger2;
import app.adsdk.internal.bridge.AdSdkManager;
import app.strings.decoder.core.impl.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class OrderPayChannel extends BasePay {
    public static final String nullText = null;
    /**
     * Value returned by getPayAttribute.
     */
    public static final int PAY_ATTRIBUTE = 2;
    /**
     * Value returned by getPayType; it identifies this channel, unlike 10 and 11, which are the
     * channels it forwards to.
     */
    public static final int PAY_TYPE = 13;

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public String getFeeInfoFileName() {
        // The name is produced at runtime by StringDecoder2 rather than held as a literal.
        return StringDecoder2.decode(new byte[]{}, 255);
    }

    @Override
    public boolean init(Context context) {
        // Repeat calls are cheap: once initialised, this returns true without loading fee info or
        // registering again.
        if (isInited()) {
            return true;
        } else if (initFeeInfo(context)) {
            // Registration happens only after fee info loads. When initFeeInfo fails, nothing is
            // registered and false is returned, so a later init call tries the whole sequence
            // again.
            RuntimeConfig.getInstance().register(this);
            onInitFinish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void pay(Activity activity, final PayRequest payRequest) {
        // An uninitialised channel finishes at once with result -2 and shows no dialog.
        if (!isInited()) {
            payRequest.setResult(-2);
            onPayFinish(payRequest);
            return;
        }

        // The dialog must exist before the channel checks, because payByChannel11 and
        // payByChannel10 attach their button listeners to it.
        final ProgressChoiceDialog dialog = createPayDialog(payRequest);

        // Both checks run on separate lines, not in a short-circuit expression, so each ready
        // channel gets its listener and finish hook even when the other channel is missing.
        boolean payByChannel11 = payByChannel11(dialog, payRequest);
        boolean payByChannel10 = payByChannel10(dialog, payRequest);
        String payState = StringDecoder2.decode(new byte[]{}, 45) + payByChannel11 + StringDecoder2.decode(new byte[]{}, 247) + payByChannel10;
        Logger2.log(StringDecoder.decode(new byte[]{}, 89), payState);

        // With both channels ready the user picks one in the dialog. With exactly one ready, the
        // dialog is skipped and the JSON carries that channel: for example, payByChannel11 false
        // and payByChannel10 true gives 10. With neither ready, pay returns without a dialog and
        // without calling onPayFinish.
        if (payByChannel11 && payByChannel10) {
            dialog.show();

//计费提示对话框显示
            HashMap<String, String> orderInfo = OrderPayManager.getInstance().getOrderTempInfo();
            // The event is sent only when OrderPayManager has non-empty temporary order info.
            // Otherwise the dialog is still shown but nothing is reported.
            if (orderInfo != null && !orderInfo.isEmpty()) {
                HashMap<String, Object> mapTemp = new HashMap<>();
                String ContentXAndroid = DeviceInfo.getAndroidIdValue();
                mapTemp.put(StringDecoder.decode(new byte[]{}, 90), ContentXAndroid);
                String ContentXPackageName = DeviceInfo.getAppIdentifier();
                mapTemp.put(StringDecoder2.decode(new byte[]{}, 125), ContentXPackageName);

                // Five order fields are copied under new keys. A key absent from orderInfo gives
                // null, which HashMap stores as a value.
                Object firstValue = orderInfo.get(StringDecoder.decode(new byte[]{}, 38));
                mapTemp.put(StringDecoder.decode(new byte[]{}, 53), firstValue);
                Object secondValue = orderInfo.get(StringDecoder.decode(new byte[]{}, 167));
                mapTemp.put(StringDecoder.decode(new byte[]{}, 166), secondValue);
                Object thirdValue = orderInfo.get(StringDecoder2.decode(new byte[]{}, 170));
                mapTemp.put(StringDecoder2.decode(new byte[]{}, 119), thirdValue);
                Object fourthValue = orderInfo.get(StringDecoder2.decode(new byte[]{}, 214));
                mapTemp.put(StringDecoder2.decode(new byte[]{}, 30), fourthValue);
                Object fifthValue = orderInfo.get(StringDecoder.decode(new byte[]{}, 142));
                mapTemp.put(StringDecoder.decode(new byte[]{}, 142), fifthValue);

                //把其他的参数也放入mapTemp
                String extra = orderInfo.get(StringDecoder2.decode(new byte[]{}, 169));
                // The extra string is parsed into a map and merged last, so its entries overwrite
                // any earlier key with the same name. A parse failure is logged and the event is
                // still sent without those entries.
                if (extra != null && extra.length() > 0) {
                    try {
                        Map<String, String> recvMap2 = FileUtils.parseToMap(extra);
                        mapTemp.putAll(recvMap2);
                    } catch (Exception e) {
                        Logger2.log(StringDecoder.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 103) + e.toString());
                    }
                }

                // The raw HashMap cast lets the Object-valued map pass where the event call
                // expects a HashMap.
                Analytics.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 11), (HashMap) mapTemp);
            }
        } else if (payByChannel11 || payByChannel10) {
            // 仅一个渠道可用时不显示对话框
            PayLauncher.startPay(buildPayJson(payRequest,
                    (!payByChannel11) ? 10 : 11));
        }
    }

    /**
     * Static bridge used by the alternative dialog buttons; it only forwards to confirmPayment on
     * the given instance.
     */
    public static void payFromDialog(OrderPayChannel instance, PayRequest payRequest, ProgressChoiceDialog dialog) {
        instance.confirmPayment(payRequest, dialog);
    }

    /**
     * Reports an event with six order fields when temp info exists, then finishes the request with
     * result 2 and closes the dialog.
     */
    public final void confirmPayment(PayRequest payRequest, ProgressChoiceDialog dialog) {
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 156));

        HashMap<String, String> orderInfo = OrderPayManager.getInstance().getOrderTempInfo();
        if (orderInfo != null && !orderInfo.isEmpty()) {
            HashMap<String, Object> mapTemp = new HashMap<>();
            String ContentXAndroid = DeviceInfo.getAndroidIdValue();
            mapTemp.put(StringDecoder.decode(new byte[]{}, 162), ContentXAndroid);
            String ContentXPackageName = DeviceInfo.getAppIdentifier();
            mapTemp.put(StringDecoder2.decode(new byte[]{}, 7), ContentXPackageName);

            Object firstValue = orderInfo.get(StringDecoder.decode(new byte[]{}, 14));
            mapTemp.put(StringDecoder.decode(new byte[]{}, 127), firstValue);
            Object secondValue = orderInfo.get(StringDecoder2.decode(new byte[]{}, 189));
            mapTemp.put(StringDecoder.decode(new byte[]{}, 28), secondValue);
            Object thirdValue = orderInfo.get(StringDecoder.decode(new byte[]{}, 27));
            mapTemp.put(StringDecoder2.decode(new byte[]{}, 186), thirdValue);
            Object fourthValue = orderInfo.get(StringDecoder.decode(new byte[]{}, 224));
            mapTemp.put(StringDecoder.decode(new byte[]{}, 191), fourthValue);
            Object fifthValue = orderInfo.get(StringDecoder.decode(new byte[]{}, 149));
            mapTemp.put(StringDecoder2.decode(new byte[]{}, 11), fifthValue);
            Object sixthValue = orderInfo.get(StringDecoder2.decode(new byte[]{}, 200));
            mapTemp.put(StringDecoder.decode(new byte[]{}, 179), sixthValue);

            //把其他的参数也放入mapTemp
            String extra = orderInfo.get(StringDecoder2.decode(new byte[]{}, 253));
            if (extra != null && extra.length() > 0) {
                try {
                    Map<String, String> recvMap2 = FileUtils.parseToMap(extra);
                    mapTemp.putAll(recvMap2);
                } catch (Exception e) {
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 100) + e.toString());
                }
            }

            Analytics.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 255), (HashMap) mapTemp);
        }
        // The result is set before onPayFinish so that the finish handler sees 2. The close button
        // in createPayDialog ends with the same result.
        payRequest.setResult(2);
        // The dialog is dismissed only after the finish callback returns.
        onPayFinish(payRequest);
        dialog.dismiss();
    }

    /**
     * Serialises amount, count, title, the given channel number, pay state, remark and order
     * number into one JSON string for PayLauncher.
     */
    public final String buildPayJson(PayRequest payRequest, int payChannel) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, 165), payRequest.getAmount());
            json.put(StringDecoder.decode(new byte[]{}, 241), payRequest.getCount());
            json.put(StringDecoder.decode(new byte[]{}, 154), payRequest.getTitle());
            json.put(StringDecoder2.decode(new byte[]{}, 136), payChannel);
            json.put(StringDecoder.decode(new byte[]{}, 231), payRequest.getPayState());
            json.put(StringDecoder.decode(new byte[]{}, 7), payRequest.getRemark());
            json.put(StringDecoder.decode(new byte[]{}, 135), payRequest.OrderNo());
        } catch (JSONException e) {
            // If a put throws, the fields already added are kept and the partial object is still
            // returned as a string.
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 创建支付对话框
     */
    public final ProgressChoiceDialog createPayDialog(final PayRequest payRequest) {
        // The dialog is built on the AdSdkManager context, not on the Activity passed to pay.
        // Count and title come from the request.
        final ProgressChoiceDialog dialog = new ProgressChoiceDialog(AdSdkManager.getInstance().getContext(), payRequest.getCount(), payRequest.getTitle());
        // Not cancelable, so the back key cannot close it; it closes through its buttons or a
        // channel finish callback.
        dialog.setCancelable(false);
        dialog.setTitle(StringDecoder2.decode(new byte[]{}, 10));

        // Without a window no views can be looked up, so null is returned and no listeners or
        // style are applied.
        if (dialog.getWindow() == null) {
            return null;
        } else {
            // The view is looked up by resource name through getIdentifier in the app's own
            // package. If this view is present it acts as a close button; otherwise two
            // alternative views are looked up instead.
            ImageView imageView = (ImageView) dialog.getWindow().findViewById(AdSdkManager.getInstance().getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 192), DeviceInfo.getAppPackageName()));
            if (imageView != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        {
                            // A close tap reports an event with six order fields when temp info
                            // exists, then finishes the request like confirmPayment does.
                            HashMap<String, String> orderInfo = OrderPayManager.getInstance().getOrderTempInfo();
                            if (orderInfo != null && !orderInfo.isEmpty()) {
                                HashMap<String, Object> mapTemp = new HashMap<>();
                                String ContentXAndroid = DeviceInfo.getAndroidIdValue();
                                mapTemp.put(StringDecoder.decode(new byte[]{}, 80), ContentXAndroid);
                                String ContentXPackageName = DeviceInfo.getAppIdentifier();
                                mapTemp.put(StringDecoder.decode(new byte[]{}, 195), ContentXPackageName);

                                Object firstValue = orderInfo.get(StringDecoder2.decode(new byte[]{}, 111));
                                mapTemp.put(StringDecoder2.decode(new byte[]{}, 202), firstValue);
                                Object secondValue = orderInfo.get(StringDecoder2.decode(new byte[]{}, 122));
                                mapTemp.put(StringDecoder.decode(new byte[]{}, 184), secondValue);
                                Object thirdValue = orderInfo.get(StringDecoder2.decode(new byte[]{}, 196));
                                mapTemp.put(StringDecoder.decode(new byte[]{}, 90), thirdValue);
                                Object fourthValue = orderInfo.get(StringDecoder2.decode(new byte[]{}, 122));
                                mapTemp.put(StringDecoder2.decode(new byte[]{}, 192), fourthValue);
                                Object fifthValue = orderInfo.get(StringDecoder2.decode(new byte[]{}, 159));
                                mapTemp.put(StringDecoder.decode(new byte[]{}, 179), fifthValue);
                                Object sixthValue = orderInfo.get(StringDecoder2.decode(new byte[]{}, 94));
                                mapTemp.put(StringDecoder.decode(new byte[]{}, 151), sixthValue);

                                //把其他的参数也放入mapTemp
                                String extra = orderInfo.get(StringDecoder.decode(new byte[]{}, 255));
                                // Same merge rule as in pay: parsed extra entries overwrite
                                // earlier keys, and a parse error is only logged.
                                if (extra != null && extra.length() > 0) {
                                    try {
                                        Map<String, String> recvMap2 = FileUtils.parseToMap(extra);
                                        mapTemp.putAll(recvMap2);
                                    } catch (Exception e) {
                                        Logger2.log(StringDecoder2.decode(new byte[]{}, 185), StringDecoder2.decode(new byte[]{}, 50) + e.toString());
                                    }
                                }

                                Analytics.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 15), (HashMap) mapTemp);
                            }
                        }

                        // A close tap finishes with result 2, the same value confirmPayment uses,
                        // so callers cannot tell the two paths apart by result.
                        payRequest.setResult(2);
                        onPayFinish(payRequest);
                        dialog.dismiss();
                    }
                });
            } else {
                // Both alternative views are looked up and each is wired independently; either
                // one, or both, may be absent from the layout.
                ImageView imageButton = (ImageView) dialog.getWindow().findViewById(AdSdkManager.getInstance().getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 206), DeviceInfo.getAppPackageName()));
                ImageView imageTextView = (ImageView) dialog.getWindow().findViewById(AdSdkManager.getInstance().getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 74), DeviceInfo.getAppPackageName()));
                Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 170));
                if (imageButton != null) {
                    imageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Routed through payFromDialog, so this tap runs confirmPayment.
                            payFromDialog(OrderPayChannel.this, payRequest, dialog);
                        }
                    });
                }
                if (imageTextView != null) {
                    imageTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payFromDialog(OrderPayChannel.this, payRequest, dialog);
                        }
                    });
                }
            }
            // The style from the request is applied last, after all listeners are attached.
            dialog.setStyle(payRequest.getDialogStyle());
            return dialog;
        }
    }

    /**
     * Returns false when channel 11 is not registered or not initialised, leaving the dialog's
     * positive button unwired.
     */
    public final boolean payByChannel11(final ProgressChoiceDialog dialog, PayRequest payRequest) {
        BasePay channel = RuntimeConfig.getInstance().getPayChannel(11);
        if (channel == null || !channel.isInited()) {
            return false;
        } else {
            // The finish hook is set on the registered channel 11 object and closes this dialog
            // when that channel completes.
            channel.setOnBasePayFinish(new BasePayFinishListener() {
                @Override
                public void onPayFinish(PayRequest payRequest) {
                    if (dialog != null)
                        dialog.dismiss();

                }
            });
            // The request is copied through its param map so that setting mode and channel below
            // does not change the caller's request.
            HashMap<String, String> paramMap = PayRequest.toParamMap(payRequest);
            final PayRequest newPayRequest = new PayRequest(paramMap);
            newPayRequest.setMode(2);
            newPayRequest.setChannel(11);
            // The positive button submits the copied request as type 11.
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitOrderForType(newPayRequest, 11);
                }
            });
            return true;
        }
    }

    /**
     * Mirror of payByChannel11 for channel 10, which is wired to the negative button.
     */
    public final boolean payByChannel10(final ProgressChoiceDialog dialog, PayRequest payRequest) {
        BasePay channel = RuntimeConfig.getInstance().getPayChannel(10);
        if (channel == null || !channel.isInited()) {
            return false;
        } else {
            channel.setOnBasePayFinish(new BasePayFinishListener() {
                @Override
                public void onPayFinish(PayRequest payRequest) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
            // Copy as in payByChannel11, so the original request keeps its own mode and channel.
            HashMap<String, String> paramMap = PayRequest.toParamMap(payRequest);
            final PayRequest newPayRequest = new PayRequest(paramMap);
            newPayRequest.setMode(2);
            newPayRequest.setChannel(10);
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitOrderForType(newPayRequest, 10);
                }
            });
            return true;
        }
    }

    /**
     * Static forwarder used by the button listeners; it adds nothing to submitOrder.
     */
    public static void submitOrderForType(PayRequest payRequest, int type) {
        submitOrder(payRequest, type);
    }


    /**
     * Builds the order parameters from six request fields, merges the request extras over them,
     * passes the map to OrderPayManager.orderPay, and then reports an event that includes the
     * channel type.
     */
    public static void submitOrder(PayRequest payRequest, int type) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        Integer amount = payRequest.getAmount();
        String key = StringDecoder.decode(new byte[]{}, 203);
        paramMap.put(key, amount);
        Integer count = payRequest.getCount();
        key = StringDecoder.decode(new byte[]{}, 145);
        paramMap.put(key, count);
        String title = payRequest.getTitle();
        key = StringDecoder.decode(new byte[]{}, 227);
        paramMap.put(key, title);
        // Status comes from getStatus here, while buildPayJson uses getPayState.
        Integer status = payRequest.getStatus();
        key = StringDecoder2.decode(new byte[]{}, 136);
        paramMap.put(key, status);
        String remark = payRequest.getRemark();
        key = StringDecoder.decode(new byte[]{}, 16);
        paramMap.put(key, remark);
        String orderNo = payRequest.OrderNo();
        key = StringDecoder2.decode(new byte[]{}, 187);
        paramMap.put(key, orderNo);

        HashMap extras = payRequest.getExtras();
        // Extras are copied last, so an extra whose key matches a base field replaces it. Each key
        // is cast to String, so a non-String key throws ClassCastException.
        if (extras != null && !extras.isEmpty()) {
            Iterator iterator = extras.keySet().iterator();
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                Object value = extras.get(key);
                paramMap.put(key, value);
            }
        }
        // Temp info is read only after orderPay returns, so the event uses the state that call
        // leaves behind.
        OrderPayManager.getInstance().orderPay(paramMap);
        HashMap<String, String> orderInfo = OrderPayManager.getInstance().getOrderTempInfo();
        if (orderInfo != null && !orderInfo.isEmpty()) {
            HashMap<String, Object> mapTemp = new HashMap<>();
            String ContentXAndroid = DeviceInfo.getAndroidIdValue();
            mapTemp.put(StringDecoder.decode(new byte[]{}, 126), ContentXAndroid);
            String ContentXPackageName = DeviceInfo.getAppIdentifier();
            mapTemp.put(StringDecoder.decode(new byte[]{}, 222), ContentXPackageName);

            Object firstValue = orderInfo.get(StringDecoder.decode(new byte[]{}, 248));
            mapTemp.put(StringDecoder.decode(new byte[]{}, 161), firstValue);
            Object secondValue = orderInfo.get(StringDecoder.decode(new byte[]{}, 250));
            mapTemp.put(StringDecoder2.decode(new byte[]{}, 207), secondValue);
            Object thirdValue = orderInfo.get(StringDecoder.decode(new byte[]{}, 237));
            mapTemp.put(StringDecoder.decode(new byte[]{}, 216), thirdValue);
            Object fourthValue = orderInfo.get(StringDecoder.decode(new byte[]{}, 26));
            mapTemp.put(StringDecoder2.decode(new byte[]{}, 39), fourthValue);
            Object fifthValue = orderInfo.get(StringDecoder2.decode(new byte[]{}, 164));
            mapTemp.put(StringDecoder.decode(new byte[]{}, 120), fifthValue);
            // The channel type is stored as text; for example 11 becomes "11".
            String typeText = String.valueOf(type);
            mapTemp.put(StringDecoder2.decode(new byte[]{}, 79), typeText);
            String extra = orderInfo.get(StringDecoder.decode(new byte[]{}, 190));
            // As elsewhere, parsed extra entries are merged last and may overwrite earlier keys. A
            // parse error only adds a log line, and the event still goes out.
            if (extra != null && extra.length() > 0) {
                try {
                    Map<String, String> recvMap2 = FileUtils.parseToMap(extra);
                    mapTemp.putAll(recvMap2);
                } catch (Exception e) {
                    String prefix = StringDecoder.decode(new byte[]{}, 158);
                    String msg2 = prefix + e.toString();
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 32), msg2);
                }
            }

            // The event is sent only when temp info was present; otherwise the order is submitted
            // without being reported.
            Analytics.getInstance().event(AdSdkManager.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 136), (HashMap) mapTemp);
        }
    }
}
