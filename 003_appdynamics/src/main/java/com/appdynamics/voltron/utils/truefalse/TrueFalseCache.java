package com.appdynamics.voltron.utils.truefalse;

/**
 * Only decided results are remembered; the default is never stored.
 */
public interface TrueFalseCache<T> {

    /**
     * Returns the known truthiness of obj, running the checker when it is not yet known.
     * Falls back to defaultIfNotKnown when the checker cannot decide.
     */
    boolean check(T obj, Checker<T> checker, boolean defaultIfNotKnown);
}
