/*
 * Finds service implementations by asking each generated registry for the SparseArray stored under
 * a type and concatenating the values.
 */
package app.core.base.cache.registry;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import com.dortara.HandlerRegistry;
import com.services.ServiceRegistry;

/** Looks services up in the generated registries (the {@link MapProvider}s). */
public final class Services {
    /**
     * This order decides which implementation get returns when both registries hold one:
     * ServiceRegistry's entry comes first.
     */
    private static final MapProvider[] providers = {new ServiceRegistry(), new HandlerRegistry()};

    private Services() {
    }

    /** Every implementation registered for {@code type}, in index order. */
    public static <T> List<T> getAll(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (MapProvider provider : providers) {
            SparseArray<Object> impls = provider.getMap().get(type);
            for (int i = 0; impls != null && i < impls.size(); i++) {
                // type.cast throws ClassCastException if a registry stored an object of another
                // type under this key.
                result.add(type.cast(impls.valueAt(i)));
            }
        }
        return result;
    }

    /** The first implementation registered for {@code type}, or null. */
    public static <T> T get(Class<T> type) {
        List<T> all = getAll(type);
        // Returns null when nothing is registered, so callers that use the result directly need a
        // registration.
        return all.isEmpty() ? null : all.get(0);
    }
}
