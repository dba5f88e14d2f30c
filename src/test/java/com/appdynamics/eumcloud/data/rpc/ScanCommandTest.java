/*
 * Runs the scan commands from ScanCommandModule against a platform server started before each test
 * and against an address where nothing listens. The factory helper wires the account service
 * client, the module and minimal stores through Guice, so the tests get the factory as the host
 * would. When the service answers, scans return its data, and an up-to-date request gives an empty
 * Optional. When it is unreachable, both scans fall back to the stores and are stamped with the
 * current time.
 */
package com.appdynamics.eumcloud.data.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appdynamics.eum.credentials.HmacAuthCredentials;
import com.appdynamics.eum.platform.account.api.response.EUMAccountResponse;
import com.appdynamics.eum.platform.account.api.response.EUMApplicationResponse;
import com.appdynamics.eum.platform.account.client.EUMCloudAccountServiceClientModule;
import com.appdynamics.eum.rest.client.ClientErrorHandler;
import com.appdynamics.eum.rest.client.JaxRsClient;
import com.appdynamics.eum.rest.client.RestClient;
import com.appdynamics.eumcloud.data.domain.Account;
import com.appdynamics.eumcloud.data.domain.Application;
import com.appdynamics.eumcloud.data.store.AccountStore;
import com.appdynamics.eumcloud.data.store.AppStoreV2;
import com.appdynamics.stubs.platform.PlatformServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.LoggerFactory;

public class ScanCommandTest {

    /**
     * The key matches the client.scan.key setting given to the server in start.
     */
    private final HmacAuthCredentials credentials = new HmacAuthCredentials(java.util.Optional.empty(), "scan", "scan-key");
    private final Account storedAccount = Account.createTestAccount();
    private PlatformServer platform;

    @Before
    public void start() throws Exception {
        Properties settings = new Properties();
        settings.setProperty("client.scan.key", "scan-key");
        platform = PlatformServer.start(settings);
        // The stored account's name differs from the one posted to the server, so each test can
        // tell which source a scan read.
        storedAccount.setAccountName("from-store");
    }

    @After
    public void stop() throws Exception {
        platform.close();
    }

    /** The factory as the host gets it, over a plain store holding one account and no applications. */
    private ScanCommandFactory factory(String accountServiceUrl) {
        // The Config is built through Jackson, so only accountServiceUrlOrigin is set.
        EUMCloudAccountServiceClientModule.Config config = new ObjectMapper().convertValue(
                Collections.singletonMap("accountServiceUrlOrigin", accountServiceUrl),
                EUMCloudAccountServiceClientModule.Config.class);
        // A dynamic proxy implements only findAllAccountsIncludingDeleted; any other AccountStore
        // call throws, so a scan that used another method would fail the test.
        AccountStore accountStore = (AccountStore) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AccountStore.class}, (proxy, method, args) -> {
                    if (method.getName().equals("findAllAccountsIncludingDeleted")) {
                        return Collections.singletonList(storedAccount);
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
        return Guice.createInjector(new EUMCloudAccountServiceClientModule(config, credentials), new ScanCommandModule(),
                new AbstractModule() {
                    @Override
                    protected void configure() {
                        bind(AccountStore.class).toInstance(accountStore);
                        // Binding a lambda requires AppStoreV2 to have a single abstract method;
                        // here it returns no applications.
                        bind(AppStoreV2.class).toInstance(Collections::<Application>emptyList);
                    }
                }).getInstance(ScanCommandFactory.class);
    }

    @Test
    public void scansReadTheAccountServiceAndANotModifiedReplyIsEmpty() throws Exception {
        // Creates the account on the server first, with the same credentials, so the first scan
        // has exactly one account to return.
        new RestClient(new ClientErrorHandler(), LoggerFactory.getLogger(getClass())).postWithAuth(
                ImmutableMap.of("accountName", "acme"),
                new JaxRsClient.Builder().build().target(platform.uri("accountService")).path("/v1/account"),
                "application/json", credentials);
        ScanCommandFactory factory = factory(platform.uri("accountService").toString());

        // With a null since the scan returns the account just created.
        Optional<EUMAccountResponse> first = factory.createScanAccountCommand(null).execute();
        List<Account> accounts = first.get().accounts;
        assertEquals(1, accounts.size());
        assertEquals("acme", accounts.get(0).getAccountName());

        // Asking from one second after the reply's lastModified gets a not-modified answer, which
        // the command turns into an empty Optional.
        DateTime since = first.get().lastModified.plusSeconds(1);
        assertFalse(factory.createScanAccountCommand(since).execute().isPresent());
        // The app scan still returns a present response, with an empty list because no application
        // was created.
        assertTrue(factory.createScanAppCommand(null).execute().get().applications.isEmpty());
    }

    @Test
    public void withTheAccountServiceDownTheStoresFullListIsStampedNow() throws Exception {
        long before = System.currentTimeMillis();
        // Nothing listens on port 1 of the loopback address, so the account scan falls back to the
        // store's list.
        Optional<EUMAccountResponse> accounts = factory("http://127.0.0.1:1").createScanAccountCommand(DateTime.now()).execute();
        assertEquals("from-store", accounts.get().accounts.get(0).getAccountName());
        // The fallback stamp is no earlier than the start of the test, and the app scan falls back
        // the same way.
        assertTrue(accounts.get().lastModified.getMillis() >= before);
        Optional<EUMApplicationResponse> apps = factory("http://127.0.0.1:1").createScanAppCommand(DateTime.now()).execute();
        assertTrue(apps.get().lastModified.getMillis() >= before);
    }
}
