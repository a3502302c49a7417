/*
 * Resolves one device identifier per process and keeps it in memory. The constructor loads a
 * provider class by reflection, creates an instance and looks up a public method that takes a
 * Context. loadDeviceId then reads the identifier from a PreferenceStore or, when nothing is
 * stored, calls that method and stores what it returns. getInstance builds the single instance
 * lazily with double-checked locking, so the id is computed once, from the Context given on the
 * first call. getDeviceId only returns that stored value.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.common.util.PreferenceStore;

import java.lang.reflect.Method;

import app.strings.decoder.core.runtime.StringDecoder;
import app.strings.decoder.core.runtime.StringDecoder2;

public class DeviceIdManager {
    public static final String PREF_KEY_CACHE = null;
    public static final String PREF_KEY_ID = null;
    public static final String PREF_KEY_SOURCE = null;
    public static final String TAG = null;
    /**
     * volatile is needed so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    public static volatile DeviceIdManager instance;
    public String deviceId;
    /**
     * Null when the provider class or method cannot be found; invokeProvider then returns a
     * fallback instead of calling it.
     */
    public Method getIdMethod;
    public Class<?> providerClass;
    public PreferenceStore preferences;
    public Object provider;

    public DeviceIdManager(Context context) {
        String className = StringDecoder2.decode(new byte[]{}, 254);
        // The provider class is loaded reflectively and may be missing on the device
        try {
            this.providerClass = Class.forName(className);
            this.provider = this.providerClass.newInstance();
        } catch (Exception unused) {
        }
        // If Class.forName failed, providerClass is null and getMethod throws
        // NullPointerException, which findMethod catches, so getIdMethod becomes null and the
        // constructor does not fail.
        this.getIdMethod = findMethod(this.providerClass, StringDecoder.decode(new byte[]{}, 27), Context.class);
        // Computed once here; getDeviceId never reloads it.
        this.deviceId = loadDeviceId(context);
    }

    /**
     * Returns null on any lookup failure, including a null type, because every exception is
     * caught; getMethod only finds public methods.
     */
    private Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            return type.getMethod(name, parameterTypes);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * The Context of the first call decides the id; later Contexts are ignored once the instance
     * exists.
     */
    public static DeviceIdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager(context);
                }
            }
        }
        return instance;
    }

    private PreferenceStore getPrefs(Context context) {
        if (this.preferences == null) {
            // Built from the application context rather than the Context that was passed in.
            this.preferences = new PreferenceStore(context.getApplicationContext(), StringDecoder.decode(new byte[]{}, 87));
        }
        return this.preferences;
    }

    /**
     * Returns the method's String result. A null or non-String result and a thrown exception all
     * give the StringDecoder2 fallback, while a missing provider or method gives a separate
     * StringDecoder fallback.
     */
    private String invokeProvider(Context context, Method method) {
        if (this.provider != null && method != null) {
            try {
                Object result = method.invoke(this.provider, context);
                if (result instanceof String) {
                    return (String) result;
                }
            } catch (Exception e) {
                MLog.e(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 1), e);
            }
            return StringDecoder2.decode(new byte[]{}, 76);
        }
        return StringDecoder.decode(new byte[]{}, 61);
    }

    private String loadDeviceId(Context context) {
        String invokeProvider;
        if (context == null) {
            return null;
        }
        // Use the cached value when present, otherwise query the provider and store the result
        String id = getPrefs(context).getString(StringDecoder.decode(new byte[]{}, 126), null);
        // Only a null read calls the provider, so a stored empty string is reused as is; whatever
        // invokeProvider returns, fallbacks included, is stored.
        if (id == null) {
            id = invokeProvider(context, this.getIdMethod);
            getPrefs(context).putString(StringDecoder.decode(new byte[]{}, 168), id);
        }
        // A value equal to this StringDecoder2 marker reaches callers as null.
        if (TextUtils.equals(id, StringDecoder2.decode(new byte[]{}, 214))) {
            invokeProvider = null;
        } else {
            invokeProvider = id;
        }
        return invokeProvider;
    }

    public String getDeviceId() {
        return this.deviceId;
    }
}
