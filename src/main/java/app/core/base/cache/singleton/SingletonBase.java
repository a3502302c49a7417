package app.core.base.cache.singleton;

import java.util.HashMap;

/** One instance a class, made on first use through the class's no-argument constructor. */
public class SingletonBase {
    private static final HashMap<Class<?>, Object> INSTANCES = new HashMap<>();

    public static synchronized Object getInstance(Class<?> type) {
        Object instance = INSTANCES.get(type);
        if (instance == null) {
            try {
                instance = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            INSTANCES.put(type, instance);
        }
        return instance;
    }
}
