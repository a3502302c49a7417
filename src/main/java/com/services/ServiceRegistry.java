/*
 * Fills a static map once, at class load, from each key class to a SparseArray holding one
 * implementation at index 0; getMap returns that map.
 */
package com.services;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.base.cache.registry.MapProvider;

public final class ServiceRegistry implements MapProvider {

    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        
        sparseArray.put(0,  new app.core.strings.handlers.StringDecoder2());
        
        registry.put(app.core.base.cache.registry.handlers.StringDecoder2.class, sparseArray);

        // the @ServiceImpl classes
        sparseArray = new SparseArray<>();
        sparseArray.put(0,  new app.core.startup.AppLifecycleService());
        registry.put(app.core.common.base.service.lifecycle.LifecycleService.class, sparseArray);
        // Each key gets a fresh SparseArray; reusing the previous one would make keys share one
        // slot 0.
        sparseArray = new SparseArray<>();
        sparseArray.put(0,  new app.page.service.PageServiceImpl());
        registry.put(app.core.base.cache.service.api.PageService.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getMap() {
        // Returns the live field, not a copy.
        return registry;
    }

}
