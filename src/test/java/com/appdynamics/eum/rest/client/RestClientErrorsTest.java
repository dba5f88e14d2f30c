/*
 * Maps server replies to RestClient outcomes. One test uses PlatformServer to check that service
 * HMAC, account HMAC and symmetric-key credentials all pass account validation, and that a wrong
 * account key yields 401. Another drives a table of status, content type and body through
 * ScriptedServer and checks which ClientException subclass is thrown. The last test counts the
 * attempts made against a server that always answers 502.
 */
package com.appdynamics.eum.rest.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Optional;
import java.util.Properties;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;

import org.junit.Test;
import org.slf4j.LoggerFactory;

import com.appdynamics.eum.auth.ClientWebTargetAuthHelper;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.credentials.HmacAccountAuthCredentials;
import com.appdynamics.eum.credentials.HmacAuthCredentials;
import com.appdynamics.eum.credentials.SymmetricKeyCredentials;
import com.appdynamics.eum.rest.ErrorMediaTypes;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredential;
import com.appdynamics.eum.rest.client.exception.BadResponseFromServerException;
import com.appdynamics.eum.rest.client.exception.ClientException;
import com.appdynamics.eum.rest.client.exception.ConcurrentUpdateException;
import com.appdynamics.eum.rest.client.exception.NotFoundException;
import com.appdynamics.eum.rest.client.exception.RequestValidationException;
import com.appdynamics.eum.rest.client.exception.ServiceInternalErrorException;
import com.appdynamics.eum.rest.client.exception.TransportException;
import com.appdynamics.eum.rest.client.exception.UserErrorClientException;
import com.appdynamics.eum.rest.client.exception.redirection.NotModifiedException;
import com.appdynamics.stubs.platform.PlatformServer;

public class RestClientErrorsTest {

    /**
     * The error media type whose body the client parses as a structured API error.
     */
    private static final String ERROR_TYPE = "application/vnd.appd.error+json";
    private final RestClient restClient = new RestClient(new ClientErrorHandler(), LoggerFactory.getLogger(RestClientErrorsTest.class));
    private final Client client = new JaxRsClient.Builder().build();
    private final Credentials service = new HmacAuthCredentials(Optional.empty(), "tester", "service-key");

    /**
     * Builds a JSON error body with code, userMessage and httpStatus. For example,
     * apiError("CONFLICT", 409) gives a body with code CONFLICT and httpStatus 409.
     */
    private static String apiError(String code, int status) {
        return "{\"code\":\"" + code + "\",\"userMessage\":\"failed\",\"httpStatus\":" + status + "}";
    }

    @Test
    public void everyCredentialFormIsAcceptedByTheStandIn() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("client.tester.key", "service-key");
        try (PlatformServer platform = PlatformServer.start(settings)) {
            // Registers key "acme-key" for account "acme", signed with the service credentials, so
            // the account-level HMAC credentials below have something to be checked against.
            restClient.postWithAuth(new EUMAccountCredential().withAccountName("acme").withHmacKey("acme-key"),
                    client.target(platform.uri("accountService")).path("/v2/account-credential"), "application/json", service);
            WebTarget validate = client.target(platform.uri("eum")).path("/v2/account/acme/validate-account");

            for (Credentials credentials : new Credentials[] {service, new HmacAccountAuthCredentials("acme", "acme-key")}) {
                assertEquals(200, restClient.getWithAuth(Response.class, validate, "*/*", credentials).getStatus());
            }
            // Symmetric-key credentials go through ClientWebTargetAuthHelper and take Guava's
            // Optional instead of java.util's. There is no assertion: the check passes as long as
            // no exception is thrown.
            new ClientWebTargetAuthHelper(new ClientErrorHandler(), LoggerFactory.getLogger(RestClientErrorsTest.class))
                    .getWithAuth(new GenericType<String>() {}, validate, "*/*", new SymmetricKeyCredentials(com.google.common.base.Optional.absent(), "tester", "service-key"));

            UserErrorClientException refused = assertThrows(UserErrorClientException.class, () -> restClient.getWithAuth(
                    String.class, validate, "*/*", new HmacAccountAuthCredentials("acme", "wrong-key")));
            assertEquals(401, refused.error.getHttpStatus());
        }
    }

    @Test
    public void eachErrorReplyBecomesItsExceptionType() throws Exception {
        // Each row is status, content type, body and expected exception. A body that is not JSON,
        // or one without a code, becomes BadResponseFromServerException whatever the status. The
        // request-validation media type is checked ahead of the NOT_FOUND code. An HTML error page
        // becomes TransportException, and 304 becomes NotModifiedException.
        Object[][] cases = {
            {404, ERROR_TYPE, apiError("NOT_FOUND", 404), NotFoundException.class},
            {409, ERROR_TYPE, apiError("CONFLICT", 409), ConcurrentUpdateException.class},
            {400, ERROR_TYPE, apiError("BAD_REQUEST", 400), UserErrorClientException.class},
            {503, ERROR_TYPE, apiError("SERVICE_UNAVAILABLE", 503), ServiceInternalErrorException.class},
            {500, ERROR_TYPE, "{not json", BadResponseFromServerException.class},
            {404, ERROR_TYPE, "{\"userMessage\":\"no code\"}", BadResponseFromServerException.class},
            {404, ErrorMediaTypes.REQUEST_VALIDATION_ERROR_JSON.toString(), apiError("NOT_FOUND", 404), RequestValidationException.class},
            {500, "text/html", "<h1>down</h1>", TransportException.class},
            {304, "text/plain", "", NotModifiedException.class},
        };
        for (Object[] c : cases) {
            try (ScriptedServer server = ScriptedServer.replying((Integer) c[0], (String) c[1], (String) c[2])) {
                ClientException e = assertThrows(ClientException.class,
                        () -> restClient.getWithAuth(String.class, client.target(server.url()), "application/json", service));
                // The message names the status and content type, so a failing row can be
                // identified.
                assertEquals(c[0] + " " + c[1], c[3], e.getClass());
            }
        }
        // The server is stopped before any request, so the connection is refused, and that failure
        // is reported as TransportException.
        ScriptedServer closed = ScriptedServer.replying(200, "text/plain", "");
        closed.close();
        assertThrows(TransportException.class, () -> restClient.getWithAuth(String.class, client.target(closed.url()), "*/*", service));
    }

    @Test
    public void retriesOnAn502ApiErrorRunOut() throws Exception {
        try (ScriptedServer server = ScriptedServer.replying(502, ERROR_TYPE, apiError("BAD_GATEWAY", 502))) {
            assertThrows(ServiceInternalErrorException.class,
                    () -> restClient.getWithAuthAndRetries(String.class, client.target(server.url()), "application/json", service));
            // Three hits show that getWithAuthAndRetries made three attempts in total before
            // letting ServiceInternalErrorException through.
            assertEquals(3, server.hits.get());
        }
    }
}
