package app.core.strings.handlers;

/** The implementation registered for app.core.base.cache.registry.handlers.StringDecoder2; not a string decoder. */
public class StringDecoder2 implements app.core.base.cache.registry.handlers.StringDecoder2 {
}
