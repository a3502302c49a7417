/*
 * Carries one call to an ad page and turns it into a JSON string. The constructor sets the page
 * name, token, scope and callback id; populate fills the data, action, callback target and
 * sequence; toJson writes all eight values under decoded keys.
 */
package app.ads.manager;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.text.strings.decoder.StringDecoder;
import app.common.text.strings.decoder.StringDecoder2;

public class CallPayload {
    public String pageName;
    public String token;
    public String scope;
    public String callbackId;

    public int sequence;
    public String data;
    public String action;
    public String callbackTarget;

    public CallPayload(String pageName, String token, String scope, String callbackId) {
        this.pageName = pageName;
        this.token = token;
        this.scope = scope;
        this.callbackId = callbackId;
    }

    /**
     * Each call overwrites all four per-call fields, so one instance can carry successive calls.
     */
    public void populate(String data, String action, String callbackTarget, int sequence) {
        this.data = data;
        this.action = action;
        this.callbackTarget = callbackTarget;
        this.sequence = sequence;
    }

    public String toJson() {
        JSONObject data = new JSONObject();

        // Before populate runs, sequence goes out as 0 and the null strings are left out, since
        // JSONObject.put with a null value removes the key.
        try {
            data.put(StringDecoder.decode(new byte[]{}, 252), sequence);
            data.put(StringDecoder.decode(new byte[]{}, 26), this.data);
            data.put(StringDecoder2.decode(new byte[]{}, 101), action);
            data.put(StringDecoder2.decode(new byte[]{}, 208), callbackTarget);
            data.put(StringDecoder2.decode(new byte[]{}, 174), pageName);
            data.put(StringDecoder.decode(new byte[]{}, 124), token);
            data.put(StringDecoder.decode(new byte[]{}, 51), scope);
            data.put(StringDecoder2.decode(new byte[]{}, 41), callbackId);

            return data.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, giving callers an empty string instead of an
        // exception.
        return "";
    }

    public String getToken() {
        return token;
    }


}
