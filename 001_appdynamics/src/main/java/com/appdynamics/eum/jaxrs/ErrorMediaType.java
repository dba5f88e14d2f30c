package com.appdynamics.eum.jaxrs;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The vendor media type and version in which an error class is sent; BaseExceptionMapper reads it
 * to set the response's content type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ErrorMediaType {
    String value();

    String version();
}
