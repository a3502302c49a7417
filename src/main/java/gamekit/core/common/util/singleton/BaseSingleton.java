package gamekit.core.common.util.singleton;

/** The same singleton base under the name the analytics facade imports. */
public class BaseSingleton extends app.core.base.cache.singleton.SingletonBase {
}
