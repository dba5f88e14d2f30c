/*
 * Maps application error code strings to HTTP status numbers and keeps a set of statuses that are
 * probably transient. ApiError calls getHttpCode in its constructor, so a code added through
 * addHttpCode only affects errors built afterwards. Both tables are static and shared across the
 * process, and the add methods change them in place.
 */
package com.appdynamics.eum.rest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Registry-pattern class that holds all of the global API error codes.
 *
 */
public class ApiErrorCodes {

    public static final String BAD_REQUEST = "BAD_REQUEST";
    public static final String NOT_FOUND = "NOT_FOUND";
    public static final String NOT_ACCEPTABLE = "NOT_ACCEPTABLE";
    public static final String REQUEST_TIMEOUT = "REQUEST_TIMEOUT";
    public static final String CONFLICT = "CONFLICT";
    public static final String VALIDATION_FAILURE = "VALIDATION_FAILURE";
    public static final String TOO_MANY_REQUESTS = "TOO_MANY_REQUESTS";

    public static final String INTERNAL_SERVER_ERROR = "INTERNAL_SERVER_ERROR";
    public static final String SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE";

    public static final String UNAUTHORIZED = "UNAUTHORIZED";
    public static final String FORBIDDEN = "FORBIDDEN";

    public static final String EXCEEDED_LICENSE_LIMIT = "EXCEEDED_LICENSE_LIMIT";

    /**
     * An anonymous HashMap subclass filled in an instance initializer. A lookup of any unknown
     * code, including null, returns null here.
     */
    private static final Map<String, Integer> HTTP_ERROR_MAPPINGS = new HashMap<String, Integer>() {
        {
            put(BAD_REQUEST, 400);
            put(UNAUTHORIZED, 401);
            put(FORBIDDEN, 403);
            put(NOT_FOUND, 404);
            put(NOT_ACCEPTABLE, 406);
            put(REQUEST_TIMEOUT, 408);
            put(CONFLICT, 409);
            put(VALIDATION_FAILURE, 422);
            put(TOO_MANY_REQUESTS, 429);
            put(INTERNAL_SERVER_ERROR, 500);
            put(SERVICE_UNAVAILABLE, 503);

            // License-limit failures map to 402.
            put(EXCEEDED_LICENSE_LIMIT, 402);
        }
    };

    /**
     * Only 429 and 503 are present at start; callers can widen the set through
     * addTransientHttpStatus.
     */
    private static final Set<Integer> TRANSIENT_HTTP_CODES = new HashSet<Integer>() {
        {
            add(429);
            add(503);
        }
    };

    /**
     * For example, VALIDATION_FAILURE gives 422, while an unregistered "FOO" gives 500.
     */
    public static int getHttpCode(final String code) {
        Integer httpCode = HTTP_ERROR_MAPPINGS.get(code);

        if (httpCode != null) {
            return httpCode;
        } else {
            // Unmapped codes fall back to 500.
            return 500;
        }
    }

    public static void addHttpCode(final String code, final int httpStatus) {

        // Refuses to remap an existing code, so the built-in statuses cannot be changed. For
        // example, addHttpCode("CONFLICT", 410) throws with 409 in the message.
        if (HTTP_ERROR_MAPPINGS.get(code) != null) {
            throw new IllegalArgumentException(String.format("%s is already mapped to http status %d", code,
                    HTTP_ERROR_MAPPINGS.get(code)));
        }

        // Both bounds are inclusive: 100 and 505 pass, while 99 or 506 throw.
        if (httpStatus < 100 || httpStatus > 505) {
            throw new IllegalArgumentException(String.format("%d is outside of the allowed range of 100 - 505",
                    httpStatus));
        }

        HTTP_ERROR_MAPPINGS.put(code, httpStatus);
    }

    /**
     * Tests the numeric status only; error code strings play no part.
     */
    public static boolean isProbablyTransientError(int httpCode) {
        return TRANSIENT_HTTP_CODES.contains(httpCode);
    }

    public static void addTransientHttpStatus(int httpStatus) {
        // Set semantics make a repeated add harmless, and no range check is applied here.
        TRANSIENT_HTTP_CODES.add(httpStatus);
    }
}
