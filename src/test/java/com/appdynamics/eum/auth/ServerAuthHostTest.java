/*
 * Runs the auth code inside the example host against a stubbed platform server, where acme owns
 * app-1 and a second account owns zeta-app. Requests go through a JAX-RS client and are signed
 * with HmacAuthCredentials where needed. The tests check their status, error media type and
 * message text. Other tests take authenticators and principals straight from the host's injector.
 * The host starts once per class, so records that one test posts, such as late or app-new, remain
 * for the rest.
 */
package com.appdynamics.eum.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.Form;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.appdynamics.eum.accountcredential.cache.AccountCredentialCache;
import com.appdynamics.eum.auth.authentication.AccountAuthenticator;
import com.appdynamics.eum.auth.authentication.EUMAccountAuthenticator;
import com.appdynamics.eum.auth.authentication.EUMAuthenticatorService;
import com.appdynamics.eum.auth.authentication.RolePrincipal;
import com.appdynamics.eum.auth.authentication.oauth.OAuthAuthenticator;
import com.appdynamics.eum.auth.authorization.ApiServerAuthorization;
import com.appdynamics.eum.auth.authorization.AuthorizationException;
import com.appdynamics.eum.auth.authorization.EUMPrincipalFactory;
import com.appdynamics.eum.auth.authorization.PortalPrincipal;
import com.appdynamics.eum.auth.authorization.Principal;
import com.appdynamics.eum.auth.authorization.PrincipalFactory;
import com.appdynamics.eum.credentials.HmacAuthCredentials;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredential;
import com.appdynamics.eum.platform.account.dto.EUMApplication;
import com.appdynamics.example.ServerExample;
import com.appdynamics.sdk.ReflectiveADAppAgent;
import com.appdynamics.stubs.agent.StandInAgent;
import com.appdynamics.stubs.platform.PlatformServer;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import io.dropwizard.auth.basic.BasicCredentials;

/**
 * The server-side auth jobs in their host (the server example): licence-key login, HMAC filters,
 * permission checks, LDAP login to OAuth tokens and the error responses.
 */
public class ServerAuthHostTest {

    /**
     * Equal to the client.PORTAL.key setting, so requests signed with it as PORTAL pass the HMAC
     * check.
     */
    private static final String PORTAL_KEY = "portal-key";
    /**
     * Media type that every API error response must carry; assertApiError checks it.
     */
    private static final String ERROR_TYPE = "application/vnd.appd.error+json;v=1.0";
    /**
     * Shared by the platform stub, the host and every post, so their keys and the LDAP password
     * agree.
     */
    private static final Properties SETTINGS = new Properties();
    /**
     * One host for all tests; nothing resets it between them.
     */
    private static ServerExample server;

    @BeforeClass
    public static void startHost() throws Exception {
        SETTINGS.setProperty("client.EUM.key", "service-key");
        SETTINGS.setProperty("client.PORTAL.key", PORTAL_KEY);
        SETTINGS.setProperty("ldap.password", "right-password");
        // The stub starts before the records are posted to it, and the host starts after them, so
        // they exist when it comes up.
        PlatformServer platform = PlatformServer.start(SETTINGS);
        // an access key hash and salt that no licence key is known to match
        ServerExample.post(SETTINGS, platform, "/v2/account-credential", new EUMAccountCredential().withAccountName("acme")
                .withHmacKey("acme-hmac").withAccessKeyHash("0f0e0d").withSalt("salt"));
        // app-1 belongs to acme and zeta-app to another account, giving one application the acme
        // principal owns and one it doesn't.
        ServerExample.post(SETTINGS, platform, "/v2/application", app("app-1", "acme"));
        ServerExample.post(SETTINGS, platform, "/v2/application", app("zeta-app", "zeta"));
        server = ServerExample.start(SETTINGS, platform);
    }

    @AfterClass
    public static void stopHost() throws Exception {
        server.close();
    }

    private static EUMApplication app(String key, String account) {
        return new EUMApplication.Builder().withApplicationKey(key).withApplicationName(key).withAccountName(account).build();
    }

    private static Invocation.Builder request(String path) {
        // A new client per call, aimed at the host's base URI plus the given path.
        return ClientBuilder.newClient().target(server.uri).path(path).request();
    }

    private static Response signedGet(String path, String client, Optional<String> account, String key) {
        // Adds the HMAC auth headers for this path and GET to the request; the account is empty
        // for service clients such as PORTAL.
        return new HmacAuthCredentials(account, client, key).addToResource(request(path), path, "GET").get();
    }

    private static void assertApiError(Response response, int status, String message) {
        assertEquals(status, response.getStatus());
        assertEquals(ERROR_TYPE, response.getHeaderString("Content-Type"));
        // The message only has to appear somewhere in the body, not make up all of it.
        assertTrue(response.readEntity(String.class).contains(message));
    }

    @Test
    public void licenceKeyLoginIsTriedUpToItsRefusal() throws Exception {
        BasicCredentials login = new BasicCredentials("acme", "some-licence-key");
        // acme's stored hash and salt don't match this licence key, so the login yields no
        // principal.
        assertFalse(server.injector.getInstance(EUMAccountAuthenticator.class).authenticate(login).isPresent());
        // the refusal is reported to the app agent that the host hands in
        AccountAuthenticator reporting = new AccountAuthenticator(server.injector.getInstance(EUMAuthenticatorService.class),
                new ReflectiveADAppAgent((message, cause) -> { }),
                server.injector.getInstance(Key.get(new TypeLiteral<PrincipalFactory<Principal>>() { })));
        // An authenticator built by hand around an app agent whose message callback ignores
        // everything, so the test can see what a refusal reports.
        assertFalse(reporting.authenticate(login).isPresent());
        // The refusal must reach the attached agent as an event that names the account.
        assertTrue(StandInAgent.attached().events().contains("Authentication failed {account=acme}"));
        // An account the service doesn't know is refused as well.
        assertFalse(server.injector.getInstance(EUMAccountAuthenticator.class)
                .authenticate(new BasicCredentials("nobody", "some-licence-key")).isPresent());
    }

    @Test
    public void credentialCacheFetchesOnMiss() {
        // Posted after the host has started.
        ServerExample.post(SETTINGS, server.platform, "/v2/account-credential",
                new EUMAccountCredential().withAccountName("late").withHmacKey("late-hmac"));
        AccountCredentialCache cache = server.injector.getInstance(AccountCredentialCache.class);
        // The cache returns the late account on the first lookup, and an unknown account stays
        // absent.
        assertEquals("late-hmac", cache.getAccountCredential("late").get().hmacKey);
        assertFalse(cache.getAccountCredential("never").isPresent());
    }

    @Test
    public void signedRequestsPassTheHmacFiltersAndTheirPermissionChecks() {
        Response own = signedGet("/v1/application/app-1", "REMOTE", Optional.of("acme"), "acme-hmac");
        // A REMOTE client signed with acme's HMAC key may read acme's own application, and the
        // body names the owning account.
        assertEquals(200, own.getStatus());
        assertEquals("acme", own.readEntity(new GenericType<Map<String, String>>() { }).get("accountName"));
        // The same signature is accepted, but zeta-app belongs to another account, so the
        // permission check answers 403 rather than 401.
        assertApiError(signedGet("/v1/application/zeta-app", "REMOTE", Optional.of("acme"), "acme-hmac"), 403, "FORBIDDEN");
        // the portal is a service client; its principal has no application cache to look in
        assertApiError(signedGet("/v1/application/app-1", "PORTAL", Optional.empty(), PORTAL_KEY), 403, "FORBIDDEN");
    }

    @Test
    public void badHmacRequestsAreRefused() {
        // A known client with the wrong key fails on the hash comparison.
        assertApiError(signedGet("/v1/application/app-1", "PORTAL", Optional.empty(), "wrong-key"), 401, "Hashed values do not match");
        // An unknown client name is refused before any hash is compared.
        assertApiError(signedGet("/v1/application/app-1", "SHEPHERD", Optional.empty(), PORTAL_KEY), 401, "Unrecognized client");
        // For an account-signed request a wrong key gets a different message than for a service
        // client.
        assertApiError(signedGet("/v1/application/app-1", "REMOTE", Optional.of("acme"), "wrong-key"), 401, "Credentials required for this resource");
        // Six minutes back: 6 × 60 × 1000 = 360,000 ms before now.
        long old = System.currentTimeMillis() - 6 * 60 * 1000;
        // Headers set by hand so the hash is correct for the old time; the refusal therefore comes
        // from age alone.
        assertApiError(request("/v1/application/app-1").header("AppD-Auth-Client", "PORTAL").header("AppD-Auth-Time", old)
                .header("AppD-Auth-Token", ClientHmacHasher.buildHash("GET", "/v1/application/app-1", PORTAL_KEY, old)).get(),
                401, "The request has expired");
        // A token without client and time headers is a bad request (400), not an auth failure.
        assertApiError(request("/v1/application/app-1").header("AppD-Auth-Token", "x").get(), 400, "Not all required headers");
        // A request with no auth headers at all is unauthorised (401).
        assertApiError(request("/v1/application/app-1").get(), 401, "Credentials required");
    }

    @Test
    public void permissionsFollowThePrincipal() throws Exception {
        // The authorization of a principal made for acme, taken from the host's principal factory.
        ApiServerAuthorization acme = server.injector.getInstance(EUMPrincipalFactory.class).create("acme").getAuthorization();
        // An allowed application is returned by the check itself.
        assertEquals("app-1", acme.assertCanAccessApplication("app-1").applicationKey);
        // not yet in the application cache: asked of the account service
        ServerExample.post(SETTINGS, server.platform, "/v2/application", app("app-new", "acme"));
        assertEquals("app-new", acme.assertCanAccessApplication("app-new").applicationKey);
        // Another account's app, an unknown key and null must each throw AuthorizationException;
        // fail names the key that got through.
        for (String appKey : new String[] {"zeta-app", "unknown", null}) {
            try {
                acme.assertCanAccessApplication(appKey);
                fail(appKey);
            } catch (AuthorizationException expected) {
            }
        }
        try {
            // An account principal must not manage the account, while the portal principal below
            // may, with no exception.
            acme.assertCanManageAccount();
            fail();
        } catch (AuthorizationException expected) {
        }
        server.injector.getInstance(PortalPrincipal.class).getAuthorization().assertCanManageAccount();
    }

    @Test
    public void ldapLoginGivesTokensThatRefreshOnce() throws Exception {
        // a standard OAuth form post; the failures below post JSON
        Map<String, Object> token = request("/v1/oauth").post(Entity.form(new Form().param("username", "alice")
                .param("password", "right-password").param("token_type", "bearer")), new GenericType<Map<String, Object>>() { });
        OAuthAuthenticator bearer = server.injector.getInstance(OAuthAuthenticator.class);
        // The access token maps back to alice with the eum-admins role.
        RolePrincipal alice = bearer.authenticate((String) token.get("access_token")).get();
        assertEquals("alice", alice.getName());
        assertTrue(alice.getRoles().contains("eum-admins"));

        String refreshPath = "/v1/oauth?grant_type=refresh_token&refresh_token=" + token.get("refresh_token");
        // Joined to the base URI as a string rather than through path(), which would escape the ?
        // and & of the query.
        Response refreshed = ClientBuilder.newClient().target(server.uri + refreshPath.substring(1)).request().get();
        assertEquals(200, refreshed.getStatus());
        String newAccess = (String) refreshed.readEntity(new GenericType<Map<String, Object>>() { }).get("access_token");
        // A refresh issues a new access token and retires the old one.
        assertNotEquals(token.get("access_token"), newAccess);
        assertTrue(bearer.authenticate(newAccess).isPresent());
        assertFalse(bearer.authenticate((String) token.get("access_token")).isPresent());
        // A second use of the same refresh token answers 404, so each refresh token works once.
        assertEquals(404, ClientBuilder.newClient().target(server.uri + refreshPath.substring(1)).request().get().getStatus());
    }

    @Test
    public void badLoginsGetOAuthErrors() {
        Response wrong = request("/v1/oauth").post(Entity.json(ImmutableMap.of("username", "alice",
                "password", "wrong-password", "token_type", "bearer")));
        assertEquals(401, wrong.getStatus());
        // A wrong password gives 401 with the OAuth error invalid_client.
        assertTrue(wrong.readEntity(String.class).contains("invalid_client"));
        Response incomplete = request("/v1/oauth").post(Entity.json(ImmutableMap.of("username", "alice")));
        assertEquals(400, incomplete.getStatus());
        // Missing fields give 400, and the message lists each missing field.
        assertTrue(incomplete.readEntity(String.class).contains("token_type is required. password is required."));
        assertEquals(401, request("/v1/oauth").post(Entity.json(ImmutableMap.of("username", "alice",
                "password", "", "token_type", "bearer"))).getStatus());
        // An empty JSON body and a bare GET are both bad requests.
        assertEquals(400, request("/v1/oauth").post(Entity.json("")).getStatus());
        assertEquals(400, request("/v1/oauth").get().getStatus());
    }
}
