// Stand-in for a third-party module-service annotation. Its processor, which generates the registries, is not here:
// the registries (com.services.ServiceRegistry, com.dortara.HandlerRegistry) list the annotated classes by hand.
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
