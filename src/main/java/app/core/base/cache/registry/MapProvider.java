/*
 * Each value is a SparseArray keyed by registration index, so implementations come back ordered by
 * that index.
 */
package app.core.base.cache.registry;

import android.util.SparseArray;

import java.util.HashMap;

/** A generated registry: for each service type, its implementations by index. {@link Services} reads them. */
public interface MapProvider {
    HashMap<Class, SparseArray<Object>> getMap();
}
