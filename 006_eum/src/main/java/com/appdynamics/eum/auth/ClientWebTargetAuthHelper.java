/*
 * Sends authenticated GET, DELETE, POST and PUT requests through JAX-RS, letting a Credentials
 * object add its auth headers before each call. Every method follows the same order: it builds the
 * request, passes it with a path and the HTTP verb to Credentials.addToResource, sends it and
 * reads the reply into the requested type. Any Exception along the way goes to the shared
 * ClientErrorHandler, which turns it into a ClientException; that exception is logged at debug
 * level and thrown.
 */
package com.appdynamics.eum.auth;

import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.rest.client.ClientErrorHandler;
import com.appdynamics.eum.rest.client.exception.ClientException;

import javax.ws.rs.HttpMethod;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;

import org.slf4j.Logger;

public class ClientWebTargetAuthHelper {
    private final ClientErrorHandler clientErrorHandler;
    private final Logger logger;

    public ClientWebTargetAuthHelper(ClientErrorHandler clientErrorHandler, Logger logger) {
        this.clientErrorHandler = clientErrorHandler;
        this.logger = logger;
    }

    /**
     * Reads the reply as a GenericType, for bodies such as a typed list that a plain Class can't
     * express.
     */
    public <T> T getWithAuth(GenericType<T> gt, WebTarget webTarget, String accept, Credentials credentials) throws ClientException {
        try {
            // The credentials receive only the URI path of the target, without scheme, host or
            // query, so credentials that sign requests sign just that path and the verb.
            final Invocation.Builder builder = credentials.addToResource(webTarget.request(), webTarget.getUri().getPath(), HttpMethod.GET)
                    .accept(accept);
            return builder.get(gt);
        }
        catch (Exception e) {
            final ClientException wrappedEx = clientErrorHandler.wrapException(e, webTarget);
            // Logging before the throw keeps a debug trace even if the caller swallows the
            // exception.
            logger.debug("Request failed:", wrappedEx);
            throw wrappedEx;
        }
    }

    /**
     * Works on a builder the caller already made, so the path passed to the credentials and the
     * uri used in error messages come in separately and are not checked against the builder.
     */
    public <T> T getWithAuth(Class<T> c, Invocation.Builder builder, String path, String uri, String accept, Credentials credentials) throws ClientException {
        try {
            return credentials.addToResource(builder, path, HttpMethod.GET)
                    .accept(accept)
                    .get(c);
        }
        catch (Exception e) {
            final ClientException wrappedEx = clientErrorHandler.wrapException(e, uri);
            logger.debug("Request failed:", wrappedEx);
            throw wrappedEx;
        }
    }


    public <T> T getWithAuth(Class<T> c, WebTarget webTarget, String accept, Credentials credentials) throws ClientException {
        try {
            final Invocation.Builder builder = credentials.addToResource(
                    webTarget.request(), webTarget.getUri().getPath(), HttpMethod.GET)
                    .accept(accept);
            return builder.get(c);
        }
        catch (Exception e) {
            final ClientException wrappedEx = clientErrorHandler.wrapException(e, webTarget);
            logger.debug("Request failed:", wrappedEx);
            throw wrappedEx;
        }
    }

    /**
     * Sends DELETE and discards the reply; only an exception signals failure.
     */
    public void deleteWithAuth(WebTarget webTarget, Credentials credentials) throws ClientException {
        try {
            Invocation.Builder builder = credentials.addToResource(
                    webTarget.request(), webTarget.getUri().getPath(), HttpMethod.DELETE);

            builder.delete();
        }
        catch (Exception e) {
            final ClientException wrappedEx = clientErrorHandler.wrapException(e, webTarget);
            logger.debug("Request failed:", wrappedEx);
            throw wrappedEx;
        }
    }

    public <T> T postWithAuth(Class<T> c, Object entity, WebTarget webTarget, String accept, String type, Credentials credentials) throws ClientException {
        try {
            // The Accept type is set when the request is created, before the credentials add their
            // headers.
            Invocation.Builder builder = webTarget.request(accept);

            builder = credentials.addToResource(builder, webTarget.getUri().getPath(), HttpMethod.POST);

            // The body is written with the given media type, while accept decides the format the
            // reply is read from into c.
            return builder.post(Entity.entity(entity, type), c);
        }
        catch (Exception e) {
            final ClientException wrappedEx = clientErrorHandler.wrapException(e, webTarget);
            logger.debug("Request failed:", wrappedEx);
            throw wrappedEx;
        }
    }

    /**
     * Posts a fixed plain-text body; accept is varargs, so a call with none creates a request with
     * no Accept header.
     */
    public <T> T postWithAuthBogusEntity(Class<T> c, WebTarget webTarget, Credentials credentials, String... accept) throws ClientException {
        try {
            Invocation.Builder builder = webTarget.request(accept);

            builder = credentials.addToResource(builder, webTarget.getUri().getPath(), HttpMethod.POST);

            return builder.post(Entity.entity("bogusEntity", MediaType.TEXT_PLAIN), c);
        }
        catch (Exception e) {
            final ClientException wrappedEx = clientErrorHandler.wrapException(e, webTarget);
            logger.debug("Request failed:", wrappedEx);
            throw wrappedEx;
        }
    }

    public <T> T postWithAuthBogusEntity(Class<T> c, WebTarget webTarget, String accept, Credentials credentials) throws ClientException {
        try {
            Invocation.Builder builder = webTarget.request(accept);

            builder = credentials.addToResource(builder, webTarget.getUri().getPath(), HttpMethod.POST);

            return builder.post(Entity.entity("bogusEntity", MediaType.TEXT_PLAIN), c);
        }
        catch (Exception e) {
            final ClientException wrappedEx = clientErrorHandler.wrapException(e, webTarget);
            logger.debug("Request failed:", wrappedEx);
            throw wrappedEx;
        }
    }

    /**
     * type serves both as the body's media type and as the Accept header, so the reply is expected
     * in the same format as the entity sent.
     */
    public <T> T putWithAuth(Class<T> c, T entity, WebTarget webTarget, String type, Credentials credentials) throws ClientException {
        try {
            final Invocation.Builder builder = credentials.addToResource(webTarget.request(), webTarget.getUri().getPath(), HttpMethod.PUT)
                    .accept(type);
            return builder.put(Entity.entity(entity, type), c);
        }
        catch (Exception e) {
            final ClientException wrappedEx = clientErrorHandler.wrapException(e, webTarget);
            logger.debug("Request failed:", wrappedEx);
            throw wrappedEx;
        }
    }
}
