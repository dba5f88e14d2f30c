package com.appdynamics.voltron.utils.truefalse;

import com.google.common.base.Optional;

/**
 * Implementations may return absent when undecided; the caller then falls back and asks again
 * later.
 */
public interface Checker<T> {

    /**
     * Invoke the checker logic, using whatever means necessary to determine
     * whether obj is true or false.
     *
     * @param obj the object to test
     * @return an optional boolean indicating the truthiness of the object, empty if unknown
     */
    Optional<Boolean> runCheck(T obj);
}
