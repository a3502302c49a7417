/*
 * Keeps one instance per Class in a shared map and creates it reflectively the first time it is
 * requested.
 */
package app.core.base.cache.singleton;

import java.util.HashMap;

/** Base of the SDK's singletons: one instance per subclass, made on first use through its no-argument constructor. */
public class SingletonBase {
    private static final HashMap<Class<?>, Object> instances = new HashMap<>();

    public static Object getInstance(Class<?> cls) {
        // Locking the map makes lookup and creation atomic, so two threads asking at once get the
        // same object.
        synchronized (instances) {
            Object instance = instances.get(cls);
            if (instance == null) {
                try {
                    java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
                    // setAccessible lets private constructors be used, so subclasses can keep
                    // theirs private.
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                } catch (ReflectiveOperationException e) {
                    // A class without a no-argument constructor, or whose constructor throws,
                    // fails here; nothing is cached, so the next call tries again.
                    throw new IllegalStateException("cannot create " + cls.getName(), e);
                }
                instances.put(cls, instance);
            }
            return instance;
        }
    }
}
