// Stand-in for the machine agent's extension, lifecycle and configuration framework, which can't be had (see README, Stand-ins).
package com.appdynamics.voltron.extensions;

import com.google.inject.AbstractModule;
import com.google.inject.matcher.Matchers;
import com.google.inject.TypeLiteral;
import com.google.inject.spi.InjectionListener;
import com.google.inject.spi.TypeEncounter;
import com.google.inject.spi.TypeListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import lombok.extern.slf4j.Slf4j;

/**
 * Stand-in for the machine agent's container lifecycle (a host program that can't be had): calls
 * the {@code @PostConstruct} methods of each object an injector holding this module creates, and
 * on {@link #stop()} their {@code @PreDestroy} methods, last created first.
 */
@Slf4j
public class Lifecycle extends AbstractModule {
    private final List<Object> started = Collections.synchronizedList(new ArrayList<>());

    @Override
    protected void configure() {
        bind(Lifecycle.class).toInstance(this);
        bindListener(Matchers.any(), new TypeListener() {
            @Override
            public <I> void hear(TypeLiteral<I> type, TypeEncounter<I> encounter) {
                encounter.register((InjectionListener<Object>) instance -> {
                    invoke(instance, PostConstruct.class);
                    if (!methods(instance.getClass(), PreDestroy.class).isEmpty()) {
                        started.add(instance);
                    }
                });
            }
        });
    }

    public void stop() {
        List<Object> stopping = new ArrayList<>(started);
        started.clear();
        Collections.reverse(stopping);
        for (Object instance : stopping) {
            try {
                invoke(instance, PreDestroy.class);
            } catch (RuntimeException e) {
                log.warn("Failed to stop {}", instance, e);
            }
        }
    }

    private static void invoke(Object instance, Class<? extends Annotation> annotation) {
        for (Method method : methods(instance.getClass(), annotation)) {
            try {
                method.setAccessible(true);
                method.invoke(instance);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(annotation.getSimpleName() + " of " + instance + " failed",
                        e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static List<Method> methods(Class<?> type, Class<? extends Annotation> annotation) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(annotation) && method.getParameterCount() == 0) {
                    methods.add(method);
                }
            }
        }
        return methods;
    }
}
