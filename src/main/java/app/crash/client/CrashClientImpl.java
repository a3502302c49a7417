/*
 * Implements the crash SDK's ICrashClient callbacks: several hooks only log their arguments
 * through Logger2, and onLogGenerated also passes the log type to Analytics. onGetCallbackInfo
 * uses reflection to read a static list, a UMCrashCallback and a Context from another class.
 * Depending on the category, it then calls a static method on that class, calls the callback, or
 * builds JSON from the list. Any failure there is caught and turned into a null result.
 */
package app.crash.client;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.util.Analytics;
import app.cache.config.Logger2;
import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class CrashClientImpl implements ICrashClient {
    @Override
    public void onAddCrashStats(String name, int key, int count) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 0) + name + StringDecoder.decode(new byte[]{}, 28) + key + StringDecoder2.decode(new byte[]{}, 245) + count);
    }

    @Override
    public void onCrashRestarting(boolean value) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 95) + value);
    }

    @Override
    public String onGetCallbackInfo(String category, boolean flag) {
        // Declared outside the try block so that the category which falls through can still use
        // the list when building the JSON afterwards.
        ArrayList list;
        try {
            // Reads private static state of another class by reflection
            Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[]{}, 33));
            Field listField = clazz.getDeclaredField(StringDecoder2.decode(new byte[]{}, 167));
            listField.setAccessible(true);
            list = (ArrayList) listField.get(null);
            Field callbackField = clazz.getDeclaredField(StringDecoder.decode(new byte[]{}, 234));
            callbackField.setAccessible(true);
            UMCrashCallback callback = (UMCrashCallback) callbackField.get(null);
            Field contextField = clazz.getDeclaredField(StringDecoder2.decode(new byte[]{}, 111));
            contextField.setAccessible(true);
            Context context = (Context) contextField.get(null);
            Logger2.log(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 139) + list.size() + StringDecoder.decode(new byte[]{}, 207) + callback + StringDecoder2.decode(new byte[]{}, 64) + context);
            // If the category equals this first value, the whole if is skipped and control leaves
            // the try block to build JSON from the list. Every other category returns from inside
            // the try block.
            if (!StringDecoder2.decode(new byte[]{}, 195).equals(category)) {
                if (StringDecoder2.decode(new byte[]{}, 210).equals(category)) {
                    // The method is looked up with a single Context parameter and invoked with a
                    // null receiver, so it must be static. A non-String return throws a
                    // ClassCastException, which the catch below turns into null.
                    Method method = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 231), Context.class);
                    method.setAccessible(true);
                    String result = (String) method.invoke(null, context);
                    Logger2.log(StringDecoder.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 236) + result);
                    return result;
                }
                if (StringDecoder.decode(new byte[]{}, 249).equals(category)) {
                    // A missing callback gives null rather than an empty string.
                    if (callback != null) {
                        String result = callback.onCallback();
                        if (result == null) {
                            return null;
                        }
                        // Limit the callback output to 256 bytes
                        return result.trim().getBytes().length > 256 ? UMCrashUtils.splitByByte(result, 256) : result.trim();
                    }
                    return null;
                }
                return null;
            }
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 84) + throwable);
            return null;
        }
        String json;
        try {
            if (list == null || list.size() <= 0) {
                return null;
            }
            JSONObject object = new JSONObject();
            // The object holds a fixed integer 0, a fixed string and an array with one object per
            // non-null list item. For example, a list of "a", null and "b" gives two entries.
            object.put(StringDecoder2.decode(new byte[]{}, 190), 0);
            object.put(StringDecoder2.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 155));
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                String item = (String) list.get(i);
                if (item != null) {
                    JSONObject entry = new JSONObject();
                    entry.put(StringDecoder.decode(new byte[]{}, 125), item);
                    array.put(entry);
                }
            }
            object.put(StringDecoder2.decode(new byte[]{}, 180), array);
            json = object.toString();
        }
        catch (Throwable throwable) {
            return null;
        }
        // The log call is guarded on its own, so a logging failure still returns the JSON that was
        // already built.
        try {
            Log.i(StringDecoder2.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 60) + json);
            return json;
        }
        catch (Throwable throwable) {
            return json;
        }
    }

    @Override
    public void onLogGenerated(File file, String type) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 171) + type + StringDecoder2.decode(new byte[]{}, 6) + file.toString());
        // Only the type is reported; the file itself is not sent to Analytics.
        Analytics.reportMessage(type);
    }

    @Override
    public File onBeforeUploadLog(File file) {
        // Returns the same file unchanged, so the SDK uploads the log as it was generated.
        return file;
    }

    @Override
    public void onClientProcessLogGenerated(String name, File file, String type) {
    }
}
