/*
 * Routes ad requests to one of six per-format managers, all built once in the constructor of a
 * lazily created singleton. open, load and clearTimeout each turn the ad's type string into an
 * index from 0 to 9, and a second switch sends that index to a manager: 0, 1, 2 and 6 go to the
 * feed controller, 3 to the banner, 4 and 9 to the full-screen manager, 5 to the splash task, 7 to
 * the reward loader and 8 to the general ad manager. Until MiMoSdkInitHelper reports the SDK as
 * initialized, loads wait in pendingAds and a splash request waits in currentAd, and initSdk's
 * callback replays both.
 */
package ad.feed.view;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import app.cache.config.Logger2;
import app.ads.manager.AdInfo;
import app.ads.manager.ViewHost;

/**
 * 广告管理
 */
public class AdController {

    /**
     * Handles index 8 for open, load and clearTimeout, and also receives every close call.
     */
    public AdManager adManager;
    /**
     * Handles indices 0, 1, 2 and 6, and the non-splash branch of showOrLoad.
     */
    public FeedAdController feedController;
    /**
     * Handles index 5, and the splash branch of showOrLoad through restart.
     */
    public AdTask splashTask;
    /**
     * Handles index 7: loadAd in load, showAd in open, dismissAd in clearTimeout.
     */
    public RewardVideoLoader rewardLoader;
    /**
     * Shared by indices 4 and 9, which call the same loadAd, showAd and reloadAd methods, so these
     * two types differ only in their log text.
     */
    public FullScreenAdManager fullScreen;
    /**
     * Handles index 3, but only in open and clearTimeout; load treats index 3 by calling
     * notifyLoaded on the ad directly.
     */
    public BannerAdManager banner;
    /**
     * Set by the first getInstance call; every later call returns this same object.
     */
    public static AdController instance;
    /**
     * Holds loads made before the SDK is ready, keyed by the ad id as a string. A second load with
     * the same id replaces the first, so only the latest request per id is replayed. initSdk's
     * callback drains the map and then clears it.
     */
    public Map<String,AdInfo> pendingAds = new HashMap<>();
    /**
     * Becomes true when initSdk starts an SDK start and false when the callback runs, so a call
     * made in between does not start a second one.
     */
    public boolean loading;
    /**
     * Holds the last splash request made before the SDK was ready; the initSdk callback replays it
     * through showOrLoad.
     */
    public AdInfo currentAd;
    /**
     * Each manager is created and given one set-up call here; the values returned by isAvailable
     * and hasPermissions are discarded.
     */
    public AdController(){
        this.banner=new BannerAdManager();
        banner.init();
        this.adManager = new AdManager();
        adManager.init();
        this.feedController = new FeedAdController();
        feedController.initHeight();
        this.splashTask = new AdTask();
        this.splashTask.isAvailable();
        this.rewardLoader=new RewardVideoLoader();
        rewardLoader.isAvailable();
        this.fullScreen=new FullScreenAdManager();
        fullScreen.hasPermissions();
    }
    public static AdController getInstance(){
        if(instance==null){
            instance=new AdController();
        }
        return instance;
    }

    /**
     * Shows an ad that has already been requested. getType must not return null, because hashCode
     * is called on it directly. A type that matches no case gets index -1 and the call does
     * nothing. For indices 4, 7 and 9, the type, id and name are logged before the ad is shown.
     */
    public void open(AdInfo adInfo, ViewHost host) {
        String type = adInfo.getType();
        // the ad type is matched by its hash first, then against the decoded value
        int index;
        // Distinct strings can share a hashCode, so equals makes the final decision; when the hash
        // matches but the string differs, the index is -1.
        switch (type.hashCode()) {
            case -2143881299:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 27)) ? 0 : -1;
                break;
            case -1733298371:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 228)) ? 1 : -1;
                break;
            case -1643404568:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 8)) ? 2 : -1;
                break;
            case -1396342996:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 67)) ? 3 : -1;
                break;
            case -985760068:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 243)) ? 4 : -1;
                break;
            case -895866265:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 224)) ? 5 : -1;
                break;
            case 108417:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 86)) ? 6 : -1;
                break;
            case 112202875:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 242)) ? 7 : -1;
                break;
            case 115328330:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 142)) ? 8 : -1;
                break;
            case 433879839:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 206)) ? 9 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Several hashes can lead to the same manager. For example, indices 0, 1, 2 and 6 all end
        // in feedController.onAdDisplay, and index 3 schedules a banner load at display time.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6: {
                feedController.onAdDisplay(adInfo);
                break;
            }
            case 3: {
                banner.scheduleLoad(adInfo, host);
                break;
            }
            case 4: {
                String infoText = ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 77)
                        + type
                        + ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 209)
                        + adInfo.getId()
                        + ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 131)
                        + adInfo.getName();
                Logger2.log(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 202), infoText);
                fullScreen.showAd(adInfo, host);
                break;
            }
            case 5: {
                splashTask.attach(adInfo, host);
                break;
            }
            case 7: {
                String infoText = ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 140)
                        + type
                        + ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 203)
                        + adInfo.getId()
                        + ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 55) + adInfo.getName();
                Logger2.log(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 34), infoText);
                rewardLoader.showAd(adInfo, host);
                break;
            }
            case 8: {
                adManager.open(adInfo, host);
                break;
            }
            case 9: {
                String infoText = ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 227)
                        + type
                        + ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 214)
                        + adInfo.getId()
                        + ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 195) + adInfo.getName();
                Logger2.log(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 45), infoText);
                fullScreen.showAd(adInfo, host);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Chooses the splash task when adType equals one fixed key and the feed controller for every
     * other value. Used directly and as the replay step after SDK start.
     */
    public final void showOrLoad(AdInfo adInfo, String adType) {
        if (TextUtils.equals(adType, ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 125))) {
            splashTask.restart(adInfo);
        } else {
            feedController.loadFeedAd(adInfo);
        }
    }


    /**
     * Requests an ad for later display. If the SDK is not ready yet, the ad is parked and the type
     * is never examined. Otherwise the type, id and current pending count are logged and the ad is
     * sent by the same index scheme as open.
     */
    public void load(AdInfo adInfo) {
        String type = adInfo.getType();
        if (!MiMoSdkInitHelper.getInstance().isInitialized()) {
            // The id is turned into a string key; an earlier waiting ad with the same id is
            // replaced.
            pendingAds.put(""+adInfo.getId(), adInfo);
            return;
        }
        String infoText = ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 237)
                + type
                + ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 115)
                + adInfo.getId()
                + ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 246)
                + pendingAds.size();
        Logger2.log(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 12), infoText);
        // Starts at -1, so a hash match whose equals check fails falls through to the default
        // branch and is ignored.
        int index = -1;
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 221))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 179))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 249))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 255))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 102))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 170))) {
                    index = 5;
                }
                break;
            case 108417:
                if (type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 120))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 238))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 169))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 51))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedController.dispatchAction(adInfo);
                break;
            // No banner call is made at load time; the ad is marked loaded at once, and the banner
            // itself is scheduled later in open.
            case 3:
                adInfo.notifyLoaded();
                break;

            case 4:
                String infoText2 = ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 103)
                        + type
                        + ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 77)
                        + adInfo.getId()
                        + ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 186)
                        + adInfo.getName();
                Logger2.log(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 160), infoText2);
                fullScreen.loadAd(adInfo);
                break;

            // For the splash type, load calls cancelTask on the splash task instead of starting a
            // load.
            case 5:
                splashTask.cancelTask(adInfo);
                break;

            case 7:
                String infoText4 = ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 139)
                        + type
                        + ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 56)
                        + adInfo.getId()
                        + ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 110)
                        + adInfo.getName();
                Logger2.log(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 188), infoText4);
                // The reward loader fetches here and shows later when open is called with the same
                // ad.
                rewardLoader.loadAd(adInfo);
                break;

            case 8:
                adManager.load(adInfo);
                break;

            case 9:
                String infoText5 = ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 150)
                        + type
                        + ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 114)
                        + adInfo.getId()
                        + ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 218) + adInfo.getName();
                Logger2.log(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 193), infoText5);
                fullScreen.loadAd(adInfo);
                break;

            default:
                break;
        }
    }

    /**
     * Uses only the first argument, as the SDK app id; an empty call throws
     * ArrayIndexOutOfBoundsException. It returns true as soon as the start is requested, before
     * the asynchronous start has finished.
     */
    public boolean loadSource(String... adConfigs) {
        String appId = adConfigs[0];
        // The null type means that if currentAd is already set, the callback replays it with
        // showOrLoad(currentAd, null).
        initSdk(appId,null);
        return true;
    }

    /**
     * Builds a splash AdInfo from six map entries: the four arguments under fixed keys, plus two
     * fixed key-value pairs. If the SDK is not ready, the ad becomes currentAd and adKey is used
     * as the app id for the start; featureTag is then the type passed to showOrLoad on replay.
     */
    public void openSplash(String apiKey, String adKey, String serviceUrl, String featureTag) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 156), apiKey);
        paramMap.put(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 255), adKey);
        paramMap.put(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 234), serviceUrl);
        paramMap.put(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 39), featureTag);
        paramMap.put(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 211), ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 133));
        paramMap.put(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 238), ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 139));
        AdInfo adInfo = new AdInfo(paramMap);
        if (!MiMoSdkInitHelper.getInstance().isInitialized()) {
            currentAd = adInfo;
            initSdk(adKey, featureTag);
        } else {
            showOrLoad(adInfo, featureTag);
        }
    }

    /**
     * Same as openSplash for an AdInfo that already exists; the app id for a pending start comes
     * from adInfo.getKey().
     */
    public void openSplashAd(AdInfo adInfo,String type) {
        if (!MiMoSdkInitHelper.getInstance().isInitialized()) {
            currentAd=adInfo;
            initSdk(adInfo.getKey(),type);
        } else {
            showOrLoad(adInfo, type);
        }
    }

    /**
     * Sends the ad to every manager without checking its type, so each manager gets the destroy
     * call whatever kind of ad it is.
     */
    public void close(AdInfo adInfo) {
        banner.destroyBanner(adInfo);
        adManager.close(adInfo);
        feedController.removeAdView(adInfo);
        splashTask.destroy(adInfo);
        rewardLoader.destroyAd(adInfo);
        fullScreen.destroyAd(adInfo);
    }

    /**
     * Handles an expired request by type: feed and banner ads are released, the splash task is
     * released, full-screen ads (4 and 9) are reloaded and reward ads are dismissed. Unknown types
     * are only logged.
     */
    public void clearTimeout(AdInfo adInfo) {
        String type = adInfo.getType();
        String infoText = ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 102) + type;
        Logger2.log(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 249), infoText);
        int index;
        switch (type.hashCode()) {
            case -2143881299:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 89)) ? 0 : -1;
                break;
            case -1733298371:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 197)) ? 1 : -1;
                break;
            case -1643404568:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 144)) ? 2 : -1;
                break;
            case -1396342996:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 84)) ? 3 : -1;
                break;
            case -985760068:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 180)) ? 4 : -1;
                break;
            case -895866265:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 2)) ? 5 : -1;
                break;
            case 108417:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 191)) ? 6 : -1;
                break;
            case 112202875:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 139)) ? 7 : -1;
                break;
            case 115328330:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 121)) ? 8 : -1;
                break;
            case 433879839:
                index = type.equals(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder2.decode(new byte[]{}, 180)) ? 9 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedController.releaseAd(adInfo);
                break;

            case 3:
                banner.releaseAd(adInfo);
                break;

            case 5:
                splashTask.releaseTask(adInfo);
                break;

            case 4:
            case 9:
                fullScreen.reloadAd(adInfo);
                break;

            case 7:
                rewardLoader.dismissAd(adInfo);
                break;

            case 8:
                adManager.clearTimeout(adInfo);
                break;

            default:
                break;
        }
    }

    public void destroy(Activity activity) {
    }

    /**
     * Starts the SDK only when it is not ready and no start is running; otherwise the call returns
     * without effect. The callback keeps the type from the call that started the SDK, so a type
     * given to a later call during loading is not used.
     */
    public void initSdk(String tid, String type) {
        if (!MiMoSdkInitHelper.getInstance().isInitialized()&&!loading) {
            loading=true;
            MiMoSdkInitHelper.getInstance().initSdk(tid, new MiMoSdkInitHelper.InitCallback() {
                @Override
                public void onSuccess() {
                    // answered after a failed start too: the next request starts the SDK again
                    loading = false;
                    String infoText = ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 218) + pendingAds.size();
                    Logger2.log(ad.ResourceBundleHolder.StringDecoder.Keys.StringTable.StringDecoder.decode(new byte[]{}, 205), infoText);
                    // currentAd is replayed every time the callback runs, because it is not reset
                    // here after the replay.
                    if(currentAd!=null){
                        showOrLoad(currentAd,type);
                    }
                    // Each waiting ad goes back through load, which passes the readiness check
                    // once the start succeeded; the map is emptied only after the loop.
                    if ( pendingAds!= null && pendingAds.size() > 0) {
                        for (AdInfo entry : pendingAds.values()) {
                            load(entry);
                        }
                        pendingAds.clear();
                    }
                }
            });
        }

    }

}
