package com.appdynamics.eum.rest.client;

import com.appdynamics.eum.rest.ApiError;
import com.appdynamics.eum.rest.ApiErrorCodes;
import com.appdynamics.eum.rest.ErrorMediaTypes;
import com.appdynamics.eum.rest.RequestValidationError;
import com.appdynamics.eum.rest.client.exception.BadResponseFromServerException;
import com.appdynamics.eum.rest.client.exception.ClientException;
import com.appdynamics.eum.rest.client.exception.ConcurrentUpdateException;
import com.appdynamics.eum.rest.client.exception.NotFoundException;
import com.appdynamics.eum.rest.client.exception.RequestValidationException;
import com.appdynamics.eum.rest.client.exception.TransportException;
import com.google.common.base.Optional;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.ws.rs.core.MediaType;

/**
 * Reusable handling of certain errors which may occur calling REST API
 * endpoints, translating error responses into client exceptions.
 */
public class ClientErrorHandler {

    /**
     * Wrap the given Jersey client exception in something that is documented to
     * the user.
     */
    public ClientException wrapException(Exception clientEx, WebResource resource) {
        return wrapException(clientEx, resource.getURI().toString());
    }

    /**
     * Wrap the given Jersey client exception in something that is documented to
     * the user.
     */
    public ClientException wrapException(Exception clientEx, String url) {
        // A UniformInterfaceException carries an HTTP error response, so its body is parsed for a
        // specific error; a ClientHandlerException means no usable response arrived.
        if (clientEx instanceof UniformInterfaceException) {
            final UniformInterfaceException httpEx = (UniformInterfaceException)clientEx;
            final ClientResponse response = httpEx.getResponse();
            try {
                // Every read of the body, including the subclass hooks, must finish inside this
                // call, because the response is closed in the finally block before the exception
                // reaches the caller.
                return parseServiceEx(response.getType(), httpEx, response, url);
            } catch (BadResponseFromServerException e) {
                // A body that cannot be parsed or fails validation is itself a ClientException, so
                // it is returned like any other result rather than thrown.
                return e;
            } finally {
                response.close();
            }
        } else if (clientEx instanceof ClientHandlerException) {
            return communicationFailure((ClientHandlerException)clientEx, url);
        } else {
            // Any other exception is reported as an internal error.
            return internalError(clientEx, url);
        }
    }

    private static final String COMM_FAIL_PREFIX = "Communication failure with service";

    private final Validator validator;

    public ClientErrorHandler(Validator validator) {
        this.validator = validator;
    }

    public ClientErrorHandler() {
        // Builds a validator from the default Bean Validation factory, which needs a provider on
        // the classpath.
        this(Validation.buildDefaultValidatorFactory().getValidator());
    }

    /**
     * Subclasses can override to handle other error types.
     *
     * @param error
     *            The parsed error, which has content type
     *            ErrorMediaTypes#API_ERROR_JSON (when detected, the generic API
     *            error code translation will be performed. Use this to implement
     *            any custom translations based on error codes or messages.)
     * @param isRetryable
     *            True if the error is based on a response status code that is
     *            likely to be a temporary, transient error. See {@link
     *            TransportException#isRetryable} and {@link
     *            ApiErrorCodes#isProbablyTransientError(int)}.
     */
    protected Optional<? extends ClientException> parseAdditionalApiErrors(ApiError error, ClientResponse response,
                                                                           UniformInterfaceException httpEx,
                                                                           boolean isRetryable, String url) throws BadResponseFromServerException {
        // The default always returns a present value, so the generic fallback at the end of
        // parseServiceEx runs only when an override returns absent.
        return Optional.of(unexpectedHttpError(response, httpEx, isRetryable, url));
    }

    /**
     * Subclasses can override to handle user input errors other than ApiError
     * (e.g. model validation errors).
     *
     * @param response
     *            You can attempt to parse the body of this with something like {@code response.getEntity(MyEntityType.class)}, where MyEntityType can be marked up with validation annotations and passed through your model validator. This must be done before returning (do NOT lazily parse
     *            it, the response must be closed.
     * @param isRetryable
     *            True if the error is based on a response status code that is
     *            likely to be a temporary, transient error. See {@link
     *            TransportException#isRetryable} and {@link
     *            ApiErrorCodes#isProbablyTransientError(int)}.
     */
    protected Optional<? extends ClientException> parseAdditionalUserErrors(ClientResponse response,
                                                                            UniformInterfaceException httpEx,
                                                                            String url, boolean isRetryable) throws BadResponseFromServerException {
        // Same default as parseAdditionalApiErrors: always present, wrapping the response as an
        // unexpected HTTP error.
        return Optional.of(unexpectedHttpError(response, httpEx, isRetryable, url));
    }

    /**
     * Parse an appropriate exception out the the error response body returned
     * from the REST call, or report client error parsing it.
     */
    private ClientException parseServiceEx(MediaType responseType, UniformInterfaceException httpEx, ClientResponse response, String url) throws BadResponseFromServerException {
        int status = response.getStatus();
        // Retryability depends only on the status code and is passed to every hook and to the
        // fallback.
        boolean isRetryable = ApiErrorCodes.isProbablyTransientError(status);
        // Parse an appropriate exception out the the error response body
        // returned from the REST call
        if (ErrorMediaTypes.API_ERROR_JSON.isCompatible(responseType)) {
            final ApiError error = parasError(ApiError.class, response, httpEx, url);
            // 404 and 409 get dedicated exceptions only for API error bodies. The same statuses
            // with another media type go to parseAdditionalUserErrors.
            if (status == 404) {
                return new NotFoundException(error);
            } else if (status == 409) {
                return new ConcurrentUpdateException(error);
            }
            Optional<? extends ClientException> extraException = parseAdditionalApiErrors(error, response, httpEx, isRetryable, url);
            if (extraException.isPresent()) return extraException.get();
        } else if (ErrorMediaTypes.REQUEST_VALIDATION_ERROR_JSON.isCompatible(responseType)) {
            return new RequestValidationException(parasError(RequestValidationError.class, response, httpEx, url));
        } else {
            Optional<? extends ClientException> extraException = parseAdditionalUserErrors(response, httpEx, url, isRetryable);
            if (extraException.isPresent()) return extraException.get();
        }
        // Reached only when a hook returns absent. Both compatible-type checks fail on a null
        // response type, which also ends up in the else branch.
        return unexpectedHttpError(response, httpEx, isRetryable, url);
    }

    /**
     * Parse the error into a representation of specific error type. Throws
     * error if the error type does not validate!
     */
    protected <ErrorType> ErrorType parasError(Class<ErrorType> errorClass, ClientResponse response,
                                               UniformInterfaceException origEx, String url) throws BadResponseFromServerException {
        ErrorType entity;
        try {
            // Reads and consumes the body. A later dumpResponse may then fail to reread it and
            // fall back to the exception message.
            entity = response.getEntity(errorClass);
        } catch (ClientHandlerException e) {
            // Couldn't parse the API error entity. Report as a client communication error.
            throw unreadableErrorResponse(e, url, dumpResponse(response, origEx));
        } catch (UniformInterfaceException e) {
            // A UniformInterfaceException is treated as impossible here and raised as an Error
            // rather than a ClientException.
            throw new AssertionError(e);
        }
        // Validate the entity by Java Validation standards.
        Set<ConstraintViolation<ErrorType>> violations = validator.validate(entity);
        // An empty set means the parsed entity is accepted as is.
        if (!violations.isEmpty()) {
            // Don't trust the error from the server just yet.
            throw invalidErrorResponse(violations, dumpResponse(response, origEx), url);
        }
        return entity;
    }

    // //////////// Client Exceptions ////////////////

    private BadResponseFromServerException unreadableErrorResponse(Exception parseEx, String url, String responseDump) {
        return new BadResponseFromServerException(
                "Communication failure with service (" + url + "): Response couldn't be parsed: "
                        + parseEx.getMessage() + ". Response: " + responseDump, parseEx);
    }

    private <ErrorType> BadResponseFromServerException invalidErrorResponse(Set<ConstraintViolation<ErrorType>> violations, String responseDump, String url) {
        List<String> errorMessages = new ArrayList<String>();
        for (ConstraintViolation<ErrorType> violation : violations) {
            errorMessages.add(violation.getMessage());
        }
        return new BadResponseFromServerException(
                "Communication failure with service (" + url + "): Response couldn't be parsed. Problems: "
                        + errorMessages.toString() + ". Response: " + responseDump + ".");
    }

    private TransportException unexpectedHttpError(ClientResponse response, UniformInterfaceException httpEx,
                                                   boolean isRetryable, String url) {
        // Example message: "Communication failure with service (url): Unexpected HTTP error 503: "
        // followed by the body dump.
        return new TransportException("Communication failure with service (" + url + "): Unexpected HTTP error "
                + httpEx.getResponse().getStatus() + ": " + dumpResponse(response, httpEx), httpEx, isRetryable);
    }

    private TransportException communicationFailure(ClientHandlerException clientEx, String url) {
        // Connection-level failures are always reported as not retryable.
        return new TransportException(COMM_FAIL_PREFIX + " (" + url + "): " + clientEx.getMessage() + ".", clientEx, false);
    }

    private ClientException internalError(Exception e, String url) {
        return new ClientException("Internal error: " + e.toString() + ". URL: " + url, e);
    }

    private String dumpResponse(ClientResponse response, UniformInterfaceException httpEx) {
        try {
            // Falls back to the exception's own message whenever the body can't be read as text,
            // so building an error message never throws.
            return response.getEntity(String.class);
        } catch (Exception cantReadEntity) {
            return httpEx.getMessage();
        }
    }
}
