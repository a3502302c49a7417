package gamekit.core.common.util.singleton;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per class: the first call creates it with its no-argument constructor, later calls hand back the same.
 */
public class BaseSingleton {
    private static final Map<Class<?>, Object> instances = new HashMap<>();

    public static Object getInstance(Class<?> clazz) {
        synchronized (instances) {
            Object instance = instances.get(clazz);
            if (instance == null) {
                try {
                    instance = clazz.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + clazz.getName(), e);
                }
                instances.put(clazz, instance);
            }
            return instance;
        }
    }
}
