// Stand-in for the social sign-in platform's result callback (a sign-in service that is not rebuilt here).
package sdk.platform.social;

public interface SocialCallback {
    void onResult(SocialResult result);
}
