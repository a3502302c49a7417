/*
 * Reads the agreement settings from manifest meta-data through DeviceUtils and opens the chosen
 * page through ActivityLauncher. The flag is read against PluginManager's application, and the
 * pages against the calling activity.
 */
package app.ads.config;

import android.app.Activity;
import android.text.TextUtils;

import app.cache.config.DeviceUtils;
import app.core.startup.PluginManager;
import app.share.ActivityLauncher;

/**
 * The agreement settings, read from the application's manifest meta-data: {@code agreement_flag} (how refusing is
 * asked; -1 when unset) and the pages {@code privacy_policy_url}, {@code user_agreement_url} and
 * {@code extra_agreement_url}, each a comma-separated list with one page per company index.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * Returns -1 when there is no application yet, or when the value is not a whole number.
     */
    public int getAgreementFlag() {
        android.app.Application application = PluginManager.getInstance().getApplication();
        if (application == null) {
            return -1;
        }
        try {
            // Trimmed before parsing, so " 2 " gives 2 and "x" gives -1.
            return Integer.parseInt(DeviceUtils.getMetaDataString(application, "agreement_flag").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void showPrivacyPolicy(Activity activity, int companyIndex) {
        show(activity, "privacy_policy_url", companyIndex);
    }

    public void showUserAgreement(Activity activity, int companyIndex) {
        show(activity, "user_agreement_url", companyIndex);
    }

    public void showExtraAgreement(Activity activity, int companyIndex) {
        show(activity, "extra_agreement_url", companyIndex);
    }

    private void show(Activity activity, String name, int companyIndex) {
        String[] urls = DeviceUtils.getMetaDataString(activity, name).split(",");
        // An index out of range falls back to the first entry. With "a, b", index 1 gives "b"
        // after trimming, and index 5 or -1 gives "a".
        String url = urls[companyIndex >= 0 && companyIndex < urls.length ? companyIndex : 0].trim();
        // An empty entry, such as index 1 of "a,,c", opens nothing.
        if (!TextUtils.isEmpty(url)) {
            ActivityLauncher.getDefault().startInBackground(activity, url, null);
        }
    }
}
