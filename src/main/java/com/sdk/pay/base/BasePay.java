/*
 * Base of a payment channel: a subclass names its pay type, attribute and fee-info asset, and
 * implements init and pay. initFeeInfo loads the asset's text into feeInfo. onInitFinish marks the
 * channel ready for isInited, whatever init returned. onPayFinish forwards each finished request
 * to the one listener set through setOnBasePayFinish.
 */
package com.sdk.pay.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.billing.core.channel.PayRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A pay channel of the pay framework: it is initialised once (its fee info read from the app's assets), registered in
 * {@link app.lifecycle.bridge.RuntimeConfig} by its pay type, and reports each finished request to its finish listener.
 */
public abstract class BasePay {
    private static final String TAG = "BasePay";

    /** Told when a request of the channel has finished (its result is in the request). */
    public interface BasePayFinishListener {
        void onPayFinish(PayRequest payRequest);
    }

    /** The channel's fee info (its pay points), as read from its file. */
    protected String feeInfo;
    /**
     * Only onInitFinish sets this, and nothing here clears it.
     */
    private boolean inited;
    /**
     * Holds one listener at a time; setting a new one replaces the old.
     */
    private BasePayFinishListener finishListener;

    public abstract int getPayType();

    public abstract int getPayAttribute();

    /** The name of the channel's fee-info file in the app's assets. */
    public abstract String getFeeInfoFileName();

    public abstract boolean init(Context context);

    public abstract void pay(Activity activity, PayRequest payRequest);

    public boolean isInited() {
        return inited;
    }

    /** Reads the channel's fee-info file; false when it can't be read. */
    public boolean initFeeInfo(Context context) {
        // try-with-resources closes the asset stream on both success and failure.
        try (InputStream in = context.getAssets().open(getFeeInfoFileName())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at the end of the stream, copying only the n bytes
            // filled on each pass.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            feeInfo = out.toString("UTF-8");
            return true;
        } catch (IOException e) {
            Log.w(TAG, "fee info not read: " + getFeeInfoFileName(), e);
            return false;
        }
    }

    public void onInitFinish() {
        inited = true;
    }

    public void setOnBasePayFinish(BasePayFinishListener listener) {
        finishListener = listener;
    }

    /** Hands the finished request (with its result) to the finish listener. */
    public void onPayFinish(PayRequest payRequest) {
        // With no listener set, the finished request is dropped silently.
        if (finishListener != null) {
            finishListener.onPayFinish(payRequest);
        }
    }
}
