/*
 * Exposes the OAuth token endpoint: POST exchanges an LDAP username and password for an access and
 * refresh token pair created by the OAuthTokenStore, and GET trades a refresh token for a new
 * pair. Both handlers first gather every missing or invalid field into one space-separated message
 * and answer 400 with an invalid_request body before touching LDAP or the store. Successful
 * responses share one CacheControl built in the constructor, so issued tokens are marked no-store
 * and no-cache. Other failures map to 401, 404 or 500 with an OAuthTokenError body.
 */
package com.appdynamics.eum.auth.authentication.oauth.resource;

import com.appdynamics.eum.auth.authentication.RolePrincipal;
import com.appdynamics.eum.auth.authentication.ldap.LdapAuthenticator;
import com.appdynamics.eum.auth.authentication.oauth.OAuthAccessToken;
import com.appdynamics.eum.auth.authentication.oauth.OAuthAuthenticationException;
import com.appdynamics.eum.auth.authentication.oauth.store.OAuthTokenStore;
import com.google.inject.Inject;
import io.dropwizard.auth.AuthenticationException;
import io.dropwizard.auth.basic.BasicCredentials;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.rest.exception.ApiException;

import java.util.Optional;

import javax.validation.Valid;

/**
 * The OAuth authentication / token provider. This class supports HTTP POST and GET, but not PUT / DELETE.
 *
 * Authentication is effectively 'delayed' via LDAP, since OAuth Bearer tokens are a short-lived username/secret combo.
 *
 * POST Parameters {@link OAuthTokenResource#authenticate(OAuthTokenRequest)}
 *  * token_type: must (currently) be 'bearer'
 *  * username: the LDAP username
 *  * password: the LDAP password
 *
 * GET Parameters {@link OAuthTokenResource#refresh(String, String)}
 *  * grant_type: must (currently) be 'refresh_token'
 *  * refresh_token: a refresh token should previously have been received by calling this endpoint w/ POST
 */
@Path("/v1/oauth")
public class OAuthTokenResource {
    private static final Logger logger = LoggerFactory.getLogger(OAuthTokenResource.class);
    /**
     * Sent as the WWW-Authenticate value on the 401 from authenticate; the realm is a fixed
     * literal, so the header reads Basic realm="LDAP_REALM".
     */
    private static final String BASIC_CHALLENGE = String.format("Basic realm=\"%s\"", "LDAP_REALM");

    private final LdapAuthenticator ldapAuthenticator;
    private final OAuthTokenStore oauthTokenStore;
    /**
     * Configured once in the constructor and reused by both success responses; nothing changes it
     * afterwards.
     */
    private final CacheControl cacheControl;

    /**
     * Creates the resource.
     *
     * @param ldapAuthenticator checks the user's credentials against LDAP
     * @param oauthTokenStore the OAuth token creator
     */
    @Inject
    public OAuthTokenResource(LdapAuthenticator ldapAuthenticator, OAuthTokenStore oauthTokenStore) {
        this.ldapAuthenticator = ldapAuthenticator;
        this.oauthTokenStore = oauthTokenStore;
        this.cacheControl = new CacheControl();
        this.cacheControl.setNoStore(true);
        this.cacheControl.setNoCache(true);
    }

    /**
     * Issues a new access / refresh token pair for valid LDAP credentials.
     */
    @POST
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_FORM_URLENCODED })
    @Produces(MediaType.APPLICATION_JSON)
    public Response authenticate(@Valid OAuthTokenRequest request) throws ApiException {
        // Validation runs before the LDAP call so malformed requests never reach the directory; a
        // present Optional already holds the finished 400 response.
        Optional<Response> responseOptional = validateRequest(request);
        if (responseOptional.isPresent()) {
            return responseOptional.get();
        }

        try {
            // An empty result from LDAP means the username and password pair was rejected; thrown
            // exceptions are handled separately below.
            Optional<RolePrincipal> ldapPrincipal = ldapAuthenticator.authenticate(new BasicCredentials(request.userName, request.password));

            Optional<RolePrincipal> principal = ldapPrincipal.isPresent() ? Optional.of(ldapPrincipal.get()) : Optional.empty();
            if (principal.isPresent()) {
                // The store both creates and records the token pair; the returned OAuthAccessToken
                // itself is the JSON entity.
                return Response.ok()
                        .entity(oauthTokenStore.createAccessToken(principal.get()))
                        .type(MediaType.APPLICATION_JSON_TYPE)
                        .cacheControl(cacheControl)
                        .header("Pragma", "no-cache")
                        .build();
            } else {
                // Rejected credentials get 401 with a Basic challenge and error invalid_client,
                // keeping them distinct from the 500 used for internal failures.
                return Response.status(Response.Status.UNAUTHORIZED)
                        .header("WWW-Authenticate", BASIC_CHALLENGE)
                        .type(MediaType.APPLICATION_JSON_TYPE)
                        .entity(new OAuthTokenError().withError("invalid_client").withErrorDescription("Authentication failed!"))
                        .build();
            }
        } catch (AuthenticationException | OAuthAuthenticationException e) {
            logger.error("Failed to create OAuth token.", e);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                    .type(MediaType.APPLICATION_JSON_TYPE)
                    .entity(new OAuthTokenError().withError("invalid_request").withErrorDescription("Unexpected error authenticating user."))
                    .build();
        }
    }

    /**
     * Exchanges a refresh token for a new access / refresh token pair.
     */
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public Response refresh(@QueryParam("refresh_token") String refreshToken, @QueryParam("grant_type") String grantType) throws ApiException {
        // Messages accumulate so one response names every problem, e.g. both parameters missing
        // gives "grant_type is required. refresh_token is required."
        StringBuilder sb = new StringBuilder();
        if (grantType == null) {
            sb.append("grant_type is required.");
        } else if (!"refresh_token".equalsIgnoreCase(grantType)) {
            sb.append("Only 'refresh_token' grant_type supported.");
        }

        if (refreshToken == null) {
            // A space is inserted only when an earlier message exists, so a single error carries
            // no leading space.
            if (sb.length() > 0) sb.append(" ");
            sb.append("refresh_token is required.");
        }

        if (sb.length() > 0) {
            return Response.status(Response.Status.BAD_REQUEST)
                    .type(MediaType.APPLICATION_JSON_TYPE)
                    .entity(new OAuthTokenError().withError("invalid_request").withErrorDescription(sb.toString()))
                    .build();
        }

        OAuthAccessToken refreshedToken;
        try {
            // What refreshing means is left to the store implementation; this handler only maps
            // its two failure kinds.
            refreshedToken = oauthTokenStore.refreshAccessToken(refreshToken);
        } catch (OAuthTokenStore.TokenNotFoundException e) {
            logger.warn("Refresh token not found", e);
            // An unknown refresh token answers 404 with an invalid_request body, not 401.
            return Response.status(Response.Status.NOT_FOUND)
                    .type(MediaType.APPLICATION_JSON_TYPE)
                    .entity(new OAuthTokenError().withError("invalid_request").withErrorDescription("Refresh token not found!"))
                    .build();
        } catch (OAuthAuthenticationException e) {
            logger.warn("Failed to refresh OAuth token.", e);
            // Any other store failure is treated as internal and answered with 500.
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
                    .type(MediaType.APPLICATION_JSON_TYPE)
                    .entity(new OAuthTokenError().withError("invalid_request").withErrorDescription("Unexpected error refreshing token."))
                    .build();
        }

        // Uses the same cache headers as the POST success path, so refreshed tokens are not cached
        // either.
        return Response.ok()
                .entity(refreshedToken)
                .type(MediaType.APPLICATION_JSON_TYPE)
                .cacheControl(cacheControl)
                .header("Pragma", "no-cache")
                .build();
    }

    /**
     * Verifies that the required fields are present
     */
    Optional<Response> validateRequest(OAuthTokenRequest request) {
        // A null body is answered before the field checks below, which would otherwise dereference
        // it.
        if (request == null) {
            return Optional.of(Response.status(Response.Status.BAD_REQUEST)
                    .entity(new OAuthTokenError().withError("invalid_request").withErrorDescription("Request body is required."))
                    .build());
        }
        // Example: token_type "MAC" with a username but no password yields "Only 'bearer'
        // token_type is supported. password is required."
        StringBuilder sb = new StringBuilder();
        if (request.tokenType == null) {
            sb.append("token_type is required.");
        } else if (!"bearer".equalsIgnoreCase(request.tokenType)) {
            sb.append("Only 'bearer' token_type is supported.");
        }
        if (request.userName == null) {
            if (sb.length() > 0) sb.append(" ");
            sb.append("username is required.");
        }
        if (request.password == null) {
            if (sb.length() > 0) sb.append(" ");
            sb.append("password is required.");
        }

        if (sb.length() > 0) {
            return Optional.of(Response.status(Response.Status.BAD_REQUEST)
                    .entity(new OAuthTokenError().withError("invalid_request").withErrorDescription(sb.toString()))
                    .build());
        }
        // Empty means every field passed, which lets authenticate go on to the LDAP check.
        return Optional.empty();
    }
}
