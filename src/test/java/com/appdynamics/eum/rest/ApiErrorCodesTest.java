/*
 * ApiErrorCodes holds a static map from error code to HTTP status and a static set of statuses
 * treated as probably transient. ApiError takes its status from that map and falls back to 500 for
 * unknown codes.
 */
package com.appdynamics.eum.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ApiErrorCodesTest {

    @Test
    public void anErrorTakesItsHttpStatusFromItsCodeAndUnknownCodesAre500() {
        assertEquals(404, new ApiError(ApiErrorCodes.NOT_FOUND, "gone").getHttpStatus());
        assertEquals(500, new ApiError("NO_SUCH_CODE", "?").getHttpStatus());
    }

    @Test
    public void onlyTooManyRequestsAndUnavailableAreTransientUntilMoreAreAdded() {
        assertTrue(ApiErrorCodes.isProbablyTransientError(429));
        assertTrue(ApiErrorCodes.isProbablyTransientError(503));
        assertFalse(ApiErrorCodes.isProbablyTransientError(500));
        // This changes static state, so 504 stays transient for every later test in the same JVM.
        ApiErrorCodes.addTransientHttpStatus(504);
        assertTrue(ApiErrorCodes.isProbablyTransientError(504));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aCodeCannotBeMappedTwice() {
        // CONFLICT is already mapped to 409, and mapping it again is refused even with the same
        // status.
        ApiErrorCodes.addHttpCode(ApiErrorCodes.CONFLICT, 409);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aStatusOutsideTheHttpRangeIsRefused() {
        // 600 is past the three-digit HTTP status range, so the mapping is rejected.
        ApiErrorCodes.addHttpCode("TEAPOT_TEST_CODE", 600);
    }
}
