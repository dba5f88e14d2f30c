/*
 * Turns any failure from a JAX-RS call into a ClientException subtype. An HTTP error response
 * whose media type matches the table is read into that error class, checked with Bean Validation
 * and mapped by status to a specific exception; responses of other types become
 * NotModifiedException for 304 and TransportException otherwise. ProcessingException becomes
 * TransportException and any other exception a plain ClientException, and every message carries
 * the URL.
 */
package com.appdynamics.eum.rest.client;

import com.appdynamics.eum.rest.ApiError;
import com.appdynamics.eum.rest.ErrorMediaTypes;
import com.appdynamics.eum.rest.RequestValidationError;
import com.appdynamics.eum.rest.client.exception.BadResponseFromServerException;
import com.appdynamics.eum.rest.client.exception.ClientException;
import com.appdynamics.eum.rest.client.exception.ConcurrentUpdateException;
import com.appdynamics.eum.rest.client.exception.NotFoundException;
import com.appdynamics.eum.rest.client.exception.RequestValidationException;
import com.appdynamics.eum.rest.client.exception.ServiceInternalErrorException;
import com.appdynamics.eum.rest.client.exception.TransportException;
import com.appdynamics.eum.rest.client.exception.UserErrorClientException;
import com.appdynamics.eum.rest.client.exception.redirection.NotModifiedException;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.http.HttpStatus;

public class ClientErrorHandler {

    private static final String COMM_FAIL_PREFIX = "Communication failure with service";
    private final Validator validator;
    /**
     * Built once in the constructor and immutable; entries keep insertion order, so extra types
     * passed by a subclass are tried before the two built-in ones.
     */
    private final Map<MediaType, Class<? extends ApiError>> mediaTypeToApiErrorClass;

    public ClientErrorHandler(Validator validator) {
        this(validator, Collections.emptyMap());
    }

    protected ClientErrorHandler(Validator validator, Map<MediaType, Class<? extends ApiError>> additionalMediaTypeToApiErrorClass) {
        this.validator = validator;
        // Guava's builder rejects duplicate keys, so an additional map containing either built-in
        // media type makes construction throw IllegalArgumentException.
        mediaTypeToApiErrorClass = ImmutableMap.<MediaType, Class<? extends ApiError>>builder()
                .putAll(additionalMediaTypeToApiErrorClass)
                .put(ErrorMediaTypes.API_ERROR_JSON, ApiError.class)
                .put(ErrorMediaTypes.REQUEST_VALIDATION_ERROR_JSON, RequestValidationError.class)
                .build();
    }

    public ClientErrorHandler() {
        this(Validation.buildDefaultValidatorFactory().getValidator());
    }

    public ClientException wrapResponse(Response response, WebTarget resource) {
        // Wraps the response in a WebApplicationException so it takes the same path as a thrown
        // HTTP error.
        return wrapException(new WebApplicationException(response), resource.getUri().toString());
    }

    public ClientException wrapException(Exception clientEx, WebTarget target) {
        return wrapException(clientEx, target.getUri().toString());
    }

    public ClientException wrapException(Exception clientEx, String url) {
        if (clientEx instanceof WebApplicationException) {
            final WebApplicationException webAppEx = (WebApplicationException) clientEx;
            Response response = webAppEx.getResponse();
            try {
                // A BadResponseFromServerException thrown by parsing is caught and returned, so
                // callers always receive the exception as a value and never have it thrown from
                // here.
                return parseHttpEx(response.getMediaType(), webAppEx, url);
            } catch (BadResponseFromServerException e) {
                return e;
            } finally {
                // Closing in finally releases the response whichever branch returned, once its
                // body has been read or has failed to read.
                response.close();
            }
        } else if (clientEx instanceof ProcessingException) {
            return communicationFailure((ProcessingException) clientEx, url);
        } else {
            return internalError(clientEx, url);
        }
    }

    protected ClientException apiErrorToClientEx(ApiError error) {
        final int status = error.getHttpStatus();
        // The validation-error type wins over the status. Other errors go by status: 404 gives
        // NotFoundException, 409 ConcurrentUpdateException, any other 400 to 499
        // UserErrorClientException, and anything else, such as 500 or 302,
        // ServiceInternalErrorException.
        if (error instanceof RequestValidationError) {
            return new RequestValidationException((RequestValidationError) error);
        } else if (status == HttpStatus.SC_NOT_FOUND) {
            return new NotFoundException(error);
        } else if (status == HttpStatus.SC_CONFLICT) {
            return new ConcurrentUpdateException(error);
        } else if (400 <= status && status < 500) {
            return new UserErrorClientException(error);
        } else {
            return new ServiceInternalErrorException(error);
        }
    }

    private ClientException parseHttpEx(MediaType responseType, WebApplicationException webAppEx, String url) throws BadResponseFromServerException {
        for (Map.Entry<MediaType, Class<? extends ApiError>> entry : mediaTypeToApiErrorClass.entrySet()) {
            // isCompatible accepts wildcards, so the first entry in table order that matches
            // decides the error class, even when a later entry would match exactly.
            if (entry.getKey().isCompatible(responseType)) {
                return apiErrorToClientEx(parseError(entry.getValue(), webAppEx, url));
            }
        }

        // The 304 check runs only when the body is not one of the known error types.
        if (webAppEx.getResponse().getStatus() == 304) {
            return new NotModifiedException(webAppEx.getMessage(), webAppEx);
        } else {
            return unexpectedHttpError(webAppEx, url);
        }

    }

    private <ErrorType> ErrorType parseError(Class<ErrorType> errorClass, WebApplicationException webAppEx, String url) throws BadResponseFromServerException {
        final ErrorType entity;
        final Response response = webAppEx.getResponse();
        try {
            entity = response.readEntity(errorClass);
        } catch (ProcessingException e) {
            throw unreadableErrorResponse(e, url, dumpResponse(response, webAppEx));
        } catch (IllegalStateException e) {
            // An IllegalStateException from readEntity, raised when the response is closed or its
            // entity was already consumed, is escalated to AssertionError rather than becoming a
            // ClientException.
            throw new AssertionError(e);
        }

        // A body that parses but breaks the constraints of its class is reported as a bad server
        // response instead of being mapped by status.
        final Set<ConstraintViolation<ErrorType>> violations = validator.validate(entity);
        if (!violations.isEmpty()) {
            throw invalidErrorResponse(violations, dumpResponse(response, webAppEx), url);
        }

        return entity;
    }

    private BadResponseFromServerException unreadableErrorResponse(Exception parseEx, String url, String responseDump) {
        return new BadResponseFromServerException(String.format(
                "%s (%s): Response couldn't be parsed: %s. Response: %s",
                COMM_FAIL_PREFIX,
                url,
                parseEx.getMessage(),
                responseDump
        ), parseEx);
    }

    private <ErrorType> BadResponseFromServerException invalidErrorResponse(Set<ConstraintViolation<ErrorType>> violations, String responseDump, String url) {
        final List<String> errorMessages = new ArrayList<>();
        for (ConstraintViolation<ErrorType> violation : violations) {
            // Collects each violation's message; the iteration order of the set decides their
            // order in the text.
            errorMessages.add(violation.getMessage());
        }

        return new BadResponseFromServerException(String.format(
                "%s (%s): Response couldn't be parsed. Problems: %s. Response: %s.",
                COMM_FAIL_PREFIX,
                url,
                errorMessages.toString(),
                responseDump
        ));
    }

    private TransportException unexpectedHttpError(WebApplicationException e, String url) {
        return new TransportException(String.format(
                "%s (%s): Unexpected HTTP error %d: %s",
                COMM_FAIL_PREFIX,
                url,
                e.getResponse().getStatus(),
                dumpResponse(e.getResponse(), e)),
                e
        );
    }

    private TransportException communicationFailure(ProcessingException ex, String url) {
        return new TransportException(String.format(
                "%s (%s): %s.",
                COMM_FAIL_PREFIX,
                url,
                ex.getMessage()),
                ex
        );
    }

    /**
     * toString includes the exception's class name, which tells a local failure apart from a
     * server error in the message.
     */
    private ClientException internalError(Exception e, String url) {
        return new ClientException(
                String.format("Internal error: %s. URL: %s", e.toString(), url),
                e
        );
    }

    private String dumpResponse(Response r, WebApplicationException e) {
        try {
            // Reading the body as a String consumes it; any failure, including a body that was
            // already read, falls back to the WebApplicationException message.
            return r.readEntity(String.class);
        } catch (Exception cantReadEntity) {
            return e.getMessage();
        }
    }
}
