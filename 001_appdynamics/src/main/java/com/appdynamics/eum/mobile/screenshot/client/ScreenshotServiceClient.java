/*
 * Fetches the raw bytes of one screenshot tile from the screenshot service over HTTP. The injected
 * constructor wraps the error handler and logger in a new RestClient, while the other constructor
 * accepts a ready RestClient. A fetch builds the tile URL, issues an authenticated GET for
 * image/jpeg, and copies the response body into a byte array. Every failure, including a non-200
 * status, goes through ClientErrorHandler and is rethrown as a ClientException. The response is
 * closed whether the call succeeds or fails.
 */
package com.appdynamics.eum.mobile.screenshot.client;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Response;
import org.glassfish.jersey.message.internal.ReaderWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.rest.client.ClientErrorHandler;
import com.appdynamics.eum.rest.client.RestClient;
import com.appdynamics.eum.rest.client.exception.ClientException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ScreenshotServiceClient {

    private static final Logger logger = LoggerFactory.getLogger(ScreenshotServiceClient.class.getName());

    public static final String MOBILE_SCREENSHOT_SERVICE_URL_ORIGIN = "mobileScreenshotServiceUrlOrigin";
    public static final String MOBILE_SCREENSHOT_SERVICE_JERSEY_CLIENT = "mobileScreenshotServiceJerseyClient";
    private final String screenshotServiceUrl;
    private final RestClient restClient;
    private final Client client;
    private final ClientErrorHandler clientErrorHandler;

    @Inject
    public ScreenshotServiceClient(@Named(MOBILE_SCREENSHOT_SERVICE_URL_ORIGIN)String screenshotServiceUrl,
                                   @Named(MOBILE_SCREENSHOT_SERVICE_JERSEY_CLIENT) Client client,
                                   ClientErrorHandler clientErrorHandler) {
        // Injection supplies only the URL, client and error handler, so the RestClient is built
        // here using this class's logger.
        this(screenshotServiceUrl, new RestClient(clientErrorHandler, logger), client, clientErrorHandler);
    }

    public ScreenshotServiceClient(String screenshotServiceUrl,
                                                RestClient restClient,
                                                Client client,
                                                ClientErrorHandler clientErrorHandler) {
        this.screenshotServiceUrl = screenshotServiceUrl;
        this.restClient = restClient;
        this.client = client;
        this.clientErrorHandler = clientErrorHandler;
    }

    public byte[] fetchMobileScreenshotTileByHash(Credentials credentials, String appKey, String imageHash) throws ClientException {
        logger.trace("fetchMobileScreenshotTile invoked");
        // Starts as null so the finally block closes only a response that was actually obtained.
        Response response = null;
        // Resulting path: /screenshots/v1/application/{appKey}/tile/{imageHash} under the
        // configured origin.
        WebTarget webTarget = client.target(screenshotServiceUrl).
                path("/screenshots/v1").
                path("/application/").
                path(appKey).
                path("/tile").
                path(imageHash);

        try {
            response = restClient.getWithAuth(Response.class, webTarget, "image/jpeg", credentials);
            if (response.getStatus() != 200) {
                // Turning a non-200 status into an exception sends it through the same wrapping
                // path as network and I/O errors in the catch below.
                throw new WebApplicationException(response);
            }

            // The whole tile is read into memory before being returned.
            InputStream entity = (InputStream) response.getEntity();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ReaderWriter.writeTo(entity, baos);
            return baos.toByteArray();
        } catch (Exception e) {
            // The target is passed so that the wrapped exception can refer to the request that
            // failed.
            ClientException wrappedEx = clientErrorHandler.wrapException(e, webTarget);
            logger.debug("Request failed:", wrappedEx);
            throw wrappedEx;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
