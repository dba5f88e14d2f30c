package com.appdynamics.eum.auth.authentication.oauth.resource;

import com.google.common.base.Splitter;
import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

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
        return type == OAuthTokenRequest.class;
    }

    @Override
    public OAuthTokenRequest readFrom(Class<OAuthTokenRequest> type, Type genericType, Annotation[] annotations,
                                      MediaType mediaType, MultivaluedMap<String, String> headers, InputStream body)
            throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = CharStreams.toString(new InputStreamReader(body, StandardCharsets.UTF_8));
        for (String field : Splitter.on('&').omitEmptyStrings().split(text)) {
            int equals = field.indexOf('=');
            String name = equals < 0 ? field : field.substring(0, equals);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    equals < 0 ? "" : URLDecoder.decode(field.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return new OAuthTokenRequest(form.get("username"), form.get("password"), form.get("token_type"));
    }
}
