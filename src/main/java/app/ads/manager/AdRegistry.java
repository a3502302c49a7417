/*
 * Keeps the live AdInfo requests under their keys. AdInfo and AdRequest use it to reach a request
 * by key or by id, and to have it loaded again through AdManager.
 */
package app.ads.manager;

import java.util.LinkedHashMap;

import app.core.ads.model.AdEntry;

/** The live ad requests by key. */
public final class AdRegistry {
    private static final AdRegistry INSTANCE = new AdRegistry();
    /**
     * Insertion order makes findById return the earliest added match when ids repeat.
     */
    private final LinkedHashMap<String, AdInfo> requests = new LinkedHashMap<>();

    public static AdRegistry getInstance() {
        return INSTANCE;
    }

    public void add(AdInfo adInfo) {
        // A second request with the same key replaces the first.
        requests.put(adInfo.getKey(), adInfo);
    }

    public AdEntry find(String key) {
        return requests.get(key);
    }

    public AdInfo findById(int id) {
        for (AdInfo adInfo : requests.values()) {
            if (adInfo.getId() == id) {
                return adInfo;
            }
        }
        return null;
    }

    public void remove(String key) {
        requests.remove(key);
    }

    /** Loads the request under this key again. */
    public void requestLoad(String key) {
        // An unknown or removed key does nothing.
        AdInfo adInfo = requests.get(key);
        if (adInfo != null) {
            AdManager.getInstance().load(adInfo);
        }
    }
}
