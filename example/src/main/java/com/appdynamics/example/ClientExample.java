package com.appdynamics.example;

import java.util.Collections;
import java.util.Optional;
import java.util.Properties;

import com.appdynamics.eum.credentials.HmacAuthCredentials;
import com.appdynamics.eum.platform.account.client.EUMCloudAccountServiceClient;
import com.appdynamics.eum.platform.account.client.EUMCloudAccountServiceClientModule;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredential;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredentials;
import com.appdynamics.stubs.platform.PlatformServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Guice;

/**
 * Client jobs against the stand-in platform server: builds the account-service client, creates an
 * account credential, fetches it back, then fetches the credentials again with If-Modified-Since.
 */
public class ClientExample {

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        settings.setProperty("client.example.key", "example-service-key");
        try (PlatformServer platform = PlatformServer.start(settings)) {
            EUMCloudAccountServiceClientModule.Config config = new ObjectMapper().convertValue(
                    Collections.singletonMap("accountServiceUrlOrigin", platform.uri("accountService").toString()),
                    EUMCloudAccountServiceClientModule.Config.class);
            EUMCloudAccountServiceClient accounts = Guice.createInjector(new EUMCloudAccountServiceClientModule(config,
                    new HmacAuthCredentials(Optional.empty(), "example", "example-service-key")))
                    .getInstance(EUMCloudAccountServiceClient.class);

            boolean added = accounts.addAccountCredential(new EUMAccountCredential()
                    .withAccountName("acme").withHmacKey("acme-hmac-key").withEventServiceKey("acme-events"));
            System.out.println("credential created: " + added);
            System.out.println("fetched back: " + accounts.getAccountCredential("acme"));
            EUMAccountCredentials all = accounts.fetchAllEUMAccountCredentials();
            System.out.println("all credentials: " + all);
            System.out.println("again, If-Modified-Since " + all.lastModified + ": "
                    + accounts.fetchAllEUMAccountCredentials(all.lastModified));
        }
    }
}
