package com.GarlaTix.o.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.deviceinfo.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import gamekit.shared.text.codec.decoder.StringDecoder;
import gamekit.shared.text.codec.decoder.TextDecoder;
import app.cache.config.MmkvStore;
import app.core.base.cache.ReporterHolder;
import app.core.startup.PluginManager;
import gamekit.core.common.util.helper.ConfigReader;
import gamekit.core.common.util.helper.LevelManager;
import gamekit.core.common.util.singleton.BaseSingleton;
import gamekit.core.common.config.keys.KeyProvider;
import gamekit.core.plugin.AnalyticsPlugin;
import gamekit.core.behavior.KeyBehaviorTracker;

/**
 * description event跟踪
 */
public class Analytics extends BaseSingleton implements PluginManager.Plugin {

    private final List<AnalyticsPlugin> listeners = new ArrayList<>();

    private int initState = -1;//初始化状态，-1：未检查，0：失败，1：成功
    private boolean initialized = false;

    /**
     * 加载插件
     */
    private void loadPlugins(Context context) {
        List<String> clazzs = new ArrayList<>();
        //读取插件配置xml
        try {
            List<String> xmls = ConfigReader.readAll(context, KeyProvider.getKeys()
                    .getKeyBytes(TextDecoder.decode(new byte[]{}, 0)));
            if (xmls == null || xmls.size() == 0) {
                return;
            }

            for (String xml : xmls) {
                DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document document = documentBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
                Element rootElement = document.getDocumentElement();
                if (rootElement != null) {
                    Element element = (Element) rootElement.getElementsByTagName(StringDecoder.decode(new byte[]{}, 9)).item(0);
                    if (element != null && !clazzs.contains(element.getTextContent())) {
                        clazzs.add(element.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        for (String clazz : clazzs) {
            loadPlugin(clazz, context);
        }
    }

    private void loadPlugin(String clazzName, Context context) {
        if (clazzName == null) {
            return;
        }

        ClassLoader loader = getClass().getClassLoader();
        // 这一步只是加载进来这个对象，并没有执行里面的static{}代码
        try {
            Class<?> clazz = loader.loadClass(clazzName);
            if (AnalyticsPlugin.class.isAssignableFrom(clazz)) {
                AnalyticsPlugin analyticsPlg =
                        (AnalyticsPlugin) clazz.newInstance();
                listeners.add(analyticsPlg);
            }
        } catch (Exception e) {
        }
    }

    public static Analytics getInstance() {
        return (Analytics) BaseSingleton.getInstance(Analytics.class);
    }

    public void trackEvent(String eventName, HashMap<String, String> map) {
        if (initState == -1) {
            initState = 0;
            try {
                KeyBehaviorTracker.getInstance();
                initState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (initState == 1) {
            KeyBehaviorTracker.getInstance().keyBehaviorEvent(eventName, map);
        }
    }


    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsPlugin listener : listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsPlugin listener : listeners) {
            listener.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsPlugin listener : listeners) {
            listener.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsPlugin listener : listeners) {
            listener.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsPlugin listener : listeners) {
            listener.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        loadPlugins(app);
        for (AnalyticsPlugin listener : listeners) {
            listener.applicationAttachBaseContext(app);
        }
    }

    @Override
    public void applicationAttachBaseContext(Application app) {
        applicationAttachBaseContext(app, app.getBaseContext());
    }

    @Override
    public void init() {
        Application application = PluginManager.getInstance().getApplication();
        app.analytics.util.Analytics.initAnalytics(application);
        init(application);
    }

    public void applicationOnCreate(Application app) {
        for (AnalyticsPlugin listener : listeners) {
            listener.applicationOnCreate(app);
        }
    }

    public void bonus(double coinAmount, int cash) {
        for (AnalyticsPlugin listener : listeners) {
            listener.bonus(coinAmount, cash);
        }
    }

    public void bonus(String item, int amount, double price, int source) {
        for (AnalyticsPlugin listener : listeners) {
            listener.bonus(item, amount, price, source);
        }
    }

    public void buy(String item, int amount, double price) {
        for (AnalyticsPlugin listener : listeners) {
            listener.buy(item, amount, price);
        }
    }

    public void crashUpload(String event, HashMap<String, Object> parameterMap) {
        try {
            for (AnalyticsPlugin listener : listeners) {
                listener.crashUpload(event, parameterMap);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void event(Context context, String eventName) {
        if (!TextUtils.isEmpty(eventName) && eventName.startsWith(TextDecoder.decode(new byte[]{}, 49))) {
            HashMap<String, String> map = new HashMap<>();
            int level = LevelManager.getInstance().getLevel();
            if (level > 40) {
                map.put(StringDecoder.decode(new byte[]{}, 110), 40 + "");
                map.put(TextDecoder.decode(new byte[]{}, 236), TextDecoder.decode(new byte[]{}, 90));
            } else {
                map.put(StringDecoder.decode(new byte[]{}, 247), level + "");
            }

            map.put(StringDecoder.decode(new byte[]{}, 182), level + "");
            event(context, eventName, map);
            return;
        }

        for (AnalyticsPlugin listener : listeners) {
            listener.event(context, eventName);
        }
        trackEvent(eventName, null);
    }

    public void event(Context context, String eventName, String tag) {
        if (tag == null) {
            event(context, eventName);
            return;
        }

        for (AnalyticsPlugin listener : listeners) {
            listener.event(context, eventName, tag);
        }

        HashMap<String, String> map = new HashMap<>(1);
        map.put(eventName, tag);
        trackEvent(eventName, map);
    }

    public void event(Context context, String eventName, HashMap<String, String> parameterMap) {
        try {
            HashMap<String, String> map = new HashMap<>(parameterMap);
            for (AnalyticsPlugin listener : listeners) {
                listener.event(context, eventName, new HashMap<String, String>(map));
            }
            trackEvent(eventName, new HashMap<String, String>(map));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public void eventValue(Context context, String eventName, HashMap<String, String> parameterMap, int counter) {
        for (AnalyticsPlugin listener : listeners) {
            listener.eventValue(context, eventName, parameterMap, counter);
        }
    }

    public void failLevel(String levelName, String level) {
        for (AnalyticsPlugin listener : listeners) {
            listener.failLevel(levelName, level);
        }

        String event = StringDecoder.decode(new byte[]{}, 165) + levelName;
        trackEvent(event, null);
    }

    public void finishLevel(String levelName, String level) {
        for (AnalyticsPlugin listener : listeners) {
            listener.finishLevel(levelName, level);
        }
        String event = StringDecoder.decode(new byte[]{}, 95) + levelName;
        trackEvent(event, null);
    }

    public void init(Context context) {
        if (!initialized) {
            initialized = true;
            app.cache.analytics.Analytics.reporter = this::event;
            ReporterHolder.reporter = this::crashUpload;

            for (AnalyticsPlugin listener : listeners) {
                listener.init(context);
            }

            int flag = MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 17), 0);
            if (flag == 0) {
                MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 214), 1);
                event(context, StringDecoder.decode(new byte[]{}, 174));
            }
            event(context, StringDecoder.decode(new byte[]{}, 212));
        }
    }

    public void limitedEvent(Context context, String eventName, HashMap<String, String> parameterMap) {
        if (parameterMap == null) {
            parameterMap = new HashMap<>();
        }

        String ssid = DeviceInfo.getWifiSsid();
        parameterMap.put(TextDecoder.decode(new byte[]{}, 2), ssid);
        String volume = "" + DeviceInfo.getMusicVolume();
        parameterMap.put(TextDecoder.decode(new byte[]{}, 134), volume);
        String charge = "" + DeviceInfo.getChargingLevel();
        parameterMap.put(TextDecoder.decode(new byte[]{}, 164), charge);
        String batteryStatus = "" + DeviceInfo.getBatteryStatus();
        parameterMap.put(StringDecoder.decode(new byte[]{}, 93), batteryStatus);

        for (AnalyticsPlugin listener : listeners) {
            listener.event(context, eventName, parameterMap);
        }
    }

    public void onPageEnd(String source) {
        for (AnalyticsPlugin listener : listeners) {
            listener.onPageEnd(source);
        }
    }

    public void onPageStart(String source) {
        for (AnalyticsPlugin listener : listeners) {
            listener.onPageStart(source);
        }
    }

    public void pay(double currencyAmount, double coinAmount, int cash) {
        for (AnalyticsPlugin listener : listeners) {
            listener.pay(currencyAmount, coinAmount, cash);
        }
    }

    public void pay(double currencyAmount, String item, int amount, double price, int source) {
        for (AnalyticsPlugin listener : listeners) {
            listener.pay(currencyAmount, item, amount, price, source);
        }
    }

    public void profileSignIn(String ID) {
        for (AnalyticsPlugin listener : listeners) {
            listener.profileSignIn(ID);
        }
    }

    public void profileSignIn(String provider, String userId) {
        for (AnalyticsPlugin listener : listeners) {
            listener.profileSignIn(provider, userId);
        }
    }

    public void profileSignOff() {
        for (AnalyticsPlugin listener : listeners) {
            listener.profileSignOff();
        }
    }

    public void realTimeUpload(String event, HashMap<String, Object> parameterMap) {
        try {
            for (AnalyticsPlugin listener : listeners) {
                listener.realTimeUpload(event, parameterMap);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setAccountId(String accountId) {
        for (AnalyticsPlugin listener : listeners) {
            listener.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> event) {
        for (AnalyticsPlugin listener : listeners) {
            listener.setFirstLaunchEvent(context, event);
        }
    }

    public void setOpenGLContext(GL10 openGLContext) {
        for (AnalyticsPlugin listener : listeners) {
            listener.setOpenGLContext(openGLContext);
        }
    }

    public void setPlayerLevel(int level) {
        LevelManager.getInstance().setLevel(level);
        for (AnalyticsPlugin listener : listeners) {
            listener.setPlayerLevel(level);
        }
        trackEvent(TextDecoder.decode(new byte[]{}, 13) + level, null);
    }

    public void startLevel(String level) {
        for (AnalyticsPlugin listener : listeners) {
            listener.startLevel(level);
        }
        trackEvent(TextDecoder.decode(new byte[]{}, 234) + level, null);

    }

    public void trackCommonParameter(Map<String, Object> map) {
        for (AnalyticsPlugin listener : listeners) {
            listener.trackCommonParameter(map);
        }
    }

    public void trackCustomParameter(String key) {
        for (AnalyticsPlugin listener : listeners) {
            listener.trackCustomParameter(key);
        }
    }

    public void use(String item, int amount, double price) {
        for (AnalyticsPlugin listener : listeners) {
            listener.use(item, amount, price);
        }
    }
}
