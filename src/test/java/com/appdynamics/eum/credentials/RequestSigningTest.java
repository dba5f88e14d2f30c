/*
 * Checks the headers that two credential types add to an outgoing JAX-RS request, catching them in
 * a client filter that aborts the request before it leaves the process. Basic credentials are
 * checked against a fixed Authorization value. Symmetric-key credentials are checked by
 * recomputing their SHA-512 token from the method, the path, the secret and the time header they
 * sent.
 */
package com.appdynamics.eum.credentials;

import static org.junit.Assert.assertEquals;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.ClientRequestFilter;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.junit.Test;

public class RequestSigningTest {

    /** Signs a request and reads back the headers it would send, without sending it. */
    private static MultivaluedMap<String, Object> headersOf(Credentials credentials, String path, String method) {
        // A list rather than a plain variable, because the filter lambda can only capture
        // effectively final locals.
        List<MultivaluedMap<String, Object>> seen = new ArrayList<>();
        WebTarget target = ClientBuilder.newClient().register((ClientRequestFilter) request -> {
            seen.add(request.getHeaders());
            // Aborting with 200 gives invoke a response without any connection to localhost being
            // made.
            request.abortWith(Response.ok().build());
        }).target("http://localhost" + path);
        // The path and method given to the credentials must match the target and the build call,
        // since the symmetric signature covers them.
        Invocation.Builder builder = credentials.addToResource(target.request(), path, method);
        builder.build(method).invoke().close();
        // One invocation runs the filter once, so the first entry holds this request's headers.
        return seen.get(0);
    }

    @Test
    public void basicCredentialsSendAccountAndLicenseKey() {
        MultivaluedMap<String, Object> headers = headersOf(new BasicAuthCredentials("user", "pass"), "/v2/x", "GET");
        // Basic credentials produce a single Authorization header using the Basic scheme.
        assertEquals("Basic dXNlcjpwYXNz", headers.getFirst("Authorization"));
    }

    @Test
    public void symmetricKeyCredentialsSignMethodPathKeyAndTime() {
        MultivaluedMap<String, Object> headers = headersOf(new SymmetricKeyCredentials(
                com.google.common.base.Optional.of("acme"), "collector", "secret"), "/v1/account", "DELETE");
        // The time is taken from the header that was sent, so the expected token uses the same
        // value rather than the clock.
        long time = Long.parseLong(headers.getFirst("AppD-Auth-Time").toString());
        // The token is the lower-case hex SHA-512 of method, path, secret and time joined in that
        // order, here DELETE, /v1/account, secret, then the time digits.
        String expected = Hashing.sha512().hashString("DELETE/v1/account" + "secret" + time, StandardCharsets.UTF_8).toString();
        assertEquals(expected, headers.getFirst("AppD-Auth-Token"));
        assertEquals("collector", headers.getFirst("AppD-Auth-Client"));
        // The optional account name is sent in its own header when present.
        assertEquals("acme", headers.getFirst("AppD-Auth-Account"));
    }
}
