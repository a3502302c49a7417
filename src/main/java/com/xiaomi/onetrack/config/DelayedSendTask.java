package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public final class DelayedSendTask implements Runnable {
    public final JSONObject config;

    public DelayedSendTask(JSONObject jSONObject) {
        this.config = jSONObject;
    }

    @Override
    public void run() {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 118), StringDecoder2.timer(new byte[]{}, 138));
        JSONArray optJSONArray = this.config.optJSONArray(StringDecoder.decode(new byte[]{}, 103));
        if (optJSONArray != null) {
            String str;
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                if (optJSONObject == null) {
                    str = "";
                } else {
                    str = optJSONObject.optString(StringDecoder.decode(new byte[]{}, 206));
                }
                Logger2.debug(StringDecoder2.timer(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 135) + str);
                if (!TextUtils.isEmpty(str)) {
                    int optInt = optJSONObject == null ? 0 : optJSONObject.optInt(StringDecoder.decode(new byte[]{}, 141));
                    int intValue = ConfigStore.getInstance().getVersion(str);
                    boolean shouldRequest = ConfigManager.shouldRequest(str);
                    boolean scheduled = ConfigManager.getScheduledMap().containsKey(str) && ConfigManager.getScheduledMap().get(str);
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 189), StringDecoder2.timer(new byte[]{}, 199) + intValue + StringDecoder2.timer(new byte[]{}, 145) + optInt + StringDecoder.decode(new byte[]{}, 151) + shouldRequest + StringDecoder2.timer(new byte[]{}, 227) + scheduled);
                    if (optInt > 0 && optInt > intValue && shouldRequest && !scheduled) {
                        Message obtain = Message.obtain();
                        obtain.what = 0;
                        obtain.obj = str;
                        // random delay of up to 30 minutes
                        long random = (long) (Math.random() * 1800000.0d);
                        Logger2.debug(StringDecoder2.timer(new byte[]{}, 181), StringDecoder2.timer(new byte[]{}, 9) + random + StringDecoder2.timer(new byte[]{}, 59));
                        ConfigManager.getHandler().sendMessageDelayed(obtain, random);
                        ConfigManager.getScheduledMap().put(str, true);
                    }
                }
            }
        }
    }
}
