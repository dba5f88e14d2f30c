package com.appdynamics.eum.lang.memoizer;

import com.google.common.cache.CacheBuilderSpec;

import java.lang.reflect.Proxy;

import javax.annotation.concurrent.ThreadSafe;

@ThreadSafe
public class Memoizer {

    /**
     * Creates a memoizer for the given object.
     * It is only suited for methods with a return type, and whose return type value that
     * implement hashCode() and equals().
     *
     * @param object
     * @param cachePolicy the Guava cache specification used for the memoization cache
     * @return A new object to be used instead of the given one, implementing all its interfaces.
     */
    public static Object memoize(Object object, CacheBuilderSpec cachePolicy) {
        // The proxy implements only the interfaces declared directly on the object's class, not
        // those of its superclasses. Callers must cast to one of those interfaces.
        return Proxy.newProxyInstance(
                object.getClass().getClassLoader(),
                object.getClass().getInterfaces(),
                new MemoizingProxy(object, cachePolicy)
        );
    }
}
