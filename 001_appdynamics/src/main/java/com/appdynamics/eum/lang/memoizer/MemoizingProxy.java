/*
 * Serves calls on a dynamic proxy by caching each non-void method's outcome in a Guava
 * LoadingCache. The key is the method plus its arguments. On a miss, InvocationLoader invokes the
 * backend reflectively through passThrough and stores the resulting CallResult. Void methods
 * bypass the cache. A cached exception is rethrown on every later hit with equal arguments.
 */
package com.appdynamics.eum.lang.memoizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheBuilderSpec;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

class MemoizingProxy implements InvocationHandler {

    private static final Logger logger = LoggerFactory.getLogger(MemoizingProxy.class);
    private static final Object[] EMPTY_ARGS = new Object[0]; // Memoizer needs unique and immutable objects for args
    private final Object backend;
    /**
     * Captured once at construction and used only in miss logging.
     */
    private final String backendName;
    private final LoadingCache<List<?>, CallResult> cache;

    MemoizingProxy(Object backend, CacheBuilderSpec cachePolicy) {
        assert backend != null;
        assert cachePolicy != null;
        this.backend = backend;
        this.backendName = backend.toString();
        // Size and expiry limits come entirely from the given spec, and every miss is routed to
        // InvocationLoader.
        this.cache = CacheBuilder.from(cachePolicy).build(new InvocationLoader());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        // Reflection passes null for no-arg calls, and packInvocation needs an array to copy from.
        if (args == null) {
            args = EMPTY_ARGS;
        }

        CallResult callResult;

        // if method has void result (can have side effects) calls backend object without caching
        if (Void.TYPE.equals(method.getReturnType())) {
            callResult = passThrough(method, args);
        } else {
            // encapsulates method and args in an object and uses it an the lookup key
            callResult = cache.get(packInvocation(method, args));
        }

        if (callResult.completed) {
            return callResult.value;
        } else {
            // The stored Throwable instance is rethrown without calling the backend again.
            throw callResult.exception;
        }
    }

    private class InvocationLoader extends CacheLoader<List<?>, CallResult> {

        @Override
        public CallResult load(@Nonnull List<?> invocationParams) throws Exception {
            Method method = unpackMethod(invocationParams);
            Object[] args = unpackArgs(invocationParams);
            logger.debug("Missed for {}.{}({})", backendName, method.getName(), args);
            return passThrough(method, args);
        }
    }

    private CallResult passThrough(Method m, Object[] args) {

        try {
            return CallResult.value(m.invoke(backend, args));
        } catch (IllegalAccessException e) {
            // This is not turned into a CallResult. Through cache.get, Guava wraps it in
            // UncheckedExecutionException and stores nothing.
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            return CallResult.exception(e.getTargetException());
        }
    }

    /**
     * @return an immutable object with unique equality, based on invocation parameters, that can be used as a lookup
     * key.
     */
    private List<?> packInvocation(Method m, Object[] args) {
        // List equality compares element by element, so foo(1,"x") twice maps to the same key
        // [foo,1,"x"]. Array arguments compare by reference, so arrays with equal contents miss.
        List<Object> result = new ArrayList<Object>(args.length + 1);
        result.add(m);
        Collections.addAll(result, args);
        return result;
    }

    private Method unpackMethod(List<?> invocationParams) {
        return (Method) invocationParams.get(0);
    }

    private Object[] unpackArgs(List<?> invocationParams) {
        // Index 0 holds the Method, so [foo,1,"x"] becomes {1,"x"}.
        Object[] result = new Object[invocationParams.size() - 1];
        for (int i = 1; i < invocationParams.size(); i++) {
            result[i - 1] = invocationParams.get(i);
        }
        return result;
    }
}
