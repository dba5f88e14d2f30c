package com.appdynamics.eum.rest.client.exception;

import com.appdynamics.eum.rest.ApiError;
import com.appdynamics.eum.rest.ApiErrorCodes;

/**
 * An error reply that is not the caller's fault (5xx and any other non-4xx status); retryable when
 * its status is a probably transient one.
 */
public class ServiceInternalErrorException extends NonUserErrorClientException {

    public ServiceInternalErrorException(ApiError error) {
        super(error.toString(), null, ApiErrorCodes.isProbablyTransientError(error.getHttpStatus()));
    }
}
