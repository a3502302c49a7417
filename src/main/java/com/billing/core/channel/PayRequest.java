/*
 * Keeps a private copy of the caller's parameters as strings. The numeric getters parse on each
 * read. The mode and channel setters write back into the same map, so toParamMap carries them.
 * getExtras copies the map and drops the known keys. result lives in its own field, not in the
 * map, so toParamMap never carries it.
 */
package com.billing.core.channel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * One pay request of the pay framework, made from the caller's parameter map: the known keys below, and every other
 * key as an extra that goes with the order. The channel sets its mode, channel and, when it has finished, its result.
 */
public class PayRequest {
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_COUNT = "count";
    public static final String KEY_TITLE = "title";
    public static final String KEY_STATUS = "status";
    public static final String KEY_REMARK = "remark";
    public static final String KEY_ORDER_NO = "orderNo";
    public static final String KEY_DIALOG_STYLE = "dialogStyle";
    public static final String KEY_MODE = "mode";
    public static final String KEY_CHANNEL = "channel";
    private static final List<String> KEYS = Arrays.asList(KEY_AMOUNT, KEY_COUNT, KEY_TITLE, KEY_STATUS, KEY_REMARK,
            KEY_ORDER_NO, KEY_DIALOG_STYLE, KEY_MODE, KEY_CHANNEL);

    private final HashMap<String, String> params;
    private int result;

    public PayRequest(HashMap<String, String> params) {
        // Copying means later changes to the caller's map don't reach the request; null gives an
        // empty map.
        this.params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    /** The request's parameters, from which an equal request can be made. */
    public static HashMap<String, String> toParamMap(PayRequest payRequest) {
        // Returns a copy, so edits to it don't reach the request.
        return new HashMap<>(payRequest.params);
    }

    private int intParam(String key) {
        try {
            // parseInt throws NumberFormatException for a missing key (null) as well, so absent,
            // non-numeric or out-of-range values all read as 0. Example: "12a" and "2147483648"
            // both give 0.
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getAmount() {
        return intParam(KEY_AMOUNT);
    }

    public int getCount() {
        return intParam(KEY_COUNT);
    }

    public String getTitle() {
        return params.get(KEY_TITLE);
    }

    public Integer getStatus() {
        // Boxes the int from intParam, so the result is never null.
        return intParam(KEY_STATUS);
    }

    /** The request's pay state: its status. */
    public int getPayState() {
        return getStatus();
    }

    public String getRemark() {
        return params.get(KEY_REMARK);
    }

    public String OrderNo() {
        return params.get(KEY_ORDER_NO);
    }

    public int getDialogStyle() {
        return intParam(KEY_DIALOG_STYLE);
    }

    public void setMode(int mode) {
        // Example: setMode(2) stores "2" under "mode", which getExtras leaves out.
        params.put(KEY_MODE, String.valueOf(mode));
    }

    public void setChannel(int channel) {
        params.put(KEY_CHANNEL, String.valueOf(channel));
    }

    /** The parameters that are not one of the known keys. */
    public HashMap<String, String> getExtras() {
        HashMap<String, String> extras = new HashMap<>(params);
        // Removing through the copy's keySet view drops those entries from the copy only, never
        // from params.
        extras.keySet().removeAll(KEYS);
        return extras;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
