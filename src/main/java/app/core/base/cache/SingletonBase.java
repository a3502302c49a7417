package app.core.base.cache;

/** The same singleton base under the name some files import. */
public class SingletonBase extends app.core.base.cache.singleton.SingletonBase {
}
