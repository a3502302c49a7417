package app.core.base.cache.registry.handlers;

/** A service type of the registry (com.services.ServiceRegistry); not a string decoder. */
public interface StringDecoder2 {
}
