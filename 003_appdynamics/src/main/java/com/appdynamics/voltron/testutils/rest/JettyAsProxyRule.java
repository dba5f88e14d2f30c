/*
 * JUnit rule that runs a Jetty forward proxy on a fixed port. Every request passes through a
 * BasicAuthServletFilter configured for Proxy-Authorization with a 407 challenge. A ProxyServlet
 * then forwards the request with an extra marker header. Auth is off after before() until a test
 * enables it, and the filter's client sets show which connections were challenged or sent
 * credentials up front.
 */
package com.appdynamics.voltron.testutils.rest;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import javax.servlet.DispatcherType;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.client.api.Request;
import org.eclipse.jetty.proxy.ProxyServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.rules.ExternalResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Test proxy that forwards incoming calls to their target, adding a marker header and optionally
 * requiring proxy basic authentication.
 */
public class JettyAsProxyRule extends ExternalResource {

    private static final Logger log = LoggerFactory.getLogger(JettyAsProxyRule.class);

    public static final String HEADER_NAME = "X-ProxyAddedHeader";
    public static final String HEADER_VALUE = "Added for testing";


    public static final String USERNAME = "proxyUser";
    public static final String PASSWORD = "proxyPass";


    private final int port;

    private Server server;
    private String baseUrl;

    private static final String PROXY_REQ_AUTHORIZATION_HEADER = "Proxy-Authorization";
    private static final String PROXY_RESP_CHALLENGE_HEADER = "Proxy-Authenticate";
    private BasicAuthServletFilter authFilter;


    public JettyAsProxyRule(int port) {
        this.port = port;
    }

    @Override
    public void before() throws Throwable {
        baseUrl = "http://localhost:" + port ;
        server = new Server(port);
        // Status 407 with the Proxy-Authorization and Proxy-Authenticate headers is the proxy form
        // of the Basic challenge; the only accepted login is USERNAME/PASSWORD.
        authFilter = new BasicAuthServletFilter(PROXY_REQ_AUTHORIZATION_HEADER, PROXY_RESP_CHALLENGE_HEADER, 407, Collections.singletonMap(USERNAME, PASSWORD));

        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        context.addFilter(new FilterHolder(authFilter),"/*",EnumSet.allOf(DispatcherType.class));
        context.addServlet(new ServletHolder(new ProxyServlet() {
            @Override
            protected void sendProxyRequest(HttpServletRequest clientRequest, HttpServletResponse proxyResponse, Request proxyRequest) {
                // Runs for each request forwarded upstream, so target servers can detect that the
                // call came through this proxy.
                proxyRequest.header(HEADER_NAME, HEADER_VALUE);
                super.sendProxyRequest(clientRequest, proxyResponse, proxyRequest);
            }
        }), "/*");
        server.setHandler(context);
        server.start();
        // Ensures auth and preemptive auth are disabled and the tracking sets are empty when a
        // test starts.
        this.reset();
    }

    @Override
    protected void after() {
        try {
            if (server != null) {
                server.stop();
            }
        } catch (Exception e) {
            log.info("Failed to shutdown server");
        }
    }

    /**
     * Only valid after before(), since authFilter is created there.
     */
    public void setAuthEnabled(boolean enabled) {
        authFilter.setAuthEnabled(enabled);
    }

    public void setPreemptiveAuthAllowed(boolean preemptiveAuthAllowed) {
        authFilter.setPreemptiveAuthAllowed(preemptiveAuthAllowed);
    }

    public void reset() {
        authFilter.clean();
    }

    public Set<InetSocketAddress> getSeenClients() {
        return authFilter.getSeenClients();
    }

    public Set<InetSocketAddress> getChallengedClients() {
        return authFilter.getChallengedClients();
    }

    public Set<InetSocketAddress> getPreemptiveClient() {
        return authFilter.getPreemptiveClients();
    }

    public int getPort() {
        return port;
    }

    public Server getServer() {
        return server;
    }

    public String getBaseUrl() {
        return baseUrl;
    }



}
