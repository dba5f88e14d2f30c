/*
 * Turns exceptions thrown by JAX-RS resources into HTTP responses with an error body, choosing a
 * path by exception type in toResponse. A WebApplicationException is logged and its own response
 * is returned. An ApiException carries an ApiError that is completed and serialised. Any other
 * throwable goes through the subclass's createApiError, with a generic internal-error fallback.
 * The injected servlet response is read only for its AppD-Request-Id header, so it must be set
 * before a mapping runs.
 */
package com.appdynamics.jaxrs.exceptionmapper;

import com.appdynamics.eum.jaxrs.ErrorMediaType;
import com.appdynamics.eum.rest.ApiError;
import com.appdynamics.eum.rest.exception.ApiException;
import com.google.common.base.Optional;

import java.lang.annotation.Annotation;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseExceptionMapper<E extends Throwable> implements ExceptionMapper<E> {
    private static final Logger logger = LoggerFactory.getLogger(BaseExceptionMapper.class);

    @Context
    HttpServletResponse response;

    public Response toResponse(final E exception) {
        // The WebApplicationException check comes first, so an exception that is also an
        // ApiException would take that branch.
        return exception instanceof WebApplicationException
            ? handleWebApplicationException((WebApplicationException) exception)
            : exception instanceof ApiException
                ? handleApiException((ApiException) exception)
                : handleMappedException(exception);
    }

    private void logException(final ApiError apiError, final Throwable exception) {
        final Severity severity = Severity.from(apiError);

        // When the error already carries additional info, only the message is logged and no stack
        // trace is written; otherwise the full exception is passed to the logger.
        if (apiError.getAdditionalInfo() != null) {
            severity.log(logger, String.format("%s: %s", exception.getClass().getName(), apiError.toString()));
        } else {
            logException(apiError.toString(), exception, severity);
        }
    }

    private void logException(final String message, final Throwable exception, final Severity severity) {
        severity.log(logger, String.format("%s: %s", exception.getClass().getName(), message), exception);
    }

    private Response handleWebApplicationException(final WebApplicationException exception) {
        logException(String.format("%s: %s (requestId: %s)", exception.getClass().getName(), exception.getMessage(), response.getHeader(
            "AppD-Request-Id")), exception, Severity.from(exception));

        return exception.getResponse();
    }

    private Response handleApiException(final ApiException exception) {
        completeErrorData(exception.error, exception);
        logException(exception.error, exception);
        // Without an ErrorMediaType annotation on the error class, the response falls back to the
        // vendor error JSON type.
        final Optional<String> mediaType = getMediaTypeAnnotation(exception.error.getClass());
        return Response
            .status(exception.error.getHttpStatus())
            .type(mediaType.isPresent() ? mediaType.get() : "application/vnd.appd.error+json")
            .entity(exception.error)
            .build();
    }

    private Response handleMappedException(final E exception) {
        ApiError apiError = createApiError(exception);

        // A null from createApiError means the subclass does not map this exception, and the
        // generic error keeps the cause attached through withThrowable.
        if (apiError == null) {
            apiError =
                new ApiError(
                    "INTERNAL_SERVER_ERROR", String.format("Unknown error: %s - %s", exception.getClass().getName(),
                        exception.getMessage())).withThrowable(exception);
        }

        completeErrorData(apiError, exception);
        logException(apiError, exception);
        final Optional<String> mediaType = getMediaTypeAnnotation(apiError.getClass());
        return Response
            .status(apiError.getHttpStatus())
            .type(mediaType.isPresent() ? mediaType.get() : "application/vnd.appd.error+json")
            .entity(apiError)
            .build();
    }

    protected abstract ApiError createApiError(E exception);

    <T> Optional<String> getMediaTypeAnnotation(final Class<T> clazz) {
        if (clazz.isAnnotationPresent(ErrorMediaType.class)) {
            final Annotation annotation = clazz.getAnnotation(ErrorMediaType.class);
            final ErrorMediaType errorMediaTypeAnnotation = (ErrorMediaType) annotation;
            // For a value of "application/vnd.x" and a version of 2, this yields
            // "application/vnd.x+json;v=2".
            final String value = String.format("%s+json;v=%s", errorMediaTypeAnnotation.value(), errorMediaTypeAnnotation.version());

            return Optional.of(value);
        } else {
            return Optional.absent();
        }
    }

    void completeErrorData(final ApiError error, final Throwable throwable) {
        // A request id already set on the error is kept, and only a missing one is filled from the
        // response header.
        if (error.getRequestId() == null) {
            error.setRequestId(response.getHeader("AppD-Request-Id"));
        }

        // The throwable is attached only for a status of exactly 500, and only when the error has
        // no additional info yet.
        if ((error.getHttpStatus() == HttpServletResponse.SC_INTERNAL_SERVER_ERROR) && error.getAdditionalInfo() == null) {
            error.withThrowable(throwable);
        }
    }

    void setResponse(final HttpServletResponse response) {
        this.response = response;
    }

    private enum Severity {
        INTERNAL_ERROR, CLIENT_ERROR, OTHER;

        /**
         * Thresholds are inclusive: 404 gives CLIENT_ERROR and is logged at debug, 503 gives
         * INTERNAL_ERROR, and 302 gives OTHER, both of which log as errors.
         */
        public static Severity fromHttpStatus(final int status) {
            if (status >= HttpServletResponse.SC_INTERNAL_SERVER_ERROR) {
                return INTERNAL_ERROR;
            } else if (status >= HttpServletResponse.SC_BAD_REQUEST) {
                return CLIENT_ERROR;
            } else {
                return OTHER;
            }
        }

        public static Severity from(final WebApplicationException ex) {
            return fromHttpStatus(ex.getResponse().getStatus());
        }

        public static Severity from(final ApiError err) {
            return fromHttpStatus(err.getHttpStatus());
        }

        public void log(final Logger logger, final String message) {
            // Passes a null throwable, so only the message is written.
            log(logger, message, null);
        }

        // Client errors are logged at debug level, everything else as errors.
        public void log(final Logger logger, final String message, final Throwable exception) {
            if (this == CLIENT_ERROR) {
                logger.debug(message, exception);
            } else {
                logger.error(message, exception);
            }
        }
    }
}
