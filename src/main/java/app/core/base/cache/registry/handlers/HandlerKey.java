package app.core.base.cache.registry.handlers;

/** Registry key type of the handlers (com.dortara.HandlerRegistry). */
public interface HandlerKey {
}
