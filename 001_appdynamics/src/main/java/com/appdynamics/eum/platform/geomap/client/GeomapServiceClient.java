/*
 * Calls the geomap service's REST endpoints under /geomap/v1: a geocoding query and
 * per-application custom mappings (upload, existence check, IP lookup, delete). Each method builds
 * a WebTarget from the shared base URL and JAX-RS client, then passes it with the caller's
 * credentials to one of RestClient's authenticated GET, POST or DELETE helpers; failures reach the
 * caller as ClientException. The injected constructor takes the URL and client bound by
 * GeomapClientModule and makes its own RestClient, while the other constructor takes a RestClient
 * that is already built.
 */
package com.appdynamics.eum.platform.geomap.client;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Response;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.platform.geomap.api.GeoLocationResults;
import com.appdynamics.eum.platform.geomap.api.GeoMappingQuery;
import com.appdynamics.eum.platform.geomap.api.GeoMappingResults;
import com.appdynamics.eum.rest.client.ClientErrorHandler;
import com.appdynamics.eum.rest.client.RestClient;
import com.appdynamics.eum.rest.client.exception.ClientException;

import java.util.List;

public class GeomapServiceClient {
    private static final Logger logger = LoggerFactory.getLogger(GeomapServiceClient.class.getName());

    private final String baseUrl;
    private final Client client;
    private final RestClient restClient;

    @Inject
    public GeomapServiceClient(@Named(GeomapClientModule.GEOMAP_SERVICE_BASE_URL) String baseUrl,
                               @Named(GeomapClientModule.GEOMAP_JERSEY_CLIENT) Client client,
                               ClientErrorHandler handler) {
        this.baseUrl = baseUrl;
        this.client = client;
        this.restClient = new RestClient(handler, logger);
    }

    /**
     * Bypasses injection: the caller supplies the RestClient, and with it the error handling and
     * logging that RestClient uses.
     */
    public GeomapServiceClient(String baseUrl, RestClient restClient, Client client) {
        this.baseUrl = baseUrl;
        this.restClient = restClient;
        this.client = client;
    }

    public GeoMappingResults fetchGeoMappingResults(final Credentials credentials, GeoMappingQuery geoMappingQuery)
        throws ClientException {
        logger.trace("fetchGeoMappingResults invoked.");
        WebTarget webTarget = client.target(this.baseUrl).path("/geomap/v1").path("/geocoding");
        // The query goes as a JSON body, and acceptGzipEncoding lets the service compress the
        // results.
        return restClient.postWithAuth(GeoMappingResults.class, geoMappingQuery, webTarget, "application/json", credentials, restClient.acceptGzipEncoding);
    }

    /**
     * Sends the raw bytes unchanged as an XML body and returns only the HTTP status code, not a
     * response body.
     */
    public int uploadCustomMappings(final Credentials credentials, final String appKey, final byte[] rawContent)
            throws ClientException {

        // resolveTemplate fills {appKey} and percent-encodes the value, so an appKey that contains
        // a slash stays a single path segment.
        WebTarget webTarget = client.target(this.baseUrl)
                .path("/geomap/v1")
                .path("/application/{appKey}/custom-mapping")
                .resolveTemplate("appKey", appKey);

        Response response = restClient.postWithAuth(Response.class, rawContent, webTarget, "application/xml", credentials);
        return response.getStatus();
    }

    public Boolean isCustomMappingExist(final Credentials credentials, final String appKey)
            throws ClientException {

        WebTarget webTarget = client.target(this.baseUrl)
                .path("/geomap/v1")
                .path("/application/{appKey}/custom-mapping/exist")
                .resolveTemplate("appKey", appKey);

        Boolean response = restClient.getWithAuth(Boolean.class, webTarget, "application/json", credentials);
        return response;
    }

    public GeoLocationResults resolveIPGeoLocations(final Credentials credentials, final String appKey,
                                               final List<String> ips) throws ClientException {

        WebTarget webTarget = client.target(this.baseUrl)
                .path("/geomap/v1")
                .path("/application/{appKey}/custom-mapping")
                .resolveTemplate("appKey", appKey);

        for (String ip : ips) {
            webTarget = webTarget.queryParam("ip", ip);
        }

        // This endpoint is asked for version 2.0 of the geomap media type.
        return restClient.getWithAuth(GeoLocationResults.class, webTarget,
                "application/vnd.appd.eum.platform.geomap+json;v=2.0", credentials);
    }

    public void deleteCustomMappings(final Credentials credentials, final String appKey) throws ClientException {
        WebTarget webTarget = client.target(this.baseUrl)
                .path("/geomap/v1")
                .path("/application/{appKey}/custom-mapping")
                .resolveTemplate("appKey", appKey);
        restClient.deleteWithAuth(webTarget,credentials);
    }

}
