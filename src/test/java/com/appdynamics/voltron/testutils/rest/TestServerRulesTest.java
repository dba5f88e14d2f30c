/*
 * Exercises the shared test servers from a java.net.http client: a Jersey app on Jetty with one
 * JSON resource, reachable over plain HTTP and over TLS, with basic auth switched on per test, and
 * a forwarding proxy that adds its own header. The proxy is a class rule, so it is started once
 * for the whole class on a free port. The key stores and the server are per-test rules, so auth
 * settings made in one test don't carry into the next. Every request goes through get, which adds
 * an Authorization header only when one is given.
 */
package com.appdynamics.voltron.testutils.rest;

import static org.junit.Assert.assertEquals;

import com.appdynamics.voltron.test.utils.HttpUtils;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;

/**
 * The test HTTP servers: Jersey on Jetty behind basic auth, over HTTP and HTTPS, and the proxy.
 */
public class TestServerRulesTest {

    /**
     * Echoes the proxy's header back so a test can tell whether a request passed through the
     * proxy; a direct request has no such header and the field comes back as null.
     */
    @Path("/hello")
    public static class HelloResource {
        @GET
        @Produces(MediaType.APPLICATION_JSON)
        public Greeting hello(@HeaderParam(JettyAsProxyRule.HEADER_NAME) String proxyHeader) {
            return new Greeting("hello", proxyHeader);
        }
    }

    /**
     * The tests compare replies to literal JSON strings built from these two field names, so
     * renaming either field breaks them.
     */
    public static class Greeting {
        public String text;
        public String proxyHeader;

        public Greeting(String text, String proxyHeader) {
            this.text = text;
            this.proxyHeader = proxyHeader;
        }
    }

    @ClassRule
    public static final JettyAsProxyRule PROXY = new JettyAsProxyRule(HttpUtils.findFreePortOrFail());

    @Rule
    public final KeyStores keyStores = new KeyStores();

    @Rule
    public final JettyWithJerseyRule server = new JettyWithJerseyRule() {
        @Override
        protected void addClasses(Set<Class<?>> classes) {
            classes.add(HelloResource.class);
        }

        @Override
        protected boolean enableSsl() {
            return true;
        }
    };

    @Test
    public void servesResourcesBehindBasicAuth() throws Exception {
        server.setAuthEnabled(true);
        server.setPreemptiveAuthAllowed(true);

        // A request with no Authorization header at all must get 401; the next one sends
        // USERNAME:PASSWORD base64-encoded.
        assertEquals(401, get(HttpClient.newHttpClient(), server.getBaseUrl(), null).statusCode());
        HttpResponse<String> reply = get(HttpClient.newHttpClient(), server.getBaseUrl(),
                basic(JettyWithJerseyRule.USERNAME + ":" + JettyWithJerseyRule.PASSWORD));
        assertEquals(200, reply.statusCode());
        // proxyHeader is null because this request went straight to the server, not through the
        // proxy.
        assertEquals("{\"text\":\"hello\",\"proxyHeader\":null}", reply.body());
    }

    @Test
    public void malformedCredentialsAreRefusedWith401() throws Exception {
        server.setAuthEnabled(true);
        server.setPreemptiveAuthAllowed(true);

        // A bare scheme with no token, and a username with an empty password, must both be refused
        // with 401 rather than fail in some other way.
        assertEquals(401, get(HttpClient.newHttpClient(), server.getBaseUrl(), "Basic").statusCode());
        assertEquals(401, get(HttpClient.newHttpClient(), server.getBaseUrl(),
                basic(JettyWithJerseyRule.USERNAME + ":")).statusCode());
    }

    @Test
    public void servesHttpsWithTheTestKeyStores() throws Exception {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The client trusts only the certificates in the test trust store, so this passes only
        // when the HTTPS connector presents a certificate that store accepts.
        trust.init(keyStores.getClientTrustStore());
        SSLContext ssl = SSLContext.getInstance("TLSv1.2");
        ssl.init(null, trust.getTrustManagers(), null);

        // No Authorization header is sent: this test leaves auth as the rule sets it up and
        // expects 200.
        HttpResponse<String> reply = get(HttpClient.newBuilder().sslContext(ssl).build(), server.getSecureBaseUrl(), null);

        assertEquals(200, reply.statusCode());
    }

    @Test
    public void proxyForwardsWithItsHeader() throws Exception {
        // Every request from this client goes to the proxy on PROXY's port, which forwards it to
        // the server.
        HttpClient client = HttpClient.newBuilder()
                .proxy(ProxySelector.of(new InetSocketAddress("localhost", PROXY.getPort()))).build();

        HttpResponse<String> reply = get(client, server.getBaseUrl(), null);

        assertEquals(200, reply.statusCode());
        // The proxy's header reaching the resource shows that the request went through the proxy.
        assertEquals("{\"text\":\"hello\",\"proxyHeader\":\"" + JettyAsProxyRule.HEADER_VALUE + "\"}", reply.body());
    }

    /**
     * Builds a Basic header value; for example, "u:p" becomes "Basic dTpw".
     */
    private static String basic(String credentials) {
        return "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Sends a GET to baseUrl plus /hello and reads the body as a string. A null authorization
     * sends no header, and any other value is sent as it is, which is how the malformed-credential
     * test passes "Basic" alone.
     */
    private static HttpResponse<String> get(HttpClient client, String baseUrl, String authorization) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(baseUrl + "/hello"));
        if (authorization != null) {
            request.header("Authorization", authorization);
        }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }
}
