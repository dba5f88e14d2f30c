/*
 * JUnit rule that starts a Jetty server hosting a Jersey application, with a
 * BasicAuthServletFilter in front of every path plus optional HTTPS and gzip handling. Subclasses
 * shape the server through protected hooks for resource classes, singletons, extra servlets, the
 * Jersey path, SSL, client-certificate auth and the TLS protocol. before() builds and starts a
 * server only when none is running. after() stops it and clears the reference so the next before()
 * rebuilds it. The filter is recreated on each build, so auth settings made through this rule
 * apply only to the current server.
 */
package com.appdynamics.voltron.testutils.rest;

import com.appdynamics.voltron.serialization.SimDtoSerializationModule;
import com.appdynamics.voltron.test.utils.HttpUtils;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.DispatcherType;
import javax.servlet.Servlet;
import javax.ws.rs.core.Application;

import org.eclipse.jetty.http.HttpVersion;
import org.eclipse.jetty.server.ConnectionFactory;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.server.handler.gzip.GzipHandler;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;
import org.junit.rules.ExternalResource;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JettyWithJerseyRule extends ExternalResource {

    private static final Logger log = LoggerFactory.getLogger(JettyWithJerseyRule.class);

    public static final String USERNAME = "myUser";
    public static final String PASSWORD = "myPassword";

    private final String contextPath;
    private final Map<String, String> credentials;
    private final int port;
    private final int securePort;


    private Server server;
    private String baseUrl;
    private String secureBaseUrl;
    private BasicAuthServletFilter auth;
    private boolean sslEnabled;

    /**
     * A port of zero or less is replaced by HttpUtils.findFreePortOrFail(), so the secure port is
     * resolved even when SSL stays disabled. Credentials are copied, so later changes to the
     * caller's map have no effect.
     */
    public JettyWithJerseyRule(String contextPath, Map<String, String> credentials, int port, int securePort) {
        this.contextPath = contextPath;
        this.credentials = ImmutableMap.copyOf(credentials);
        this.port = port <= 0 ? HttpUtils.findFreePortOrFail() : port;
        this.securePort = securePort <= 0 ? HttpUtils.findFreePortOrFail() : securePort;
    }

    public JettyWithJerseyRule(String contextPath, Map<String, String> credentials) {
        this(contextPath, credentials, 0 , 0);
    }

    public JettyWithJerseyRule(String contextPath, int port) {
        // The default login is USERNAME/PASSWORD, and the secure port always comes from
        // HttpUtils.findFreePortOrFail().
        this(contextPath, Collections.singletonMap(USERNAME, PASSWORD), port, 0);
    }

    public JettyWithJerseyRule(String contextPath) {
        this( contextPath, 0 );
    }

    public JettyWithJerseyRule() {
        this("/");
    }

    @Override
    public void before() throws Throwable {
        // Repeated before() calls reuse the running server instead of starting another one.
        if ( server == null ) {
            baseUrl = "http://localhost:" + port;
            secureBaseUrl = "https://localhost:" + securePort;
            // The flag must be read before configureSsl(), which acts only on it. The server must
            // also exist first, because the HTTPS connector is attached to it.
            sslEnabled = enableSsl();
            server = new Server(port);
            // Standard origin Basic auth: Authorization request header, WWW-Authenticate challenge
            // and status 401.
            auth = new BasicAuthServletFilter("Authorization", "WWW-Authenticate", 401, credentials);
            configureSsl();

            ServletContextHandler context = buildServletContextHandler();
            context.addFilter(new FilterHolder(auth),"/*",EnumSet.allOf(DispatcherType.class));
            configureGzip(context);
            server.setHandler(context);
            server.start();
        }
    }

    private void configureSsl() throws IOException {
        if (sslEnabled){
            SslContextFactory.Server sslContextFactory = new SslContextFactory.Server();
            // The key store comes from KeyStores.getServerTrustStoreUrl(); getKeyStore() throws if
            // the resource is absent.
            sslContextFactory.setKeyStoreResource(Resource.newResource(getKeyStore()));
            sslContextFactory.setKeyStorePassword("password");
            sslContextFactory.setKeyManagerPassword("password");
            sslContextFactory.setIncludeProtocols(getSslProtocol());

            HttpConfiguration httpsConfig = new HttpConfiguration();
            httpsConfig.setSecureScheme("https");
            httpsConfig.setSecurePort(securePort);
            httpsConfig.setOutputBufferSize(32768);
            httpsConfig.addCustomizer(new SecureRequestCustomizer());

            // The nulls make the connector fall back to the server's executor, scheduler and
            // buffer pool. TLS is handled first, then HTTP/1.1 over the decrypted stream.
            ServerConnector https = new ServerConnector(server,
                    null,
                    null,
                    null,
                    4,//number of acceptor threads
                    8,//number of selector threads
                    new ConnectionFactory[] {new SslConnectionFactory(sslContextFactory, HttpVersion.HTTP_1_1.asString()),new HttpConnectionFactory(httpsConfig)});
            // The plain HTTP connector comes from new Server(port); this adds a second connector
            // on securePort.
            https.setPort(securePort);
            https.setIdleTimeout(500000);
            server.addConnector(https);
            boolean sslClientAuthEnabled = enableSslClientAuth();
            // Client certificates become mandatory only when the hook returns true; the factory is
            // configured before server.start() runs in before().
            if ( sslClientAuthEnabled) {
                sslContextFactory.setNeedClientAuth(true);
            }
        }
    }

    private ServletContextHandler buildServletContextHandler() {
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath(contextPath);

        // The anonymous Application delegates to this rule, so resources and providers from
        // subclass hooks are read when Jersey initializes.
        ServletContainer servletContainer = new ServletContainer(ResourceConfig.forApplication(new Application() {
            @Override
            public Set<Class<?>> getClasses() {
                return JettyWithJerseyRule.this.getClasses();
            }

            @Override
            public Set<Object> getSingletons() {
                return JettyWithJerseyRule.this.getSingletons();
            }
        }));

        ServletHolder servletHolder = new ServletHolder(servletContainer);
        context.addServlet(servletHolder, getJerseyPathSpec());

        Map<String, Servlet> servlets = new HashMap<>();
        // Subclasses fill the map with path spec to servlet; because it is a HashMap, registration
        // order is unspecified.
        addServlets(servlets);
        for (Map.Entry<String, Servlet> servletEntry : servlets.entrySet()) {
            context.addServlet(new ServletHolder(servletEntry.getValue()), servletEntry.getKey());
        }
        return context;
    }


    private void configureGzip(ServletContextHandler context){
		GzipHandler biDiGzipHandler = new GzipHandler();
		biDiGzipHandler.addIncludedPaths("/*");
		biDiGzipHandler.addIncludedMethods("GET", "PUT", "POST", "PATCH", "DELETE");
        biDiGzipHandler.setDispatcherTypes(EnumSet.allOf(DispatcherType.class));
		// A positive inflate buffer size lets the handler decompress gzip-encoded request bodies,
		// in addition to compressing responses for the listed methods.
		biDiGzipHandler.setInflateBufferSize(8 * 1024);
		context.setGzipHandler(biDiGzipHandler);
	}


    protected String getSslProtocol() {
        return "TLSv1.2";
    }

    @Override
    public void after() {
        try {
            if (server != null) {
                server.stop();
                // Clearing the reference lets the next before() build a fresh server; a stop
                // failure is logged and not rethrown.
                server = null;
            }
        } catch (Exception e) {
            log.info("Failed to shutdown server");
        }
    }

    protected Set<Class<?>> getClasses() {
        Set<Class<?>> classes = new HashSet<>();
        addClasses(classes);
        return classes;
    }

    protected void addClasses(Set<Class<?>> classes) {
    }

    private Set<Object> getSingletons() {
        Set<Object> singletons = new HashSet<>();
        // A Jackson JSON provider using the SimDto object mapper is always registered before
        // subclass singletons are added.
        singletons.add(new JacksonJsonProvider(SimDtoSerializationModule.buildObjectMapper()));
        addSingletons(singletons);
        return singletons;
    }

    protected void addSingletons(Set<Object> singletons) {
    }

    protected void addServlets(Map<String, Servlet> servlets) {
        //optional override
    }

    protected boolean enableSsl() {
        return false;
    }

    protected boolean enableSslClientAuth() {
        return false;
    }

    protected String getJerseyPathSpec() {
        return "/*";
    }

    /**
     * Only valid after before(), since auth is created there. A rebuilt server gets a new filter
     * with auth off.
     */
    public void setAuthEnabled(boolean enabled){
        auth.setAuthEnabled(enabled);
    }

    public void setPreemptiveAuthAllowed(boolean preemptiveAuthAllowed) {
        auth.setPreemptiveAuthAllowed(preemptiveAuthAllowed);
    }

    public Set<InetSocketAddress> getSeenClients() {
        return auth.getSeenClients();
    }

    public Set<InetSocketAddress> getChallengedClients() {
        return auth.getChallengedClients();
    }

    public Set<InetSocketAddress> getPreemptiveClients() {
        return auth.getPreemptiveClients();
    }

    public void clean() {
        auth.clean();
    }

    /**
     * Constructing KeyStores loads both keystore resources from the classpath and throws if either
     * is missing, before the URL is looked up.
     */
    public URL getKeyStore() {
        KeyStores keyStores = new KeyStores();
        URL url = keyStores.getServerTrustStoreUrl();
        if (url == null) {
            throw new RuntimeException("Could not find the keystore");
        }
        return url;
    }

    /**
     * Changes the running filter's live credential map; clean() restores the credentials passed to
     * the constructor.
     */
    public final JettyWithJerseyRule addCredentials(String username, String password) {
        auth.addCredentials(username, password);
        return this;
    }

    public final JettyWithJerseyRule clearCredentials() {
        auth.clearCredentials();
        return this;
    }


    public int getPort() {
        return port;
    }

    public int getSecurePort() {
        return securePort;
    }

    public Server getServer() {
        return server;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getSecureBaseUrl() {
        return secureBaseUrl;
    }

    public BasicAuthServletFilter getAuth() {
        return auth;
    }

}
