// Stand-in for the social sign-in platform's agent (a sign-in service that is not rebuilt here). An agent is a class
// named by the app's social config; this base does what a service that can't be reached does: it is never logged in,
// answers each login and user-info request "not logged in", and hands back what it is given (share, invite and other
// requests, the user info set on it).
package com.sdk.social.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import sdk.platform.social.SocialCallback;
import sdk.platform.social.SocialResult;

public abstract class SocialAgent {
    private boolean inited;
    private HashMap<String, String> userInfo = new HashMap<>();

    /** The agent's type: 1 to 4, as the social config names them. */
    public abstract int getType();

    public void init(Context context, Runnable onReady) {
        inited = true;
        if (onReady != null) {
            onReady.run();
        }
    }

    public boolean isInited() {
        return inited;
    }

    public boolean isSupport() {
        return false;
    }

    public boolean isLogined() {
        return false;
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void login(SocialCallback callback) {
        callback.onResult(getLoginResult());
    }

    public void login(int loginType, SocialCallback callback) {
        callback.onResult(getLoginResult());
    }

    public void updateUserInfo(SocialCallback callback) {
        callback.onResult(getLoginResult());
    }

    public void updateUserInfo(SocialCallback callback, int headSize) {
        callback.onResult(getLoginResult());
    }

    public void logout() {
    }

    public void share(HashMap<String, String> params, SocialCallback callback) {
        callback.onResult(new SocialResult(SocialResult.CODE_OK, params));
    }

    public void invite(HashMap<String, String> params, SocialCallback callback) {
        callback.onResult(new SocialResult(SocialResult.CODE_OK, params));
    }

    public boolean inviteEnable() {
        return false;
    }

    public void askPeopleForSomething(int taskType, String[] appIds, String title, String message,
                                      SocialCallback callback) {
        HashMap<String, String> data = new HashMap<>();
        data.put("taskType", String.valueOf(taskType));
        data.put("title", title);
        data.put("message", message);
        callback.onResult(new SocialResult(SocialResult.CODE_OK, data));
    }

    public void launchMiniProgram(String userName, String programPath) {
    }

    public SocialResult getLoginResult() {
        return new SocialResult(SocialResult.CODE_NOT_LOGGED_IN, null);
    }

    public SocialResult getUserInfo() {
        return new SocialResult(SocialResult.CODE_OK, userInfo);
    }

    public void setUserInfo(HashMap<String, String> info) {
        userInfo = info == null ? new HashMap<String, String>() : new HashMap<>(info);
    }

    public void openApplication() {
    }

    public void openWxCustomer(String link, String corpId, SocialCallback callback) {
        callback.onResult(getLoginResult());
    }
}
