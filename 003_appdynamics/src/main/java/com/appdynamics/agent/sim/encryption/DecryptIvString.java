package com.appdynamics.agent.sim.encryption;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binding annotation for the IV String used to decrypt machine-agent scripts.
 */
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
public @interface DecryptIvString {
}
