/*
 * Starts a stubbed platform server with one credential and one application, then starts the
 * example host, and takes the credential and application caches from its injector. All tests share
 * this one host, so records they post or write stay visible to later tests. The settings give the
 * stub and the host matching client keys and a one-second cache refresh, which the timer test
 * relies on.
 */
package com.appdynamics.eum.accountcredential.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.appdynamics.eum.application.cache.ApplicationCache;
import com.appdynamics.eum.platform.account.client.EUMAccountServiceClient;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredential;
import com.appdynamics.eum.platform.account.dto.EUMApplication;
import com.appdynamics.example.ServerExample;
import com.appdynamics.stubs.platform.PlatformServer;

/**
 * The credential and application caches as the host starts them: first load by the module
 * initializers, then refresh by their timers (one second here).
 */
public class AccountServiceCachesHostTest {

    /**
     * Shared by the platform stub, the host and every post, so all of them use the same client
     * keys.
     */
    private static final Properties SETTINGS = new Properties();
    private static ServerExample server;
    private static AccountCredentialCache credentials;
    private static ApplicationCache applications;

    @BeforeClass
    public static void startHost() throws Exception {
        SETTINGS.setProperty("client.EUM.key", "service-key");
        SETTINGS.setProperty("client.PORTAL.key", "portal-key");
        // A short refresh, so the await loops below see timer updates well within their ten-second
        // window.
        SETTINGS.setProperty("cache.refreshSeconds", "1");
        PlatformServer platform = PlatformServer.start(SETTINGS);
        // Posted before the host starts, so the first load, not a timer, brings acme's credential
        // and app-1 into the caches.
        ServerExample.post(SETTINGS, platform, "/v2/account-credential", new EUMAccountCredential().withAccountName("acme").withHmacKey("k1"));
        ServerExample.post(SETTINGS, platform, "/v2/application", app("app-1"));
        server = ServerExample.start(SETTINGS, platform);
        credentials = server.injector.getInstance(AccountCredentialCache.class);
        applications = server.injector.getInstance(ApplicationCache.class);
    }

    @AfterClass
    public static void stopHost() throws Exception {
        server.close();
    }

    private static EUMApplication app(String key) {
        // Every application built here belongs to acme, and its key doubles as its name.
        return new EUMApplication.Builder().withApplicationKey(key).withApplicationName(key).withAccountName("acme").build();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 100 ms up to 100 times, about ten seconds; the check after the loop fails
        // the test if the condition never became true.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void loadedAtStartAndRefreshedByTheTimers() throws Exception {
        assertEquals("k1", credentials.accountNameToCredentialMap.get("acme").hmacKey);
        assertEquals("acme", applications.getAccountNameForAppKey("app-1").get());

        // If-Modified-Since counts whole seconds: a change in the second last seen would be missed
        Thread.sleep(1100);
        // Posted only after the pause, so these records fall in a later whole second than the last
        // load, and the timers must bring them in.
        ServerExample.post(SETTINGS, server.platform, "/v2/application", app("app-2"));
        ServerExample.post(SETTINGS, server.platform, "/v2/account-credential", new EUMAccountCredential().withAccountName("beta"));
        // acme now has app-1 and app-2, so a count of two shows that the refresh added app-2
        // without dropping app-1.
        await(() -> applications.getApplicationsForAccount("acme").size() == 2);
        await(() -> credentials.accountNameToCredentialMap.containsKey("beta"));
    }

    @Test
    public void refreshAnsweredNotModifiedKeepsTheCache() {
        // Two refreshes in a row with nothing changed on the service; the caches must keep their
        // entries rather than be emptied.
        credentials.refresh();
        credentials.refresh();
        assertEquals("k1", credentials.accountNameToCredentialMap.get("acme").hmacKey);
        assertTrue(applications.getApplication("app-1").isPresent());
    }

    @Test
    public void writesGoToTheServiceThenTheCache() throws Exception {
        EUMAccountCredential gamma = new EUMAccountCredential().withAccountName("gamma").withHmacKey("g1");
        // Each write must return true, and reading the same account back through the service
        // client confirms that the change reached the service.
        assertTrue(credentials.addAccountCredential(gamma));
        assertEquals("g1", server.injector.getInstance(EUMAccountServiceClient.class).getAccountCredential("gamma").get().hmacKey);
        assertTrue(credentials.updateHmacKey(gamma, "g2"));
        assertEquals("g2", server.injector.getInstance(EUMAccountServiceClient.class).getAccountCredential("gamma").get().hmacKey);
        // The cache holds the new key as well, without waiting for a timer.
        assertEquals("g2", credentials.getAccountCredential("gamma").get().hmacKey);
        assertTrue(credentials.updateOldHmacKeys(gamma, Collections.emptyList()));
        // An empty list of previous keys is stored as an empty list.
        assertEquals(Collections.emptyList(), credentials.getAccountCredential("gamma").get().prevHmacKeys);
        assertTrue(credentials.deleteAccountCredential("gamma"));
        // After the delete, the cache has no entry for gamma.
        assertFalse(credentials.getAccountCredential("gamma").isPresent());
        // refused by the service: the cache is left as it was
        assertFalse(credentials.updateHmacKey(new EUMAccountCredential().withAccountName("nobody"), "x"));
        assertFalse(credentials.accountNameToCredentialMap.containsKey("nobody"));
    }
}
