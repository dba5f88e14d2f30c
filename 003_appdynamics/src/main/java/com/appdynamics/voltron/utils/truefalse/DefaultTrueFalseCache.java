/*
 * Memoizes per-object boolean checks: a cached answer returns at once, otherwise the checker runs
 * and only a decided result is stored, so undecided objects get the caller's default and are
 * rechecked next call.
 */
package com.appdynamics.voltron.utils.truefalse;

import com.google.common.base.Optional;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class DefaultTrueFalseCache<T> implements TrueFalseCache<T> {

    private final ConcurrentMap<T, Boolean> cache = new ConcurrentHashMap<T, Boolean>();

    @Override
    public boolean check(final T obj, final Checker<T> checker, final boolean defaultIfNotKnown) {
        // A null obj makes ConcurrentHashMap.get throw NullPointerException.
        Boolean truthiness = cache.get(obj);

        if (truthiness != null) {
            return truthiness;
        }

        Optional<Boolean> result = checker.runCheck(obj);
        if (result.isPresent()) {
            truthiness = result.get();
            cache.put(obj, truthiness);
            return truthiness;
        }

        return defaultIfNotKnown;
    }
}
