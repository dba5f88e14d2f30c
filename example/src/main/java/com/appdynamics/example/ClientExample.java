/*
 * Runs every job in one main against a PlatformServer opened in try-with-resources, so it is
 * closed when the jobs end or one throws. The account-service client signs as the service client
 * "example", whose key is also put in the settings the server starts with; the EUM and synthetic
 * calls sign for the account instead. Each step prints what came back, and later steps use values
 * returned by earlier ones: the application key, the source map's URL and release, the schedule
 * id.
 */
package com.appdynamics.example;

import java.util.Collections;
import java.util.Optional;
import java.util.Properties;

import com.appdynamics.eum.browsererrorservice.common.api.dto.FileData;
import com.appdynamics.eum.client.EUMClient;
import com.appdynamics.eum.credentials.HmacAccountAuthCredentials;
import com.appdynamics.eum.credentials.HmacAuthCredentials;
import com.appdynamics.eum.dto.configuration.EUMApplicationConfiguration;
import com.appdynamics.eum.dto.registration.EUMApplicationRegistration;
import com.appdynamics.eum.dto.registration.EUMRegisteredApplication;
import com.appdynamics.eum.eventgrouper.dto.EUMCrashGroup;
import com.appdynamics.eum.platform.account.client.EUMCloudAccountServiceClient;
import com.appdynamics.eum.platform.account.client.EUMCloudAccountServiceClientModule;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredential;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredentials;
import com.appdynamics.eum.rest.client.ClientErrorHandler;
import com.appdynamics.eum.rest.client.JaxRsClient;
import com.appdynamics.eum.rest.client.RestClient;
import com.appdynamics.stubs.platform.PlatformServer;
import com.appdynamics.synthetic.SynthMeasurement;
import com.appdynamics.synthetic.SynthMeasurementSpec;
import com.appdynamics.synthetic.SynthSchedule;
import com.appdynamics.synthetic.client.SynthClient;
import com.appdynamics.synthetic.client.SynthClientErrorHandler;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Guice;

import org.slf4j.LoggerFactory;

/**
 * Client jobs against the stand-in platform server: builds the account-service client, creates an
 * account credential, fetches it back, then fetches the credentials again with If-Modified-Since;
 * then, through EUMClient, registers an application, uploads its configuration, sets a crash
 * group's status and reads it back, and stores a source map and reads it back; then the synthetic
 * client: a schedule round trip and an on-demand measurement polled to its end.
 */
public class ClientExample {

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        // The same client name and key sign the account-service client below; the property is
        // named after that client.
        settings.setProperty("client.example.key", "example-service-key");
        try (PlatformServer platform = PlatformServer.start(settings)) {
            EUMCloudAccountServiceClientModule.Config config = new ObjectMapper().convertValue(
                    Collections.singletonMap("accountServiceUrlOrigin", platform.uri("accountService").toString()),
                    EUMCloudAccountServiceClientModule.Config.class);
            // Optional.empty() is the account, so these calls are signed as the service client
            // alone.
            EUMCloudAccountServiceClient accounts = Guice.createInjector(new EUMCloudAccountServiceClientModule(config,
                    new HmacAuthCredentials(Optional.empty(), "example", "example-service-key")))
                    .getInstance(EUMCloudAccountServiceClient.class);

            // The HMAC key stored here is the same string the EUM client's account credentials
            // sign with below.
            boolean added = accounts.addAccountCredential(new EUMAccountCredential()
                    .withAccountName("acme").withHmacKey("acme-hmac-key").withEventServiceKey("acme-events"));
            System.out.println("credential created: " + added);
            System.out.println("fetched back: " + accounts.getAccountCredential("acme"));
            EUMAccountCredentials all = accounts.fetchAllEUMAccountCredentials();
            System.out.println("all credentials: " + all);
            // Passes the lastModified of the first fetch, so this second fetch asks only for
            // changes since then.
            System.out.println("again, If-Modified-Since " + all.lastModified + ": "
                    + accounts.fetchAllEUMAccountCredentials(all.lastModified));
            // the EUM API, signed with the account's HMAC key that the account service holds
            String eumUrl = platform.uri("eum").toString();
            EUMClient eum = new EUMClient(eumUrl, eumUrl, eumUrl, "4.5",
                    new JaxRsClient.TimingSettings(2000, 2000, 5000, Optional.empty()), 4, Optional.empty(), Optional.empty());
            HmacAccountAuthCredentials acme = new HmacAccountAuthCredentials("acme", "acme-hmac-key");
            EUMApplicationRegistration registration = new EUMApplicationRegistration();
            registration.put("name", "shop");
            EUMRegisteredApplication app = eum.registerApplication(acme, Collections.emptyMap(), registration);
            // The key comes from the registration response's map; a missing "applicationKey" makes
            // toString throw NullPointerException.
            String appKey = app.get("applicationKey").toString();
            System.out.println("registered: " + app);
            eum.uploadApplicationConfiguration(acme, appKey, new EUMApplicationConfiguration());
            System.out.println("configuration uploaded for " + appKey);

            String crashGroup = "/v2/account/acme/application/" + appKey + "/crash-group/CG1";
            // CG1 is first stored by an authenticated PUT to its path, so the status change and
            // the fetch below have a group to act on.
            new RestClient(new ClientErrorHandler(), LoggerFactory.getLogger(ClientExample.class)).putWithAuth(
                    Collections.singletonMap("name", "NullPointerException"), new JaxRsClient.Builder().build().target(eumUrl).path(crashGroup),
                    "application/json", acme);
            eum.setCrashGroupStatus(acme, appKey, "CG1", "RESOLVED");
            // The fetch is narrowed to CG1 and takes the first group; an empty list makes get(0)
            // throw.
            EUMCrashGroup group = eum.fetchCrashGroups(acme, appKey, Optional.of("CG1"), Optional.empty(), Optional.empty(),
                    Optional.empty(), Optional.empty()).crashGroups.get(0);
            System.out.println("crash group CG1 " + group.name + " is now " + group.status);

            String fileUrl = "https://shop.example/app.js";
            // File URL and release "1.0" are the lookup keys: the metadata and location calls
            // below pass the same two.
            String key = eum.storeSourceMap(acme, appKey, new FileData().setReleaseInfoKey("1.0").setFileUrl(fileUrl)
                    .setFileName("app.js.map").setContent("{\"version\":3,\"file\":\"app.js\",\"sources\":[\"app.ts\"],\"names\":[],\"mappings\":\"AAAA,SACI\"}"));
            System.out.println("source map stored under " + key);
            System.out.println("its metadata: " + eum.getSourceMapMetaData(acme, appKey, fileUrl, "1.0").getSourceMapMetadataRecord());
            System.out.println("app.js 1:12 comes from " + eum.processOriginalLocation(acme, appKey, fileUrl, "1.0", 1, 12).getOriginalLocation());
            // These credentials carry the account name, unlike the service-only ones above.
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
        // The returned schedule carries the id and version, so it, not the local one, is updated
        // and used for the lookups.
        SynthSchedule created = synth.createSchedule(acme, schedule);
        created.description = "landing page";
        synth.updateSchedule(acme, created);
        SynthSchedule read = synth.fetchSchedule(acme, created.id);
        System.out.println("schedule " + read.id + ", version " + read.version + ": " + read.description);
        synth.deleteSchedule(acme, created.id);
        // Counts the schedules left for app key AD-1 after the delete.
        System.out.println("schedules left: " + synth.fetchAllSchedules(acme, Optional.of("AD-1")).size());

        SynthMeasurement measurement = synth.requestMeasurement(acme, new SynthMeasurementSpec().withUrl("https://shop.example/"), Optional.empty());
        // Polls with no pause between requests until the status code is an end state; each
        // intermediate status is printed, and the final one after the loop.
        while (!measurement.status.code.isEndState()) {
            System.out.println("measurement " + measurement.getId() + ": " + measurement.status);
            measurement = synth.getMeasurementStatus(acme, measurement.getId());
        }
        System.out.println("measurement " + measurement.getId() + ": " + measurement.status);
    }
}
