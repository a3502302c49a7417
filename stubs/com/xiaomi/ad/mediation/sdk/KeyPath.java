// Stand-in for the lottie animation fork the ad SDK bundles (served by no registry): only the members CompositionLayer calls.
package com.xiaomi.ad.mediation.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A path of layer names ("*" matches any name), resolved against the layer tree. */
public class KeyPath {
    public final List<String> keys;

    public KeyPath(String... keys) {
        this.keys = new ArrayList<>(Arrays.asList(keys));
    }

    public KeyPath addKey(String key) {
        KeyPath path = new KeyPath();
        path.keys.addAll(keys);
        path.keys.add(key);
        return path;
    }

    public boolean matches(String key, int depth) {
        // Only "*" is a wildcard here; lottie's KeyPath also treats "**" as matching any number of
        // levels.
        return depth < keys.size() && (keys.get(depth).equals(key) || "*".equals(keys.get(depth)));
    }

    public boolean fullyResolvesTo(String key, int depth) {
        return depth == keys.size() - 1 && matches(key, depth);
    }
}
