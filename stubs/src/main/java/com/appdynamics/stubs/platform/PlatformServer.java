// Stand-in for the platform servers that the clients call, which can't be had (see README, Stand-ins).
package com.appdynamics.stubs.platform;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Stand-in for the platform servers that the clients call (EUM API, account service, licence
 * service, synthetic shepherd and scheduler), which can't be had here. One Jetty server on
 * localhost; each platform service listens on the port its setting names ("NAME.port", system
 * properties override the settings given; 0 picks a free port) and keeps what it is sent in
 * memory.
 */
public final class PlatformServer implements AutoCloseable {

    private final Server server = new Server();
    private final Map<String, ServerConnector> connectors = new LinkedHashMap<>();
    private final HandlerCollection handlers = new HandlerCollection();

    private PlatformServer() {
        server.setHandler(handlers);
    }

    /** Starts every platform service on localhost, each on the port its setting gives. */
    public static PlatformServer start(Properties settings) throws Exception {
        PlatformServer platform = new PlatformServer();
        AccountServiceServlet accounts = new AccountServiceServlet(settings);
        platform.serve("accountService", settings, accounts);
        platform.serve("license", settings, new LicenseServlet());
        platform.serve("eum", settings, new EumServlet(settings, accounts));
        platform.serve("shepherd", settings, new ShepherdServlet(settings, accounts));
        platform.serve("scheduler", settings, new SchedulerServlet(settings, accounts));
        platform.server.start();
        return platform;
    }

    private void serve(String name, Properties settings, HttpServlet servlet) {
        int port = Integer.parseInt(System.getProperty(name + ".port", settings.getProperty(name + ".port", "0")));
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        connector.setName(name);
        server.addConnector(connector);
        connectors.put(name, connector);
        ServletContextHandler context = new ServletContextHandler();
        context.setVirtualHosts(new String[] {"@" + name});
        context.addServlet(new ServletHolder(servlet), "/*");
        handlers.addHandler(context);
    }

    /** The base URI of the named service, e.g. http://127.0.0.1:18001 */
    public URI uri(String name) {
        return URI.create("http://127.0.0.1:" + connectors.get(name).getLocalPort());
    }

    @Override
    public void close() throws Exception {
        server.stop();
    }
}
