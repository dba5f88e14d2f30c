/*
 * Exercises the account service client against a local PlatformServer. Before each test the server
 * is started with a key for client "sync", and the client is built through its Guice module with a
 * config that points at the server's accountService URI. Tests write data directly with signed
 * REST posts and then read it back through the client, so each read is checked against data
 * written by a different path. The default locale and time zone are switched before each test and
 * restored after it, so code that depends on defaults runs in a non-English, non-UTC setting.
 */
package com.appdynamics.eum.platform.account.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import javax.ws.rs.client.Client;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.LoggerFactory;

import com.appdynamics.eum.credentials.HmacAuthCredentials;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredential;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredentialUpdateHMACKeys;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredentials;
import com.appdynamics.eum.platform.account.dto.EUMApplication;
import com.appdynamics.eum.rest.client.ClientErrorHandler;
import com.appdynamics.eum.rest.client.JaxRsClient;
import com.appdynamics.eum.rest.client.RestClient;
import com.appdynamics.eum.rest.client.exception.UserErrorClientException;
import com.appdynamics.stubs.platform.PlatformServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Guice;

public class EUMCloudAccountServiceClientTest {

    /**
     * Name "sync" and key "sync-key" match the "client.sync.key" property given to the server in
     * start, so requests signed with these credentials are accepted.
     */
    private final HmacAuthCredentials credentials = new HmacAuthCredentials(Optional.empty(), "sync", "sync-key");
    /**
     * Captured when the test instance is built, before start changes the defaults, so stop can put
     * them back.
     */
    private final Locale locale = Locale.getDefault();
    private final DateTimeZone zone = DateTimeZone.getDefault();
    private PlatformServer platform;
    private EUMCloudAccountServiceClient accounts;

    @Before
    public void start() throws Exception {
        Locale.setDefault(Locale.GERMANY);
        DateTimeZone.setDefault(DateTimeZone.forID("America/Los_Angeles"));
        Properties settings = new Properties();
        settings.setProperty("client.sync.key", "sync-key");
        platform = PlatformServer.start(settings);
        // convertValue builds the Config from a one-entry map the way Jackson would bind JSON
        // config, so only accountServiceUrlOrigin is set.
        EUMCloudAccountServiceClientModule.Config config = new ObjectMapper().convertValue(
                Collections.singletonMap("accountServiceUrlOrigin", platform.uri("accountService").toString()),
                EUMCloudAccountServiceClientModule.Config.class);
        accounts = Guice.createInjector(new EUMCloudAccountServiceClientModule(config, credentials))
                .getInstance(EUMCloudAccountServiceClient.class);
    }

    @After
    public void stop() throws Exception {
        platform.close();
        Locale.setDefault(locale);
        DateTimeZone.setDefault(zone);
    }

    /**
     * Posts the item as JSON to a path under the accountService URI, signed with the same
     * credentials, and bypasses the client under test. A new JAX-RS client is built on each call.
     */
    private void seed(String path, Map<String, Object> item) throws Exception {
        Client client = new JaxRsClient.Builder().build();
        new RestClient(new ClientErrorHandler(), LoggerFactory.getLogger(getClass()))
                .postWithAuth(item, client.target(platform.uri("accountService")).path(path), "application/json", credentials);
    }

    @Test
    public void syncFetchesWhatTheServiceHolds() throws Exception {
        // Seeds one account, two applications in different accounts, one application-level
        // setting, one config hash for AD-1, and one v1 application.
        seed("/v2/account", ImmutableMap.of("accountName", "acme", "fmmId", 7));
        seed("/v2/application", ImmutableMap.of("applicationKey", "AD-1", "accountName", "acme", "status", "ACTIVE"));
        seed("/v2/application", ImmutableMap.of("applicationKey", "AD-2", "accountName", "other", "status", "DISABLED"));
        seed("/v2/application/application-level-settings",
                ImmutableMap.of("applicationKey", "AD-1", "accountName", "acme", "settingKey", "k", "settingValue", "v"));
        seed("/v2/app-config-meta-data", ImmutableMap.of("appKey", "AD-1", "configHash", "h1"));
        seed("/v1/application", ImmutableMap.of("applicationKey", "AD-1", "accountName", "acme"));

        assertEquals(Long.valueOf(7), accounts.fetchAllEUMAccounts().accounts.get(0).fmmId);
        // Both seeded applications come back, even though they belong to different accounts.
        assertEquals(2, accounts.fetchAllEUMApps().eumApplications.size());
        EUMApplication app = accounts.fetchAccountApplications("acme").eumApplications.get(0);
        assertEquals("AD-1 ACTIVE", app.applicationKey + " " + app.status);
        // This fetch returns an Optional, so get() fails the test if the service gave nothing
        // back.
        assertEquals("v", accounts.fetchAllEUMApplicationLevelSettings().get().eumApplicationLevelSettings.get(0).settingValue);
        assertEquals("h1", accounts.fetchAllAppConfigMetaData(credentials).eumAppConfigMetaDataList.get(0).configHash);
        assertEquals("acme", accounts.fetchAllApps(credentials).applications.get(0).getAccountName());
    }

    @Test
    public void credentialsRoundTripWithConditionalFetch() throws Exception {
        // Runs a full credential lifecycle on account "acme": add, set salt, rotate the HMAC key,
        // clear the previous keys, fetch conditionally, then delete.
        assertTrue(accounts.addAccountCredential(new EUMAccountCredential().withAccountName("acme").withHmacKey("k1")));
        assertTrue(accounts.updateAccountCredential(new EUMAccountCredential().withAccountName("acme").withHmacKey("k1").withSalt("s")));
        assertEquals("s", accounts.getAccountCredential("acme").get().salt);
        assertTrue(accounts.updateHmacKey(new EUMAccountCredentialUpdateHMACKeys()
                .withCredential(new EUMAccountCredential().withAccountName("acme")).withNewHMACKey("k2")));
        EUMAccountCredential rotated = accounts.getAccountCredential("acme").get();
        // After rotating to k2 the old key k1 is kept in prevHmacKeys, so the concatenation reads
        // "k2 [k1]".
        assertEquals("k2 [k1]", rotated.hmacKey + " " + rotated.prevHmacKeys);
        assertTrue(accounts.updateOldHmacKeys(new EUMAccountCredentialUpdateHMACKeys()
                .withCredential(rotated).withPrevHmacKeys(Collections.emptyList())));
        assertEquals(Collections.emptyList(), accounts.getAccountCredential("acme").get().prevHmacKeys);

        EUMAccountCredentials all = accounts.fetchAllEUMAccountCredentials();
        // withZone changes only how the instant is shown, not the instant itself. Asking for
        // changes since the exact lastModified therefore yields an empty Optional, while asking
        // from 2 seconds earlier returns the single credential.
        assertFalse(accounts.fetchAllEUMAccountCredentials(all.lastModified.withZone(DateTimeZone.getDefault())).isPresent());
        assertEquals(1, accounts.fetchAllEUMAccountCredentials(all.lastModified.minusSeconds(2)).get().accountCredentials.size());

        // After deletion the lookup gives an empty Optional rather than throwing.
        assertTrue(accounts.deleteAccountCredential("acme"));
        assertFalse(accounts.getAccountCredential("acme").isPresent());
    }

    @Test
    public void licenceFetchIsRefused() {
        // The server answers the licence fetch with 403. The client surfaces this as
        // UserErrorClientException, whose error carries the HTTP status.
        UserErrorClientException refused = assertThrows(UserErrorClientException.class, () -> accounts.fetchAllEUMLicenses());
        assertEquals(403, refused.error.getHttpStatus());
    }
}
