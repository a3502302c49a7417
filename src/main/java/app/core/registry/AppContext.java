package app.core.registry;

import app.core.base.cache.registry.handlers.HandlerKey;

/** The handler registered under {@link HandlerKey} (com.dortara.HandlerRegistry). */
public class AppContext implements HandlerKey {
}
