/*
 * Turns a URL-encoded form body into an OAuthTokenRequest for JAX-RS. isReadable accepts only that
 * exact class. readFrom decodes the stream as UTF-8 and passes the first value of each of the
 * three fields to the request's constructor.
 */
package com.appdynamics.eum.auth.authentication.oauth.resource;

import org.eclipse.jetty.util.MultiMap;
import org.eclipse.jetty.util.UrlEncoded;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.Consumes;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.Provider;

/**
 * Reads an OAuthTokenRequest from a form post (username, password, token_type), the other body
 * that OAuthTokenResource consumes. The host registers it beside the resource.
 */
@Provider
@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
public class OAuthTokenRequestFormReader implements MessageBodyReader<OAuthTokenRequest> {

    @Override
    public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        // Compares by identity, so this provider does not read a subclass of OAuthTokenRequest.
        return type == OAuthTokenRequest.class;
    }

    @Override
    public OAuthTokenRequest readFrom(Class<OAuthTokenRequest> type, Type genericType, Annotation[] annotations,
                                      MediaType mediaType, MultivaluedMap<String, String> headers, InputStream body)
            throws IOException {
        MultiMap<String> form = new MultiMap<>();
        UrlEncoded.decodeTo(body, form, StandardCharsets.UTF_8, -1, -1);
        // getValue(name, 0) takes the first occurrence of a repeated field, and a field missing
        // from the form reaches the constructor as null.
        return new OAuthTokenRequest(form.getValue("username", 0), form.getValue("password", 0), form.getValue("token_type", 0));
    }
}
