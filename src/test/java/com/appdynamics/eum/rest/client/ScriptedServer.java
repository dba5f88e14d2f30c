package com.appdynamics.eum.rest.client;

import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;

/** Test helper: a server on localhost that answers every request as the test says, and counts them. */
public final class ScriptedServer implements AutoCloseable {

    /**
     * Callback that writes the whole response. It may throw checked exceptions, which the handler
     * wraps.
     */
    public interface Reply {
        void write(HttpServletRequest req, HttpServletResponse resp) throws Exception;
    }

    /**
     * Counts every request that reaches the handler, including those whose reply then fails. It is
     * atomic because Jetty handles requests on its own threads.
     */
    public final AtomicInteger hits = new AtomicInteger();
    private final Server server = new Server();
    private final ServerConnector connector = new ServerConnector(server);

    public ScriptedServer(Reply reply) throws Exception {
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        server.setHandler(new AbstractHandler() {
            @Override
            public void handle(String target, Request base, HttpServletRequest req, HttpServletResponse resp) {
                hits.incrementAndGet();
                // Marked handled before the reply runs, so Jetty does not fall through to its own
                // not-found response.
                base.setHandled(true);
                try {
                    reply.write(req, resp);
                } catch (Exception e) {
                    // handle() declares no checked exceptions, so failures from the reply are
                    // rethrown unchecked for Jetty to deal with.
                    throw new IllegalStateException(e);
                }
            }
        });
        server.start();
    }

    /**
     * Gives the same status, content type and body to every request.
     */
    public static ScriptedServer replying(int status, String type, String body) throws Exception {
        return new ScriptedServer((req, resp) -> {
            resp.setStatus(status);
            resp.setContentType(type);
            resp.getWriter().print(body);
        });
    }

    public int port() {
        // Reads the port actually bound at start.
        return connector.getLocalPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    @Override
    public void close() throws Exception {
        server.stop();
    }
}
