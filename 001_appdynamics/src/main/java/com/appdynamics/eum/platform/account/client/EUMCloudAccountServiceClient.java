/*
 * Calls the account service over HTTP: each method builds a JAX-RS WebTarget from the injected
 * origin and a path constant, picks a versioned vendor Accept type, and passes the request to a
 * RestClient that adds credentials and returns the decoded reply. Each bulk read has one private
 * worker that, when a time is present, adds an If-Modified-Since header through a builder
 * modifier; the public conditional overloads turn a NotModifiedException into an empty Optional.
 * Interface methods use the injected credentials, while the deprecated and app-config-metadata
 * methods take them per call. All fields are final and set at construction.
 */
package com.appdynamics.eum.platform.account.client;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.platform.account.AccountServiceRestUrls;
import com.appdynamics.eum.platform.account.api.AccountServiceRestUrlsV1;
import com.appdynamics.eum.platform.account.api.response.EUMAccountResponse;
import com.appdynamics.eum.platform.account.api.response.EUMApplicationResponse;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredential;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredentialUpdateHMACKeys;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredentials;
import com.appdynamics.eum.platform.account.dto.EUMAccounts;
import com.appdynamics.eum.platform.account.dto.EUMAppConfigMetaDataList;
import com.appdynamics.eum.platform.account.dto.EUMApplications;
import com.appdynamics.eum.platform.account.dto.EUMApplicationsLevelSettings;
import com.appdynamics.eum.platform.account.dto.license.EUMLicenses;
import com.appdynamics.eum.rest.client.ClientErrorHandler;
import com.appdynamics.eum.rest.client.RestClient;
import com.appdynamics.eum.rest.client.exception.ClientException;
import com.appdynamics.eum.rest.client.exception.redirection.NotModifiedException;

import java.util.Locale;
import java.util.Optional;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Client for Account Service REST APIs.
 */
@Singleton
public class EUMCloudAccountServiceClient implements EUMAccountServiceClient {

    /**
     * Passed to the RestClient in the constructor as well as used for the trace lines here.
     */
    private static final Logger logger = LoggerFactory.getLogger(EUMCloudAccountServiceClient.class);

    public static final String ACCOUNT_SERVICE_URL_ORIGIN = "accountServiceUrlOrigin";
    public static final String ACCOUNT_SERVICE_JERSEY_CLIENT = "accountServiceJerseyClient";

    /**
     * HTTP-date layout used for If-Modified-Since: English day and month names, always in GMT.
     */
    private static final String RFC1123_DATE_FORMAT_PATTERN = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";

    /**
     * Root of every WebTarget built here; each method appends its route, such as /v2/account,
     * after it.
     */
    private final String accountServiceUrlOrigin; // e.g. http://localhost

    private final Client client;
    private final RestClient restClient;
    /**
     * withZoneUTC shifts any input to UTC before formatting, so the fixed 'GMT' text stays true:
     * 10:00 at offset +02:00 is written as 08:00:00 GMT. Joda formatters are immutable, so this
     * one instance serves concurrent calls on the singleton.
     */
    private final DateTimeFormatter rfc1123Formatter = DateTimeFormat.forPattern(RFC1123_DATE_FORMAT_PATTERN)
            .withLocale(Locale.US).withZoneUTC();
    /**
     * Used by every interface method; the deprecated methods and fetchAllAppConfigMetaData shadow
     * it with a credentials parameter of the same name.
     */
    private final Credentials credentials;

    @Inject
    public EUMCloudAccountServiceClient(@Named(ACCOUNT_SERVICE_URL_ORIGIN) String accountUrl,
                                        @Named(ACCOUNT_SERVICE_JERSEY_CLIENT) Client jerseyClient,
                                        @Named("EUMAccountServiceClientCredentials")
                                        Credentials credentials,
                                        ClientErrorHandler clientErrorHandler) {
        accountServiceUrlOrigin = accountUrl;
        client = jerseyClient;
        // Created here, not injected, pairing the given error handler with this class's logger;
        // every request below goes through it.
        restClient = new RestClient(clientErrorHandler, logger);
        this.credentials = credentials;
    }

    @Deprecated
    public EUMAccountResponse fetchAllAccounts(Credentials credentials) throws ClientException {
        // An empty Optional sends no If-Modified-Since header, so the whole v1 account list is
        // requested.
        return fetchAllAccounts(credentials, Optional.<DateTime>empty());
    }

    /**
     * Uses the caller's credentials, not the injected ones, and forwards to the private overload
     * of the same name.
     */
    @Deprecated
    public Optional<EUMAccountResponse> fetchAllAccounts(Credentials credentials, DateTime lastModifiedDate)
            throws ClientException {
        // A NotModifiedException from the private call is the only exception turned into a value;
        // every other ClientException propagates.
        try {
            // A null date (a first import) asks for everything. A not-modified reply becomes empty.
            return Optional.of(fetchAllAccounts(credentials, Optional.ofNullable(lastModifiedDate)));
        } catch (NotModifiedException notModifiedEx) {
            return Optional.empty();
        }
    }

    @Deprecated
    public EUMApplicationResponse fetchAllApps(Credentials credentials) throws ClientException {
        return fetchAllApps(credentials, Optional.<DateTime>empty());
    }

    /**
     * The v1 application counterpart of fetchAllAccounts above, again with the caller's
     * credentials and the same handling of a null date.
     */
    @Deprecated
    public Optional<EUMApplicationResponse> fetchAllApps(Credentials credentials, DateTime lastModifiedDate)
            throws ClientException {
        try {
            // A null date (a first import) asks for everything. A not-modified reply becomes empty.
            return Optional.of(fetchAllApps(credentials, Optional.ofNullable(lastModifiedDate)));
        } catch (NotModifiedException notModifiedEx) {
            return Optional.empty();
        }
    }

    @Override
    public EUMAccounts fetchAllEUMAccounts() throws ClientException {
        // Unconditional form: an empty date means no If-Modified-Since header, and the result is
        // returned unwrapped.
        return fetchAllEUMAccounts(credentials, Optional.<DateTime>empty());
    }

    @Override
    public Optional<EUMAccounts> fetchAllEUMAccounts(DateTime lastModified) throws ClientException {
        try {
            // Optional.of throws NullPointerException on null, so unlike the deprecated overloads
            // this method needs a real date; the same holds for the other conditional interface
            // methods here.
            return Optional.of(fetchAllEUMAccounts(credentials, Optional.of(lastModified)));
        } catch (NotModifiedException notModifiedEx) {
            return Optional.empty();
        }
    }

    @Override
    public EUMApplications fetchAllEUMApps() throws ClientException {
        return fetchAllEUMApps(credentials, Optional.<DateTime>empty());
    }

    @Override
    public Optional<EUMApplicationsLevelSettings> fetchAllEUMApplicationLevelSettings() throws ClientException {

        try {
            // No date is sent, yet the result is wrapped to match the interface's Optional return,
            // and a not-modified reply still maps to empty.
            return Optional.of(fetchAllEUMApplicationLevelSettings(credentials, Optional.<DateTime>empty()));
        } catch (NotModifiedException notModifiedEx) {
            return Optional.empty();
        }
    }

    @Override
    public Optional<EUMApplicationsLevelSettings> fetchAllEUMApplicationLevelSettings(final DateTime ifModifiedSince)
            throws ClientException {
        try {
            // The caller's time goes through Optional.of, so a null value throws before any
            // request is sent.
            return Optional.of(fetchAllEUMApplicationLevelSettings(credentials, Optional.of(ifModifiedSince)));
        } catch (NotModifiedException e) {
            return Optional.empty();
        }
    }

    @Override
    public Optional<EUMApplications> fetchAllEUMApps(DateTime lastModified) throws ClientException {
        try {
            return Optional.of(fetchAllEUMApps(credentials, Optional.of(lastModified)));
        } catch (NotModifiedException notModifiedEx) {
            return Optional.empty();
        }
    }

    @Override
    public EUMApplications fetchAccountApplications(String accName) throws ClientException {
        logger.trace("fetchAccountApplications invoked");
        // Chains three segments after the origin: for accName "demo" the request goes to
        // /v2/application/account/demo.
        final WebTarget target = client.target(accountServiceUrlOrigin)
                .path(AccountServiceRestUrls.APPLICATION)
                .path(AccountServiceRestUrls.BY_ACCOUNT_NAME).path(accName);

        String acceptHeader = "application/vnd.appd.eum.applications+json";
        // The final Accept value is application/vnd.appd.eum.applications+json;v=1.2, the same
        // type the bulk application fetch sends.
        acceptHeader = acceptHeader + ";v=1.2";
        // No If-Modified-Since variant exists for this read.
        return restClient.getWithAuth(EUMApplications.class, target, acceptHeader, credentials);
    }


    @Override
    public EUMAccountCredentials fetchAllEUMAccountCredentials() throws ClientException {
        return fetchAllAccountCredentials(credentials, Optional.<DateTime>empty());
    }

    @Override
    public Optional<EUMAccountCredentials> fetchAllEUMAccountCredentials(DateTime lastModified) throws ClientException {
        try {
            return Optional.of(fetchAllAccountCredentials(credentials, Optional.of(lastModified)));
        } catch (NotModifiedException e) {
            return Optional.empty();
        }
    }

    @Override
    public Optional<EUMAccountCredential> getAccountCredential(String accountName) throws ClientException {
        logger.trace("getAccountCredential invoked");

        // The account name becomes the last segment, e.g. /v2/account-credential/demo.
        final WebTarget target = client.target(accountServiceUrlOrigin)
                .path(AccountServiceRestUrls.ACCOUNT_CREDENTIAL)
                .path(accountName);

        String acceptHeader = "application/vnd.appd.eum.account.credential+json";
        acceptHeader = acceptHeader + ";v=1.1";

        // Requests the raw Response rather than the DTO so the status can be checked before the
        // body is read.
        Response response = restClient.getWithAuth(Response.class, target, acceptHeader, credentials);

        // Any status but 200, including other success codes such as 204, gives an empty Optional,
        // and the body is not read.
        if (response.getStatusInfo().getStatusCode() != Response.Status.OK.getStatusCode()) {
            return Optional.empty();
        }

        // Only reached on 200; the body is decoded into the credential DTO here.
        EUMAccountCredential accountCredential = response.readEntity(EUMAccountCredential.class);
        return Optional.of(accountCredential);
    }

    @Override
    public boolean addAccountCredential(EUMAccountCredential eumAccountCredential) throws ClientException {
        logger.trace("addAccountCredential called");

        final WebTarget target = client.target(accountServiceUrlOrigin)
                .path(AccountServiceRestUrls.ACCOUNT_CREDENTIAL);

        String acceptHeader = "application/vnd.appd.eum.account.credential+json";
        acceptHeader = acceptHeader + ";v=1.1";

        // POSTs the credential as the body to /v2/account-credential and keeps the raw Response
        // for the check below.
        Response response = restClient.postWithAuth(Response.class, eumAccountCredential, target, acceptHeader, credentials);

        // True only when a response with status info came back and its code is exactly 200; a 201
        // Created, for example, yields false.
        return !(response == null || response.getStatusInfo() == null || response.getStatusInfo().getStatusCode() != Response.Status.OK.getStatusCode());
    }


    @Override
    public boolean updateAccountCredential(EUMAccountCredential eumAccountCredential) throws ClientException {
        logger.trace("updateAccountCredential called");
        final WebTarget target = client.target(accountServiceUrlOrigin)
                .path(AccountServiceRestUrls.ACCOUNT_CREDENTIAL);
        String acceptHeader = "application/vnd.appd.eum.account.credential+json";
        acceptHeader = acceptHeader + ";v=1.1";

        // Same route and Accept type as the add, but a PUT; the boolean comes straight from
        // putWithAuthAltEntity with boolean.class, with no status check in this method.
        return restClient.putWithAuthAltEntity(boolean.class, eumAccountCredential, target,
                acceptHeader, credentials);
    }


    @Override
    public boolean updateHmacKey(EUMAccountCredentialUpdateHMACKeys eumAccountCredentialUpdateHMACKeys) throws ClientException {
        logger.trace("updateHmacKey called");
        // The sub-route is chained after the credential prefix, giving
        // /v2/account-credential/reset-hmac-key.
        final WebTarget target = client.target(accountServiceUrlOrigin)
                .path(AccountServiceRestUrls.ACCOUNT_CREDENTIAL)
                .path(AccountServiceRestUrls.ACCOUNT_CRED_HMAC_KEY);
        String acceptHeader = "application/vnd.appd.eum.account.credential.new.hmac.key+json";
        acceptHeader = acceptHeader + ";v=1.0";

        // The key request object is the POST body; the boolean is returned as the RestClient gives
        // it.
        return restClient.postWithAuth(boolean.class, eumAccountCredentialUpdateHMACKeys, target, acceptHeader, credentials);
    }

    @Override
    public boolean updateOldHmacKeys(EUMAccountCredentialUpdateHMACKeys eumAccountCredentialUpdateHMACKeys) throws ClientException {
        logger.trace("updateOldHmacKeys called");
        // Same body type and Accept value as updateHmacKey; only the route differs, ending in
        // /set-old-hmac-keys.
        final WebTarget target = client.target(accountServiceUrlOrigin)
                .path(AccountServiceRestUrls.ACCOUNT_CREDENTIAL)
                .path(AccountServiceRestUrls.ACCOUNT_CRED_OLD_HMAC_KEYS);
        String acceptHeader = "application/vnd.appd.eum.account.credential.new.hmac.key+json";
        acceptHeader = acceptHeader + ";v=1.0";

        return restClient.postWithAuth(boolean.class, eumAccountCredentialUpdateHMACKeys, target, acceptHeader, credentials);
    }

    @Override
    public boolean deleteAccountCredential(String accountName) throws ClientException {
        logger.trace("deleteAccountCredential called");

        // Deleting "demo" targets /v2/account-credential/demo, with the Accept type of the
        // single-credential read.
        final WebTarget target = client.target(accountServiceUrlOrigin)
                .path(AccountServiceRestUrls.ACCOUNT_CREDENTIAL)
                .path(accountName);

        String acceptHeader = "application/vnd.appd.eum.account.credential+json";
        acceptHeader = acceptHeader + ";v=1.1";

        // Unlike addAccountCredential, success is not derived from the status here; the boolean
        // comes from deleteWithAuthAndRetVal.
        return restClient.deleteWithAuthAndRetVal(boolean.class, target, acceptHeader, credentials);
    }

    @Override
    public EUMLicenses fetchAllEUMLicenses() throws ClientException {
        return fetchAllEUMLicenses(credentials, Optional.<DateTime>empty());
    }

    @Override
    public Optional<EUMLicenses> fetchAllEUMLicenses(DateTime lastModified) throws ClientException {
        try {
            return Optional.of(fetchAllEUMLicenses(credentials, Optional.of(lastModified)));
        } catch (NotModifiedException e) {
            return Optional.empty();
        }
    }

    /**
     * Private worker behind both deprecated account reads; the public callers pass an Optional
     * built with ofNullable.
     */
    @Deprecated
    private EUMAccountResponse fetchAllAccounts(Credentials credentials, Optional<DateTime> lastModifiedDate)
            throws ClientException {
        logger.trace("fetchAllAccounts invoked");

        // Deprecated route: /v1/account with the older account-response vendor type, which carries
        // no version parameter.
        final WebTarget target = client.target(accountServiceUrlOrigin)
                .path(AccountServiceRestUrlsV1.ACCOUNT_V1);

        // With a date, a builder modifier adds If-Modified-Since; the lambda formats the date only
        // when it is applied to the request builder.
        if (lastModifiedDate.isPresent()) {
            final RestClient.BuilderModifier ifModifiedSinceModifier = (builder) -> builder.header(HttpHeaders.IF_MODIFIED_SINCE,
                    lastModifiedDate.get().toString(rfc1123Formatter));

            return restClient.getWithAuth(EUMAccountResponse.class, target,
                    "application/vnd.appd.eum.platform.eumacctresponse+json", credentials,
                    ifModifiedSinceModifier);
        }

        // No date: a plain authenticated GET that asks for the full list.
        return restClient.getWithAuth(EUMAccountResponse.class, target,
                "application/vnd.appd.eum.platform.eumacctresponse+json", credentials);
    }

    /**
     * Worker behind both fetchAllEUMAccounts interface methods, using the v2 route /v2/account.
     */
    private EUMAccounts fetchAllEUMAccounts(Credentials credentials, Optional<DateTime> lastModifiedDate)
            throws ClientException {
        logger.trace("fetchAllEUMAccounts invoked");

        final WebTarget target = client.target(accountServiceUrlOrigin)
                .path(AccountServiceRestUrls.ACCOUNT);

        // One Accept value for both branches; only the If-Modified-Since header differs between
        // them.
        final  String acceptHeaderValue = "application/vnd.appd.eum.accounts+json;v=1.0";
        if (lastModifiedDate.isPresent()) {
            final RestClient.BuilderModifier ifModifiedSinceModifier = (builder) -> builder.header(HttpHeaders.IF_MODIFIED_SINCE,
                    lastModifiedDate.get().toString(rfc1123Formatter));

            return restClient.getWithAuth(EUMAccounts.class, target,
                    acceptHeaderValue, credentials,
                    ifModifiedSinceModifier);
        } else {
            return restClient.getWithAuth(EUMAccounts.class, target,
                    acceptHeaderValue, credentials);
        }
    }

    /**
     * Worker for the credential list; the public methods pass the injected credentials as its
     * first argument.
     */
    private EUMAccountCredentials fetchAllAccountCredentials(Credentials credentials, Optional<DateTime> lastModifiedDate) throws ClientException {

        logger.trace("fetchAllAccountCredentials invoked");

        // Bulk route /v2/account-credential; the single-credential methods add the account name
        // after it.
        final WebTarget target = client.target(accountServiceUrlOrigin)
                .path(AccountServiceRestUrls.ACCOUNT_CREDENTIAL);

        if (lastModifiedDate.isPresent()) {
            final RestClient.BuilderModifier ifModifiedSinceModifier = (builder) -> builder.header(HttpHeaders.IF_MODIFIED_SINCE,
                    lastModifiedDate.get().toString(rfc1123Formatter));

            return restClient.getWithAuth(EUMAccountCredentials.class, target,
                    "application/vnd.appd.eum.account.credentials+json;v=1.0", credentials,
                    ifModifiedSinceModifier);
        } else {
            return restClient.getWithAuth(EUMAccountCredentials.class, target,
                    "application/vnd.appd.eum.account.credentials+json;v=1.0", credentials);
        }
    }

    /**
     * Worker for the deprecated v1 application reads, built like the account worker above.
     */
    @Deprecated
    private EUMApplicationResponse fetchAllApps(Credentials credentials, Optional<DateTime> lastModifiedDate)
            throws ClientException {
        logger.trace("fetchAllApps invoked");

        // Targets /v1/application and sends EUMApplicationResponse.MEDIA_TYPE_JSON as the Accept
        // type.
        final WebTarget target = client.target(accountServiceUrlOrigin)
                .path(AccountServiceRestUrlsV1.APPLICATION_V1);

        if (lastModifiedDate.isPresent()) {
            final RestClient.BuilderModifier ifModifiedSinceModifier = (builder) -> builder.header(HttpHeaders.IF_MODIFIED_SINCE,
                    lastModifiedDate.get().toString(rfc1123Formatter));

            return restClient.getWithAuth(EUMApplicationResponse.class, target,
                    EUMApplicationResponse.MEDIA_TYPE_JSON, credentials,
                    ifModifiedSinceModifier);
        } else {
            return restClient.getWithAuth(EUMApplicationResponse.class, target,
                    EUMApplicationResponse.MEDIA_TYPE_JSON, credentials);
        }
    }

    private EUMApplications fetchAllEUMApps(Credentials credentials, Optional<DateTime> lastModifiedDate)
            throws ClientException {
        logger.trace("fetchAllEUMApps invoked");

        // Same route and Accept version as fetchAccountApplications, but without the account-name
        // segments.
        final WebTarget target = client.target(accountServiceUrlOrigin)
                .path(AccountServiceRestUrls.APPLICATION);

        String acceptHeader = "application/vnd.appd.eum.applications+json";
        acceptHeader = acceptHeader + ";v=1.2";

        if (lastModifiedDate.isPresent()) {
            final RestClient.BuilderModifier ifModifiedSinceModifier = (builder) -> builder.header(HttpHeaders.IF_MODIFIED_SINCE,
                    lastModifiedDate.get().toString(rfc1123Formatter));

            return restClient.getWithAuth(EUMApplications.class, target,
                    acceptHeader, credentials,
                    ifModifiedSinceModifier);
        } else {
            return restClient.getWithAuth(EUMApplications.class, target,
                    acceptHeader, credentials);
        }
    }

    private EUMApplicationsLevelSettings fetchAllEUMApplicationLevelSettings(
            final Credentials credentials, final Optional<DateTime> ifModifiedSince) throws ClientException {

        logger.trace("fetchAllEUMApplicationLevelSettings invoked");

        // Settings sit under the application prefix: /v2/application/application-level-settings.
        final WebTarget target = client.target(accountServiceUrlOrigin)
                .path(AccountServiceRestUrls.APPLICATION)
                .path(AccountServiceRestUrls.APPLICATION_LEVEL_SETTINGS_ENDPOINT);

        // Final Accept value application/vnd.appd.eum.applicationslevelsettings+json;v=1.2.
        String acceptHeader = "application/vnd.appd.eum.applicationslevelsettings+json";
        acceptHeader = acceptHeader + ";v=1.2";

        if (ifModifiedSince.isPresent()) {
            final RestClient.BuilderModifier ifModifiedSinceModifier = (builder) -> builder.header(HttpHeaders.IF_MODIFIED_SINCE,
                    ifModifiedSince.get().toString(rfc1123Formatter));

            return restClient.getWithAuth(EUMApplicationsLevelSettings.class, target,
                    acceptHeader, credentials,
                    ifModifiedSinceModifier);
        } else {
            return restClient.getWithAuth(EUMApplicationsLevelSettings.class, target,
                    acceptHeader, credentials);
        }
    }

    /**
     * Not in the interface; callers pass their own credentials instead of the injected ones.
     */
    public EUMAppConfigMetaDataList fetchAllAppConfigMetaData(Credentials credentials) throws ClientException {
        return fetchAllAppConfigMetaData(credentials, Optional.<DateTime>empty());
    }

    public Optional<EUMAppConfigMetaDataList> fetchAllAppConfigMetaData(Credentials credentials, DateTime lastModified)
            throws ClientException {
        try {
            // As with the interface reads, a null lastModified throws from Optional.of and a
            // not-modified reply becomes empty.
            return Optional.of(fetchAllAppConfigMetaData(credentials, Optional.of(lastModified)));
        } catch (NotModifiedException notModifiedEx) {
            return Optional.empty();
        }
    }

    /**
     * Shared by both public metadata reads; targets /v2/app-config-meta-data.
     */
    private EUMAppConfigMetaDataList fetchAllAppConfigMetaData(Credentials credentials, Optional<DateTime> lastModifiedDate)
            throws ClientException {
        logger.trace("fetchAllAppConfigMetaDataList invoked");

        final WebTarget target = client.target(accountServiceUrlOrigin)
                .path(AccountServiceRestUrls.APP_CONFIG_META_DATA);

        if (lastModifiedDate.isPresent()) {
            final RestClient.BuilderModifier ifModifiedSinceModifier = (builder) -> builder.header(HttpHeaders.IF_MODIFIED_SINCE,
                    lastModifiedDate.get().toString(rfc1123Formatter));

            return restClient.getWithAuth(EUMAppConfigMetaDataList.class, target, "application/vnd.appd.eum.appconfigmetadatalist+json;v=1.0",
                    credentials, ifModifiedSinceModifier);
        } else {
            return restClient.getWithAuth(EUMAppConfigMetaDataList.class, target, "application/vnd.appd.eum.appconfigmetadatalist+json;v=1.0",
                    credentials);
        }
    }

    private EUMLicenses fetchAllEUMLicenses(Credentials credentials, Optional<DateTime> lastModifiedDate)
            throws ClientException {
        logger.trace("fetchAllEUMLicenses invoked");

        // Route /v2/license with the licenses vendor type at v=1.0.
        final WebTarget target = client.target(accountServiceUrlOrigin).path(AccountServiceRestUrls.LICENSE);

        final String acceptHeader = "application/vnd.appd.eum.licenses+json;v=1.0";
        // The conditional branch returns early; without a date, control falls through to the plain
        // GET below.
        if (lastModifiedDate.isPresent()) {
            final RestClient.BuilderModifier ifModifiedSinceModifier =
                    (builder) -> builder.header(HttpHeaders.IF_MODIFIED_SINCE,
                            lastModifiedDate.get().toString(rfc1123Formatter));

            return restClient.getWithAuth(EUMLicenses.class, target,
                    acceptHeader, credentials,
                    ifModifiedSinceModifier);
        }
        // Unconditional GET for the full license list.
        return restClient.getWithAuth(EUMLicenses.class, target,
                acceptHeader, credentials);

    }
}
