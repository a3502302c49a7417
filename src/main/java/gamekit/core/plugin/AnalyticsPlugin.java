/*
 * Callback contract that each plug-in implements, so that the facade can forward lifecycle, level,
 * purchase, account, page and upload calls to it. The interface holds no state and sets no call
 * order, so each implementation must cope with calls in whatever order the facade makes them.
 */
package gamekit.core.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * An analytics plug-in: a class named by the kit's plug-in config, created with its no-argument constructor, that
 * receives every call of the analytics facade.
 */
public interface AnalyticsPlugin {
    void init(Context context);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void applicationAttachBaseContext(Application app);

    void applicationOnCreate(Application app);

    void event(Context context, String eventName);

    void event(Context context, String eventName, String tag);

    /**
     * The parameters are declared as HashMap rather than Map, so callers must pass a HashMap or a
     * subclass; changing the type here changes every implementation's signature.
     */
    void event(Context context, String eventName, HashMap<String, String> parameterMap);

    void eventValue(Context context, String eventName, HashMap<String, String> parameterMap, int counter);

    void startLevel(String level);

    void finishLevel(String levelName, String level);

    void failLevel(String levelName, String level);

    void setPlayerLevel(int level);

    /**
     * The two pay overloads differ only in their parameter lists, and Java picks one from the
     * argument types at compile time, so changing a parameter type can move calls to the other
     * overload.
     */
    void pay(double currencyAmount, double coinAmount, int cash);

    void pay(double currencyAmount, String item, int amount, double price, int source);

    void buy(String item, int amount, double price);

    void use(String item, int amount, double price);

    void bonus(double coinAmount, int cash);

    void bonus(String item, int amount, double price, int source);

    void profileSignIn(String id);

    void profileSignIn(String provider, String userId);

    void profileSignOff();

    void setAccountId(String accountId);

    void onPageStart(String source);

    void onPageEnd(String source);

    /**
     * Takes HashMap<String, Object>, unlike the String-valued maps of event, so the values may be
     * of any type.
     */
    void crashUpload(String event, HashMap<String, Object> parameterMap);

    void realTimeUpload(String event, HashMap<String, Object> parameterMap);

    /**
     * Unlike the other map parameters this one accepts any Map.
     */
    void trackCommonParameter(Map<String, Object> map);

    void trackCustomParameter(String key);

    void setFirstLaunchEvent(Context context, List<String> event);

    /**
     * GL10 is the OpenGL ES 1.x interface from javax.microedition.khronos, the type that a
     * GLSurfaceView renderer receives.
     */
    void setOpenGLContext(GL10 openGLContext);
}
