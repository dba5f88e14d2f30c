/*
 * Checks that JaxRsClient.Builder settings reach the underlying HTTP client, both the connection
 * pool limits and proxy credentials.
 */
package com.appdynamics.eum.rest.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Base64;
import java.util.Optional;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.client.Client;
import javax.ws.rs.core.Response;

import org.junit.Test;

public class JaxRsClientSettingsTest {

    @Test
    public void poolSizeAndLeaseTimeoutTakeEffect() throws Exception {
        try (ScriptedServer server = ScriptedServer.replying(200, "text/plain", "hello")) {
            Client client = new JaxRsClient.Builder()
                    .withTimingSettings(new JaxRsClient.TimingSettings(1000, 300, 1000, Optional.empty()))
                    .withMaxConnectionsPerRoute(1).withMaxTotalConnections(1).build();
            // With one connection allowed per route and in total, this unread response keeps the
            // only connection leased. The next request therefore cannot get one and fails with
            // ProcessingException once the timing settings' wait runs out.
            Response unread = client.target(server.url()).request().get();
            assertThrows(ProcessingException.class, () -> client.target(server.url()).request().get());
            // Closing the response gives the connection back to the pool, so the third request
            // succeeds.
            unread.close();
            assertEquals("hello", client.target(server.url()).request().get(String.class));
        }
    }

    @Test
    public void proxyGetsTheUserAndPassword() throws Exception {
        try (ScriptedServer proxy = new ScriptedServer((req, resp) -> {
            String login = req.getHeader("Proxy-Authorization");
            if (login == null) {
                // Without a Proxy-Authorization header the proxy sends a 407 Basic challenge. A
                // client that does not send credentials up front can then retry with them.
                resp.setStatus(407);
                resp.setHeader("Proxy-Authenticate", "Basic realm=\"proxy\"");
            } else {
                // Strips the 6-character "Basic " prefix and decodes the rest to "user:secret". It
                // then echoes the full request URL, which the proxy receives in absolute form.
                resp.getWriter().print(new String(Base64.getDecoder().decode(login.substring(6))) + " " + req.getRequestURL());
            }
        })) {
            Client client = new JaxRsClient.Builder()
                    .withProxyInfo(Optional.of(new ProxySettings("127.0.0.1", proxy.port(), "user", "secret"))).build();
            // The reply comes from the proxy, so the expected text proves that the credentials
            // were sent and that the target URL was forwarded through the proxy.
            assertEquals("user:secret http://localhost:9/page", client.target("http://localhost:9/page").request().get(String.class));
        }
    }
}
