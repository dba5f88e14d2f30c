package com.appdynamics.example;

import java.util.Collections;
import java.util.Optional;
import java.util.Properties;

import com.appdynamics.eum.credentials.HmacAuthCredentials;
import com.appdynamics.eum.platform.account.client.EUMCloudAccountServiceClient;
import com.appdynamics.eum.platform.account.client.EUMCloudAccountServiceClientModule;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredential;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredentials;
import com.appdynamics.eum.rest.client.JaxRsClient;
import com.appdynamics.stubs.platform.PlatformServer;
import com.appdynamics.synthetic.SynthMeasurement;
import com.appdynamics.synthetic.SynthMeasurementSpec;
import com.appdynamics.synthetic.SynthSchedule;
import com.appdynamics.synthetic.client.SynthClient;
import com.appdynamics.synthetic.client.SynthClientErrorHandler;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Guice;

/**
 * Client jobs against the stand-in platform server: builds the account-service client, creates an
 * account credential, fetches it back, then fetches the credentials again with If-Modified-Since;
 * then the synthetic client: a schedule round trip and an on-demand measurement polled to its end.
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
            synthetic(platform, new HmacAuthCredentials(Optional.of("acme"), "example", "example-service-key"));
        }
    }

    /** A schedule round trip and an on-demand measurement polled to its end. */
    private static void synthetic(PlatformServer platform, HmacAuthCredentials acme) throws Exception {
        SynthClient synth = new SynthClient(platform.uri("shepherd").toString(), platform.uri("scheduler").toString(),
                new SynthClientErrorHandler(), new JaxRsClient.Builder().build(), Optional.empty());
        SynthSchedule schedule = new SynthSchedule();
        schedule.appKey = "AD-1";
        schedule.description = "home page";
        schedule.browserCodes.add("chrome");
        schedule.locationCodes.add("fra");
        SynthSchedule created = synth.createSchedule(acme, schedule);
        created.description = "landing page";
        synth.updateSchedule(acme, created);
        SynthSchedule read = synth.fetchSchedule(acme, created.id);
        System.out.println("schedule " + read.id + ", version " + read.version + ": " + read.description);
        synth.deleteSchedule(acme, created.id);
        System.out.println("schedules left: " + synth.fetchAllSchedules(acme, Optional.of("AD-1")).size());

        SynthMeasurement measurement = synth.requestMeasurement(acme, new SynthMeasurementSpec().withUrl("https://shop.example/"), Optional.empty());
        while (!measurement.status.code.isEndState()) {
            System.out.println("measurement " + measurement.getId() + ": " + measurement.status);
            measurement = synth.getMeasurementStatus(acme, measurement.getId());
        }
        System.out.println("measurement " + measurement.getId() + ": " + measurement.status);
    }
}
