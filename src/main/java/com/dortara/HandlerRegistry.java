/*
 * Builds, once at class load, a static map whose only key, HandlerKey, maps to a SparseArray
 * holding one AppContext instance at index 0; getMap returns that map itself, not a copy.
 */
package com.dortara;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.base.cache.registry.MapProvider;
import app.core.base.cache.registry.handlers.HandlerKey;
import app.core.registry.AppContext;

public final class HandlerRegistry implements MapProvider {
    
    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> sparseArray = new SparseArray<>();
        
        sparseArray.put(0,  new AppContext());
        
        registry.put(HandlerKey.class, sparseArray);
    }
    
    @Override
    public HashMap<Class, SparseArray<Object>> getMap() {
        return registry;
    }
    
}
