/*
 * Receives named events and logs each one. For one particular key with data, it bumps two
 * persistent counters kept in MmkvStore. It then forwards the event to a single listener, but only
 * when the key is in the registered list. The keys and listener are set by setKeys and
 * setListener; until both are set, nothing is forwarded, though counting still runs.
 */
package app.sdk.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.cache.config.Logger2;
import app.cache.config.MmkvStore;
import app.app.text.common.common.StringDecoder2;
import app.app.text.common.common.StringDecoder;

public class EventCounter {
    public static EventCounter instance;
    public ArrayList<String> keys;
    public EventCallbacks.EventListener listener;

    public static EventCounter getInstance() {
        // Created on the first call and reused afterwards.
        return instance == null ? instance = new EventCounter() : instance;
    }

    public void dispatchEvent(String key, HashMap<String, String> data) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 158) + key + StringDecoder.decode(new byte[]{}, 185) + data);
        // Only that one key with non-null data is counted; logAndCount runs before incrementCount,
        // and both read keys out of data.
        if (StringDecoder2.decode(new byte[]{}, 115).equals(key) && data != null) {
            logAndCount(data);
            incrementCount(data);
        }
        // Only registered keys are forwarded to the listener
        if (keys != null && keys.contains(key)) {
            // With no listener, a registered event is dropped without notice.
            if (listener != null) {
                listener.dispatchEvent(key, data);
            }
        }
    }

    public void setListener(EventCallbacks.EventListener l) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 213) + l);
        // A null listener is ignored, so once one is set it stays until another non-null one
        // replaces it.
        if (l != null) {
            listener = l;
        }
    }

    public final void incrementCount(HashMap<String, String> data) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 63) + data);
        // A missing suffix is null, and Java string concatenation then appends the text "null" to
        // the store key.
        String keySuffix = data.get(StringDecoder2.decode(new byte[]{}, 195));
        String value = data.get(StringDecoder.decode(new byte[]{}, 131));
        // Skip empty values and the one excluded value
        if (TextUtils.isEmpty(value) || StringDecoder2.decode(new byte[]{}, 109).equals(value)) {
            return;
        }
        // The count is read from the store key built from a decoded prefix and keySuffix, starting
        // at 0 when absent, raised by one and written back. Example: a stored 2 becomes 3.
        int count = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 136) + keySuffix, 0);
        count += 1;
        MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 10) + keySuffix, count);
    }

    public final void logAndCount(HashMap<String, String> data) {
        Logger2.log(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 213) + data);
        String keySuffix = data.get(StringDecoder.decode(new byte[]{}, 86));
        // Unlike incrementCount, this counts on every call, whatever the data's other values are.
        int count = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 181) + keySuffix, 0);
        count += 1;
        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 182) + keySuffix, count);
    }

    public void setKeys(ArrayList<String> keys) {
        Logger2.log(StringDecoder2.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 69) + String.valueOf(keys));
        // A null or empty list is ignored and the earlier keys stay. The list is kept by
        // reference, so later changes the caller makes to it change which keys are forwarded.
        if (keys != null && keys.size() > 0) {
            this.keys = keys;
        }
    }
}
