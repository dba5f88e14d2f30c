package com.appdynamics.eum.rest.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.appdynamics.eum.rest.ErrorMediaTypes;
import com.appdynamics.eum.rest.client.exception.BadResponseFromServerException;
import com.appdynamics.eum.rest.client.exception.ClientException;
import com.appdynamics.eum.rest.client.exception.ConcurrentUpdateException;
import com.appdynamics.eum.rest.client.exception.NotFoundException;
import com.appdynamics.eum.rest.client.exception.RequestValidationException;
import com.appdynamics.eum.rest.client.exception.ServiceInternalErrorException;
import com.appdynamics.eum.rest.client.exception.TransportException;
import com.appdynamics.eum.rest.client.exception.UserErrorClientException;
import com.appdynamics.eum.rest.client.exception.redirection.NotModifiedException;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A local server answers /STATUS/CONTENT-TYPE with that status, and with an ApiError body whose
 * code matches the status when the content type is an error media type.
 */
public class ClientErrorHandlerTest {

    private static Server server;
    private static Client client;
    private static String base;
    private final ClientErrorHandler handler = new ClientErrorHandler();

    public static class StatusServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String[] parts = req.getPathInfo().substring(1).split("/", 2);
            int status = Integer.parseInt(parts[0]);
            resp.setStatus(status);
            if (parts.length > 1) {
                resp.setContentType(parts[1].replace('~', '/'));
                String code = status == 404 ? "NOT_FOUND" : status == 409 ? "CONFLICT"
                        : status == 400 ? "BAD_REQUEST" : status == 503 ? "SERVICE_UNAVAILABLE" : "INTERNAL_SERVER_ERROR";
                resp.getWriter().write(req.getParameter("body") != null ? req.getParameter("body")
                        : "{\"code\":\"" + code + "\",\"userMessage\":\"m\",\"httpStatus\":" + status + "}");
            }
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(StatusServlet.class, "/*");
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + connector.getLocalPort();
        client = ClientBuilder.newClient();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        client.close();
        server.stop();
    }

    private ClientException errorFor(String path) {
        WebTarget target = client.target(base + path);
        try {
            target.request().get(String.class);
            throw new AssertionError("no error for " + path);
        } catch (WebApplicationException e) {
            return handler.wrapException(e, target);
        }
    }

    private static final String API_ERROR = "/" + ErrorMediaTypes.API_ERROR_JSON.toString().replace('/', '~');

    @Test
    public void apiErrorRepliesBecomeTypedExceptionsByStatus() {
        assertEquals(NotFoundException.class, errorFor("/404" + API_ERROR).getClass());
        assertEquals(ConcurrentUpdateException.class, errorFor("/409" + API_ERROR).getClass());
        assertEquals(UserErrorClientException.class, errorFor("/400" + API_ERROR).getClass());
        ClientException internal = errorFor("/500" + API_ERROR);
        assertEquals(ServiceInternalErrorException.class, internal.getClass());
        assertEquals(false, internal.isRetryable());
        assertEquals(true, errorFor("/503" + API_ERROR).isRetryable());
    }

    @Test
    public void aValidationErrorWinsWhateverItsStatus() {
        String type = "/" + ErrorMediaTypes.REQUEST_VALIDATION_ERROR_JSON.toString().replace('/', '~');
        assertEquals(RequestValidationException.class, errorFor("/404" + type).getClass());
    }

    @Test
    public void notModifiedAndPlainErrorsAndUnreadableBodies() {
        assertEquals(NotModifiedException.class, errorFor("/304").getClass());
        assertEquals(TransportException.class, errorFor("/502").getClass());
        assertEquals(BadResponseFromServerException.class, errorFor("/404" + API_ERROR + "?body=not-json").getClass());
        // a body without the required code fails bean validation
        assertEquals(BadResponseFromServerException.class,
                errorFor("/404" + API_ERROR + "?body=%7B%22userMessage%22:%22m%22%7D").getClass());
    }

    @Test
    public void aServerThatCannotBeReachedIsATransportFailure() throws Exception {
        WebTarget target = client.target("http://127.0.0.1:1/nothing");
        try {
            target.request().get(String.class);
        } catch (Exception e) {
            assertTrue(handler.wrapException(e, target) instanceof TransportException);
            return;
        }
        throw new AssertionError("no error");
    }
}
