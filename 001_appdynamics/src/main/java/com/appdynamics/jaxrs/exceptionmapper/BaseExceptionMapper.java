/*
 * Maps exceptions from JAX-RS resources to HTTP responses by type. A WebApplicationException is
 * logged and its own response is returned. An ApiException supplies its own ApiError, and anything
 * else goes through the subclass's createApiError, falling back to a generic internal error. Those
 * errors get the request id from the injected servlet response and, at status 500, the throwable;
 * they are then logged and sent as the entity under their annotated or default media type. Client
 * statuses log at debug, all others at error.
 */
package com.appdynamics.jaxrs.exceptionmapper;

import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.jaxrs.ErrorMediaType;
import com.appdynamics.eum.rest.ApiError;
import com.appdynamics.eum.rest.exception.ApiException;
import com.google.common.annotations.VisibleForTesting;

import java.lang.annotation.Annotation;
import java.util.Optional;

public abstract class BaseExceptionMapper<E extends Throwable> implements ExceptionMapper<E> {
    private static final String APPD_REQUEST_ID = "AppD-Request-Id";

    private Logger logger = LoggerFactory.getLogger(BaseExceptionMapper.class);

    @VisibleForTesting
    void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Set per request by the JAX-RS runtime, or by setResponse; every path reads the request id
     * header from it.
     */
    @Context
    HttpServletResponse response;

    @Override
    public Response toResponse(E exception) {
        if (exception instanceof WebApplicationException) {
            return handleWebApplicationException((WebApplicationException) exception);
        } else if (exception instanceof ApiException) {
            return handleApiException((ApiException) exception);
        } else {
            return handleMappedException(exception);
        }
    }

    /**
     * If the error already has additional info, only the exception's simple name and the error
     * text are logged, with no stack trace; otherwise the exception is passed along so its trace
     * is logged.
     */
    private void logException(ApiError apiError, Throwable exception) {
        Severity severity = Severity.from(apiError);
        if (apiError.getAdditionalInfo() != null) {
            severity.log(logger, String.format("exception=%s %s", exception.getClass().getSimpleName(), apiError.toString()));
        } else {
            logException(apiError.toString(), exception, severity);
        }
    }

    private void logException(String message, Throwable exception, Severity severity) {
        severity.log(logger, String.format("exception=%s: %s", exception.getClass().getSimpleName(), message), exception);
    }

    private Response handleWebApplicationException(WebApplicationException exception) {
        // Severity follows the exception's own response status: a 404 logs at debug, a 503 at
        // error.
        logException(String.format("exception=%s: %s requestId=%s", exception.getClass().getSimpleName(), exception.getMessage(), response.getHeader(APPD_REQUEST_ID)), exception, Severity.from(exception));
        return exception.getResponse();
    }

    private Response handleApiException(ApiException exception) {
        // Completion runs before logging so the additional-info check in logException sees
        // anything set here.
        completeErrorData(exception.error, exception);
        logException(exception.error, exception);
        Optional<String> mediaType = getMediaTypeAnnotation(exception.error.getClass());
        return Response.status(exception.error.getHttpStatus()).type(mediaType.isPresent() ? mediaType.get() : "application/vnd.appd.error+json").entity(exception.error).build();
    }

    private Response handleMappedException(E exception) {
        ApiError apiError = createApiError(exception);
        // A null from createApiError gets an INTERNAL_SERVER_ERROR fallback naming the exception
        // class and message.
        if (apiError == null) {
            apiError = new ApiError("INTERNAL_SERVER_ERROR", String.format("Unknown error: %s - %s", exception.getClass().getName(), exception.getMessage())).withThrowable(exception);
        }
        completeErrorData(apiError, exception);
        logException(apiError, exception);
        Optional<String> mediaType = getMediaTypeAnnotation(apiError.getClass());
        return Response.status(apiError.getHttpStatus()).type(mediaType.isPresent() ? mediaType.get() : "application/vnd.appd.error+json").entity(apiError).build();
    }

    protected abstract ApiError createApiError(E exception);

    <T> Optional<String> getMediaTypeAnnotation(Class<T> clazz) {
        if (clazz.isAnnotationPresent(ErrorMediaType.class)) {
            Annotation annotation = clazz.getAnnotation(ErrorMediaType.class);
            ErrorMediaType errorMediaTypeAnnotation = (ErrorMediaType) annotation;
            String value = String.format("%s+json;v=%s", errorMediaTypeAnnotation.value(), errorMediaTypeAnnotation.version());
            return Optional.of(value);
        }
        return Optional.empty();
    }

    void completeErrorData(ApiError error, Throwable throwable) {
        // Keeps a request id already on the error; otherwise copies the header, which may be null.
        if (error.getRequestId() == null) {
            error.setRequestId(response.getHeader(APPD_REQUEST_ID));
        }
        // Only status-500 errors that lack additional info get the throwable attached.
        if (error.getHttpStatus() == Response.Status.INTERNAL_SERVER_ERROR.getStatusCode()) {
            if (error.getAdditionalInfo() == null) {
                error.withThrowable(throwable);
            }
        }
    }

    void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    private enum Severity {
        INTERNAL_ERROR, CLIENT_ERROR, OTHER;

        /**
         * 500 and up is internal, 400–499 is client, and anything lower, such as 302, is other.
         */
        public static Severity fromHttpStatus(int status) {
            if (status >= 500) {
                return INTERNAL_ERROR;
            } else if (status >= 400) {
                return CLIENT_ERROR;
            } else {
                return OTHER;
            }
        }

        public static Severity from(WebApplicationException ex) {
            return fromHttpStatus(ex.getResponse().getStatus());
        }

        public static Severity from(ApiError err) {
            return fromHttpStatus(err.getHttpStatus());
        }

        public void log(Logger logger, String message) {
            log(logger, message, null);
        }

        public void log(Logger logger, String message, Throwable exception) {
            if (this == CLIENT_ERROR) {
                logger.debug(message, exception);
            } else {
                logger.error(message, exception);
            }
        }
    }
}
