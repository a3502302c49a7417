// Stand-in for the social sign-in platform's app-id callback (a sign-in service that is not rebuilt here).
package sdk.platform.social;

public interface WxConfigCallback {
    void onWxAppid(String appid);
}
