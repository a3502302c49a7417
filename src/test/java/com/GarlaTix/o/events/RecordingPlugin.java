/*
 * An AnalyticsPlugin that implements every callback by appending one string to a shared static
 * list, so tests can check the exact order and arguments of the calls Analytics makes. Analytics
 * creates it from its class name, which is why it is public and keeps the implicit no-arg
 * constructor. The log is static because the test never holds the instance. Only some entries
 * carry their arguments (event names, maps, levels, crash maps); the rest record just the method
 * name, so tests can compare only those arguments.
 */
package com.GarlaTix.o.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import gamekit.core.plugin.AnalyticsPlugin;

/** A plug-in as the kit's config would name one: it writes down each call it gets. */
public class RecordingPlugin implements AnalyticsPlugin {
    /**
     * The log is shared by every instance and every test, so the test clears it in setUp before
     * each run.
     */
    public static final List<String> calls = new ArrayList<>();

    /**
     * This is the one place a call is recorded, so each callback differs only in the string it
     * builds.
     */
    private static void add(String call) {
        calls.add(call);
    }

    public void init(Context context) { add("init"); }
    public void onCreate(Activity activity) { add("onCreate"); }
    public void onResume(Activity activity) { add("onResume"); }
    public void onPause(Activity activity) { add("onPause"); }
    public void onDestroy(Activity activity) { add("onDestroy"); }
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { add("onActivityResult"); }
    public void applicationAttachBaseContext(Application app) { add("applicationAttachBaseContext"); }
    public void applicationOnCreate(Application app) { add("applicationOnCreate"); }
    /**
     * The three event overloads share the "event " prefix that tests filter on. The map form uses
     * HashMap.toString, so a map with several keys prints in hash order.
     */
    public void event(Context context, String eventName) { add("event " + eventName); }
    public void event(Context context, String eventName, String tag) { add("event " + eventName + " " + tag); }
    public void event(Context context, String eventName, HashMap<String, String> map) { add("event " + eventName + " " + map); }
    public void eventValue(Context context, String eventName, HashMap<String, String> map, int counter) { add("eventValue"); }
    /**
     * startLevel keeps its argument; finishLevel and failLevel below record only their names.
     */
    public void startLevel(String level) { add("startLevel " + level); }
    public void finishLevel(String levelName, String level) { add("finishLevel"); }
    public void failLevel(String levelName, String level) { add("failLevel"); }
    /**
     * The level is recorded as given, for example "setPlayerLevel 12", so tests can check it is
     * passed on unchanged.
     */
    public void setPlayerLevel(int level) { add("setPlayerLevel " + level); }
    public void pay(double currencyAmount, double coinAmount, int cash) { add("pay"); }
    public void pay(double currencyAmount, String item, int amount, double price, int source) { add("pay item"); }
    public void buy(String item, int amount, double price) { add("buy"); }
    public void use(String item, int amount, double price) { add("use"); }
    public void bonus(double coinAmount, int cash) { add("bonus"); }
    public void bonus(String item, int amount, double price, int source) { add("bonus item"); }
    public void profileSignIn(String id) { add("profileSignIn"); }
    public void profileSignIn(String provider, String userId) { add("profileSignIn provider"); }
    public void profileSignOff() { add("profileSignOff"); }
    public void setAccountId(String accountId) { add("setAccountId"); }
    public void onPageStart(String source) { add("onPageStart"); }
    public void onPageEnd(String source) { add("onPageEnd"); }
    /**
     * Only the map is recorded, not the event name, and tests check just the "crashUpload "
     * prefix.
     */
    public void crashUpload(String event, HashMap<String, Object> map) { add("crashUpload " + map); }
    public void realTimeUpload(String event, HashMap<String, Object> map) { add("realTimeUpload"); }
    public void trackCommonParameter(Map<String, Object> map) { add("trackCommonParameter"); }
    public void trackCustomParameter(String key) { add("trackCustomParameter"); }
    public void setFirstLaunchEvent(Context context, List<String> event) { add("setFirstLaunchEvent"); }
    public void setOpenGLContext(GL10 openGLContext) { add("setOpenGLContext"); }
}
