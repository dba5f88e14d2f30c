/*
 * Wraps JAX-RS request building so each GET, POST, PUT and DELETE helper signs the request with
 * the given Credentials for its HTTP method and target path, applies caller-supplied
 * BuilderModifier steps in order, performs the call and buffers any Response so it stays readable
 * afterwards. Exceptions raised in a helper are passed through the ClientErrorHandler, logged and
 * rethrown as a ClientException. The OPTIONS probe may instead throw a TransportException. The
 * ...AndRetries variants loop over the matching plain helper, repeating only while the failure
 * text contains the configured retry code, up to the configured attempt count.
 */
package com.appdynamics.eum.rest.client;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;
import org.slf4j.Logger;
import com.appdynamics.eum.credentials.BasicAuthCredentials;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.credentials.HmacAccountAuthCredentials;
import com.appdynamics.eum.credentials.HmacAuthCredentials;
import com.appdynamics.eum.rest.client.exception.ClientException;
import com.appdynamics.eum.rest.client.exception.TransportException;

import java.net.HttpURLConnection;
import java.util.Optional;

public class RestClient {
    /**
     * Defaults used by the two-argument constructor: retry when the failure text contains "502",
     * making at most 3 calls in total.
     */
    private static final String DEFAULT_RETRY_STATUS_CODE = "502";
    private static final int DEFAULT_RETRY_ATTEMPTS = 3;
    private final ClientErrorHandler clientErrorHandler;
    private final Logger logger;

    /**
     * A ready-made modifier that adds an Accept-Encoding: gzip header; pass it in the modifiers
     * array of any helper.
     */
    public final BuilderModifier acceptGzipEncoding = builder -> builder.header("Accept-Encoding",  "gzip");
    /**
     * Matched as a plain substring of the failure text, not parsed as a number.
     */
    private final String retryOnStatusCode;
    /**
     * Total number of calls a retry loop makes, counting the first one; with 0 or less the loop
     * body never runs.
     */
    private final int numberOfRetryAttempts;

    /**
     * Retry settings are fixed per instance and shared by every ...AndRetries method.
     */
    public RestClient(ClientErrorHandler clientErrorHandler, Logger logger, String retryOnStatusCode, int numberOfRetryAttempts){
        this.clientErrorHandler = clientErrorHandler;
        this.logger = logger;
        this.retryOnStatusCode = retryOnStatusCode;
        this.numberOfRetryAttempts = numberOfRetryAttempts;
    }

    public RestClient(ClientErrorHandler clientErrorHandler, Logger logger){
        this.clientErrorHandler = clientErrorHandler;
        this.logger = logger;
        this.retryOnStatusCode = DEFAULT_RETRY_STATUS_CODE;
        this.numberOfRetryAttempts = DEFAULT_RETRY_ATTEMPTS;
    }

    /**
     * Chooses the account name by concrete credentials type: HMAC auth credentials already yield
     * an Optional, the other two known types are wrapped, and any other type, including null,
     * gives empty.
     */
    public Optional<String> getCredentialsAccountName(Credentials credentials) {
        if (credentials instanceof HmacAuthCredentials) {
           return ((HmacAuthCredentials) credentials).getAccountName();
        } else if (credentials instanceof HmacAccountAuthCredentials) {
            return Optional.of(((HmacAccountAuthCredentials) credentials).getAccountName());
        } else if (credentials instanceof BasicAuthCredentials) {
            return Optional.of(((BasicAuthCredentials) credentials).getAccountName());
        } else {
            return Optional.empty();
        }
    }

    /**
     * Signs the request for GET on the target's path, sets Accept, then applies the modifiers; the
     * GenericType form lets callers read parameterized types such as lists, and the result is
     * returned without buffering.
     */
    public <T> T getWithAuth(final GenericType<T> gt, final WebTarget webTarget, final String accept,
                             final Credentials credentials, final BuilderModifier... modifiers)
        throws ClientException {
        try {
            Invocation.Builder builder = credentials.addToResource(webTarget.request(), webTarget.getUri().getPath(), "GET")
                    .accept(accept);
            builder = applyModifiers(builder, modifiers);
            return builder.get(gt);
        } catch (Exception e) {
            throw logAndWrapIntoClientException(webTarget, e);
        }
    }

    public <T> T getWithAuth(final Class<T> c, final WebTarget webTarget, final String accept, final Credentials credentials,
            final BuilderModifier... modifiers) throws ClientException {
        try {
            Invocation.Builder builder = credentials.addToResource(webTarget.request(), webTarget.getUri().getPath(), "GET")
                    .accept(accept);
            builder = applyModifiers(builder, modifiers);
            T response = builder.get(c);
            // Only a raw Response is buffered, so its body can still be read after this returns;
            // for other types the body has already been read into the result.
            if (c == Response.class) {
                ((Response) response).bufferEntity();
            }
            return response;
        } catch (Exception e) {
            throw logAndWrapIntoClientException(webTarget, e);
        }
    }

    /**
     * Calls getWithAuth repeatedly. With 3 attempts and a matching failure each time, attempt 1
     * fails and loops, attempt 2 likewise, attempt 3 rethrows, so three requests go out with no
     * delay between them. A non-matching failure is rethrown at once.
     */
    public <T> T getWithAuthAndRetries(final Class<T> c, final WebTarget webTarget, final String accept, final Credentials credentials,
                              final BuilderModifier... modifiers) throws ClientException {
        int attempt = 1;

        while (attempt <= numberOfRetryAttempts) {
            try {
                return getWithAuth(c, webTarget, accept, credentials, modifiers);
            } catch (ClientException e) {
                // Whether to retry is decided by a substring match of retryOnStatusCode against
                // the failure text (see failureText). Any message containing "502" matches, not
                // only a 502 status line.
                String responseStatus = failureText(e);
                if (responseStatus.contains(retryOnStatusCode)) {
                    // Last allowed attempt: stop retrying and surface this failure.
                    if (attempt == numberOfRetryAttempts) {
                        throw e;
                    }
                }
                else {
                    throw e;
                }
            } attempt++;
        }
            // Reached only when numberOfRetryAttempts is 0 or less, so no request was sent.
            return null;
    }

    /**
     * The response is buffered and dropped. Because the Response-returning post does not raise on
     * error statuses, only failures in signing, sending or buffering reach the catch.
     */
    public <T> void postWithAuth(final T entity, final WebTarget webTarget, final String type, final Credentials credentials,
            final BuilderModifier... modifiers) throws ClientException {
        try {
            Invocation.Builder builder = credentials.addToResource(webTarget.request(), webTarget.getUri().getPath(), "POST");

            builder = applyModifiers(builder, modifiers);

            Response response = builder.post(Entity.entity(entity, type));
            response.bufferEntity();
        } catch (Exception e) {
            throw logAndWrapIntoClientException(webTarget, e);
        }
    }

    /**
     * Uses the request media type as the Accept type too.
     */
    public <T, E> T postWithAuth(final Class<T> c, final E entity, final WebTarget webTarget, final String type,
            final Credentials credentials, final BuilderModifier... modifiers) throws ClientException {
        return postWithAuth(c, entity, webTarget, type, type, credentials, modifiers);
    }

    /**
     * Reading into a non-Response type makes the client raise on error statuses, and those
     * exceptions are wrapped in the catch like any other.
     */
    public <T, E> T postWithAuth(final Class<T> c, final E entity, final WebTarget webTarget, final String type, final String accept,
            final Credentials credentials, final BuilderModifier... modifiers) throws ClientException {
        try {
            Invocation.Builder builder = credentials.addToResource(webTarget.request(), webTarget.getUri().getPath(), "POST")
                    .accept(accept);

            builder = applyModifiers(builder, modifiers);

            T response =  builder.post(Entity.entity(entity, type), c);
            if (c == Response.class) {
                ((Response) response).bufferEntity();
            }
            return response;
        } catch (Exception e) {
            throw logAndWrapIntoClientException(webTarget, e);
        }
    }

    /**
     * For endpoints that take no body; the request is still signed for POST on the target path,
     * and the result is handled as in the typed postWithAuth.
     */
    public <T> T postWithAuthEmptyBody(final Class<T> c, final WebTarget webTarget, final String accept, final Credentials credentials,
            final BuilderModifier... modifiers) throws ClientException {
        try {
            Invocation.Builder builder = credentials.addToResource(webTarget.request(), webTarget.getUri().getPath(), "POST")
                    .accept(accept);

            builder = applyModifiers(builder, modifiers);

            // A placeholder body is sent since the POST carries no real payload
            T response =  builder.post(Entity.entity("bogusEntity", "text/plain"), c);
            if (c == Response.class) {
                ((Response) response).bufferEntity();
            }
            return response;
        } catch (Exception e) {
            throw logAndWrapIntoClientException(webTarget, e);
        }
    }

    /**
     * Sends type as both the entity's Content-Type and the Accept type, then delegates to the
     * retrying form below.
     */
    public <T, E> T postWithAuthAndRetries(final Class<T> c, final E entity, final WebTarget webTarget, final String type,
             final Credentials credentials, final BuilderModifier... modifiers) throws ClientException {
        return postWithAuthAndRetries(c, entity, webTarget, type, type, credentials, modifiers);
    }

    /**
     * Same retry loop as getWithAuthAndRetries around the typed postWithAuth; a POST that failed
     * with a matching code is sent again in full, so the endpoint may receive up to
     * numberOfRetryAttempts copies.
     */
    public <T, E> T postWithAuthAndRetries(final Class<T> c, final E entity, final WebTarget webTarget, final String type, final String accept,
                                            final Credentials credentials, final BuilderModifier... modifiers) throws ClientException {
        int attempt = 1;

        while (attempt <= numberOfRetryAttempts) {
            try {
                return postWithAuth(c, entity, webTarget, type, accept, credentials, modifiers);
            } catch (ClientException e) {
                String responseStatus = failureText(e);
                if (responseStatus.contains(retryOnStatusCode)) {
                    if (attempt == numberOfRetryAttempts) {
                        throw e;
                    }
                }
                else {
                    throw e;
                }
            } attempt++;
        }
        // Reached only when numberOfRetryAttempts is 0 or less.
        return null;
    }

    /**
     * Like the void postWithAuth: no Accept header, and the response is buffered and dropped.
     */
    public <T> void putWithAuth(final T entity, final WebTarget webTarget, final String type, final Credentials credentials,
            final BuilderModifier... modifiers) throws ClientException {
        try {
            Invocation.Builder builder = credentials.addToResource(webTarget.request(), webTarget.getUri().getPath(), "PUT");

            builder = applyModifiers(builder, modifiers);

            Response response = builder.put(Entity.entity(entity, type));
            response.bufferEntity();
        } catch (Exception e) {
            throw logAndWrapIntoClientException(webTarget, e);
        }
    }

    /**
     * The sent entity must have the result type T, and type serves as both Content-Type and
     * Accept; the result is not buffered even when T is Response.
     */
    public <T> T putWithAuth(final Class<T> c, final T entity, final WebTarget webTarget, final String type,
            final Credentials credentials, final BuilderModifier... modifiers) throws ClientException {
        try {
            Invocation.Builder builder = credentials.addToResource(webTarget.request(), webTarget.getUri().getPath(), "PUT")
                    .accept(type);

            builder = applyModifiers(builder, modifiers);
            return builder.put(Entity.entity(entity, type), c);
        } catch (Exception e) {
            throw logAndWrapIntoClientException(webTarget, e);
        }
    }

    /**
     * Lets the sent entity type E differ from the result type; buffering is decided by instanceof
     * on the actual result rather than by comparing c.
     */
    public <T, E> T putWithAuthAltEntity(final Class<T> c, final E entity, final WebTarget webTarget, final String type,
            final Credentials credentials, final BuilderModifier... modifiers) throws ClientException {
        try {
            Invocation.Builder builder = credentials.addToResource(webTarget.request(), webTarget.getUri().getPath(), "PUT").accept(type);

            builder = applyModifiers(builder, modifiers);

            T response = builder.put(Entity.entity(entity, type), c);
            if (response instanceof Response) {
                ((Response) response).bufferEntity();
            }
            return response;
        } catch (Exception e) {
            throw logAndWrapIntoClientException(webTarget, e);
        }
    }

    /**
     * GenericType form with separate Content-Type and Accept; with no Class to compare, instanceof
     * decides whether to buffer.
     */
    public <T, E> T putWithAuthAltEntity(final GenericType<T> c, final E entity, final WebTarget webTarget, final String type,
                                         final String accept, final Credentials credentials, final BuilderModifier... modifiers) throws ClientException {
        try {
            Invocation.Builder builder = credentials.addToResource(webTarget.request(), webTarget.getUri().getPath(), "PUT")
                    .accept(accept);

            builder = applyModifiers(builder, modifiers);

            T response = builder.put(Entity.entity(entity, type), c);
            if (response instanceof Response) {
                ((Response) response).bufferEntity();
            }
            return response;
        } catch (Exception e) {
            throw logAndWrapIntoClientException(webTarget, e);
        }
    }

    /**
     * DELETE with an Accept header; the response is buffered and dropped, so error statuses do not
     * raise here.
     */
    public void deleteWithAuth(final WebTarget webTarget, final String accept, final Credentials credentials,
            final BuilderModifier... modifiers) throws ClientException {
        try {
            Invocation.Builder builder = credentials.addToResource(webTarget.request(), webTarget.getUri().getPath(), "DELETE")
                    .accept(accept);

            builder = applyModifiers(builder, modifiers);

            Response response = builder.delete();
            response.bufferEntity();
        } catch (Exception e) {
            throw logAndWrapIntoClientException(webTarget, e);
        }
    }

    /**
     * Reads the response as c, so non-Response types make the client raise on error statuses, but
     * the result is discarded after buffering.
     */
    public <T> void deleteWithAuth(final Class<T> c, final WebTarget webTarget, final String accept, final Credentials credentials,
            final BuilderModifier... modifiers) throws ClientException {
        try {
            Invocation.Builder builder = credentials.addToResource(webTarget.request(), webTarget.getUri().getPath(), "DELETE")
                    .accept(accept);

            builder = applyModifiers(builder, modifiers);

            T response = builder.delete(c);
            if (c == Response.class) {
                ((Response) response).bufferEntity();
            }
        } catch (Exception e) {
            throw logAndWrapIntoClientException(webTarget, e);
        }
    }

    /**
     * Same as the form above, but hands the result back to the caller.
     */
    public <T> T deleteWithAuthAndRetVal(final Class<T> c, final WebTarget webTarget, final String accept, final Credentials credentials,
                           final BuilderModifier... modifiers) throws ClientException {
        try {
            Invocation.Builder builder = credentials.addToResource(webTarget.request(), webTarget.getUri().getPath(), "DELETE")
                    .accept(accept);

            builder = applyModifiers(builder, modifiers);

            T response = builder.delete(c);
            if (c == Response.class) {
                ((Response) response).bufferEntity();
            }
            return response;
        } catch (Exception e) {
            throw logAndWrapIntoClientException(webTarget, e);
        }
    }

    /**
     * DELETE without an Accept header, otherwise the same as the first void form.
     */
    public void deleteWithAuth(final WebTarget webTarget, final Credentials credentials,
            final BuilderModifier... modifiers) throws ClientException {
        try {
            Invocation.Builder builder = credentials.addToResource(webTarget.request(), webTarget.getUri().getPath(), "DELETE");

            builder = applyModifiers(builder, modifiers);

            Response response = builder.delete();
            response.bufferEntity();
        } catch (Exception e) {
            throw logAndWrapIntoClientException(webTarget, e);
        }
    }

    /**
     * Retries the Accept-less deleteWithAuth; with numberOfRetryAttempts 0 or less it returns
     * without sending anything. Since that delete does not raise on error statuses, a match can
     * come only from the text of exceptions raised while signing, sending or buffering.
     */
    public void deleteWithAuthAndRetries(final WebTarget webTarget, final Credentials credentials,
                                       final BuilderModifier... modifiers) throws ClientException {
        int attempt = 1;

        while (attempt <= numberOfRetryAttempts) {
            try {
                deleteWithAuth(webTarget, credentials, modifiers);
                // Success ends the method; the loop only continues after a matching failure that
                // was not on the last attempt.
                return;
            } catch (ClientException e) {
                String responseStatus = failureText(e);
                if (responseStatus.contains(retryOnStatusCode)) {
                    if (attempt == numberOfRetryAttempts) {
                        throw e;
                    }
                }
                else {
                    throw e;
                }
            } attempt++;
        }
    }

    /**
     * Same loop around the deleteWithAuth form that sets Accept.
     */
    public void deleteWithAuthAndRetries(final WebTarget webTarget, final String accept, final Credentials credentials,
                                         final BuilderModifier... modifiers) throws ClientException {
        int attempt = 1;

        while (attempt <= numberOfRetryAttempts) {
            try {
                deleteWithAuth(webTarget, accept, credentials, modifiers);
                return;
            } catch (ClientException e) {
                String responseStatus = failureText(e);
                if (responseStatus.contains(retryOnStatusCode)) {
                    if (attempt == numberOfRetryAttempts) {
                        throw e;
                    }
                }
                else {
                    throw e;
                }
            } attempt++;
        }
    }

    /**
     * Sends an OPTIONS request without credentials to test whether a feature is enabled: 402
     * returns false, any status from 200 to 399 (such as 204 or 302) returns true, and others such
     * as 404 or 500 become an exception. detailedLog only changes how transport errors are
     * reported.
     */
    public boolean optionsRequestToTestForFeature(final WebTarget webTarget, final boolean detailedLog) throws ClientException {
        try {
            Response response = webTarget.request().accept("*/*").options();
            // Buffering first lets the 402 branch read the body after the status check.
            response.bufferEntity();

            int status = response.getStatus();

            if (status == Response.Status.PAYMENT_REQUIRED.getStatusCode()) {
                String body = response.readEntity(String.class);
                logger.debug("OPTIONS request to " + webTarget.getUri() +
                        " returned 402: " + body);
                return false;
            } else if (HttpURLConnection.HTTP_OK <= status && status < HttpURLConnection.HTTP_BAD_REQUEST) {
                return true;
            } else {
                // Being inside the try, this is caught below and wrapped through the error handler
                // like any other failure.
                throw new WebApplicationException(response);
            }
        } catch (Exception e) {
            // With detailedLog off, transport failures bypass the error handler: a short debug
            // line is logged and a TransportException carrying the URI and cause is thrown. Any
            // other exception, or any exception when detailedLog is on, goes through
            // logAndWrapIntoClientException.
            if (!detailedLog && e instanceof ProcessingException) {
                logger.debug("Encountered exception with message: {} while processing OPTIONS request to {}.", e.getMessage(), webTarget.getUri().toString());
                throw new TransportException(String.format("Communication failure with service (%s): %s.", webTarget.getUri().toString(), e.getMessage()), e);
            } else {
                throw logAndWrapIntoClientException(webTarget, e);
            }
        }
    }

    /**
     * The message of the wrapped cause, or the exception's own message when it has none (errors
     * parsed from an ApiError body carry their HTTP status there).
     */
    private static String failureText(ClientException e) {
        // String.valueOf turns a null message into the text "null", so the contains checks in the
        // retry loops never receive null.
        return String.valueOf(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
    }

    /**
     * One step in building a request; each implementation returns the builder for the next step,
     * which may be the same instance.
     */
    public interface BuilderModifier {
        Invocation.Builder apply(Invocation.Builder builder);
    }

    /**
     * Applies modifiers left to right, each receiving the previous one's result; an empty array
     * returns the builder unchanged.
     */
    public Invocation.Builder applyModifiers(Invocation.Builder builder, BuilderModifier... modifiers) {
        for (BuilderModifier modifier : modifiers) {
            builder = modifier.apply(builder);
        }
        return builder;
    }

    /**
     * Returns rather than throws the wrapped exception, so callers write throw
     * logAndWrapIntoClientException(...) and the compiler sees that the catch block never
     * completes normally; the full exception is logged at debug level only.
     */
    private ClientException logAndWrapIntoClientException(final WebTarget webTarget, final Exception e) {
        final ClientException wrappedEx = clientErrorHandler.wrapException(e, webTarget);
        logger.debug("Request failed:", wrappedEx);
        return wrappedEx;
    }
}
