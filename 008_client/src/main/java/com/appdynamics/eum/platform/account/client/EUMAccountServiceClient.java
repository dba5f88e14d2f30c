package com.appdynamics.eum.platform.account.client;

import com.appdynamics.eum.auth.ClientWebTargetAuthHelper;
import com.appdynamics.eum.credentials.Credentials;
import com.appdynamics.eum.platform.account.api.response.EUMAccountResponse;
import com.appdynamics.eum.platform.account.api.response.EUMApplicationResponse;
import com.appdynamics.eum.rest.client.ClientErrorHandler;
import com.appdynamics.eum.rest.client.exception.ClientException;
import com.appdynamics.eum.rest.client.exception.redirection.NotModifiedException;
import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.net.URI;
import java.util.Locale;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.HttpHeaders;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client for accessing EUM Account Service services. Defined with instance methods facilitating injection and
 * substitution with Guice. Since it's a service client instances of this class are registered in Guice modules
 * that implement {@link com.google.inject.name.Named} dependencies such as {@link #ACCOUNT_SERVICE_URL_ORIGIN}.
 *
 */
public class EUMAccountServiceClient {
    private final static Logger logger = LoggerFactory.getLogger(EUMAccountServiceClient.class);

    /**
     * Name of String variable that is the origin for account server to which this
     * client sends requests.
     */
    public static final String ACCOUNT_SERVICE_URL_ORIGIN = "accountServiceUrlOrigin";

    /**
     * Name of Jersey Client object to use when sending http requests to account server.
     */
    public static final String ACCOUNT_SERVICE_JERSEY_CLIENT = "accountServiceJerseyClient";

    /**
     * The date format (pattern) as defined by RFC-1123
     */
    private static final String RFC1123_DATE_FORMAT_PATTERN = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";

    /**
     * See {@link #ACCOUNT_SERVICE_URL_ORIGIN}.
     */
    private final String accountServiceUrlOrigin;

    /**
     * See {@link #ACCOUNT_SERVICE_JERSEY_CLIENT}.
     */
    private final Client client;

    /**
     * The utility class for auth header addition and parsing result
     */
    private final ClientWebTargetAuthHelper clientWebResourceAuthHelper;

    /**
     * The formatter for RFC-1123 date representations
     */
    private final DateTimeFormatter rfc1123Formatter = DateTimeFormat.forPattern(RFC1123_DATE_FORMAT_PATTERN)
            .withLocale(Locale.US).withZoneUTC();

    /**
     * The auth helper is built here from the injected error handler and this class's logger, so
     * its log lines appear under this class and its failures follow that handler's rules.
     */
    @Inject
    public EUMAccountServiceClient(@Named(ACCOUNT_SERVICE_URL_ORIGIN) String accountUrl, /** see {@link #ACCOUNT_SERVICE_URL_ORIGIN} */
                                  @Named(ACCOUNT_SERVICE_JERSEY_CLIENT) Client client, /** see {@link #ACCOUNT_SERVICE_JERSEY_CLIENT} */
                                  ClientErrorHandler clientErrorHandler) {
        this.accountServiceUrlOrigin = accountUrl;
        this.client = client;
        clientWebResourceAuthHelper = new ClientWebTargetAuthHelper(clientErrorHandler, logger);
    }

    /**
     * Fetch the list of accounts synchronously
     * @param credentials The credentials of requesting user
     * @return {@link EUMAccountResponse}
     * @throws ClientException If the request fails
     */
    public EUMAccountResponse fetchAllAccounts(Credentials credentials) throws ClientException {
        // No If-Modified-Since header is sent on this path, so the body is returned unwrapped
        // rather than as an Optional.
        return fetchAllAccounts(credentials, Optional.<DateTime> absent());
    }    

    /**
     * Fetch the list of accounts synchronously
     * @param credentials The credentials of requesting user
     * @param lastModified The date to be used for 'If-Modified-Since' request header
     * @return {@link EUMAccountResponse}, or absent if not modified since the given date
     * @throws ClientException If the request fails
     */
    public Optional<EUMAccountResponse> fetchAllAccounts(Credentials credentials, DateTime lastModified) throws ClientException {
        Optional<EUMAccountResponse> accountResponse;

        try {
            // Guava's Optional.of throws NullPointerException on null, so lastModified must be
            // non-null here; use the one-argument overload to fetch without a date.
            accountResponse = Optional.of(fetchAllAccounts(credentials, Optional.of(lastModified)));
        } catch (NotModifiedException notModifiedEx) {
            accountResponse = Optional.absent();
        }

        return accountResponse;
    }

    /**
     * Fetch the list of apps synchronously
     * @param credentials The credentials of requesting user
     * @return {@link EUMApplicationResponse}
     * @throws ClientException If the request fails
     */
    public EUMApplicationResponse fetchAllApps(Credentials credentials) throws ClientException {
        return fetchAllApps(credentials, Optional.<DateTime> absent());
    }

    /**
     * Fetch the list of apps synchronously
     * @param credentials The credentials of requesting user
     * @param lastModified The date to be used for 'If-Modified-Since' request header
     * @return {@link EUMApplicationResponse}, or absent if not modified since the given date
     * @throws ClientException If the request fails
     */
    public Optional<EUMApplicationResponse> fetchAllApps(Credentials credentials, DateTime lastModified) throws ClientException {
        Optional<EUMApplicationResponse> applicationResponse;

        try {
            // Guava's Optional.of throws NullPointerException on null, so lastModified must be
            // non-null; the one-argument overload fetches without a date.
            applicationResponse = Optional.of(fetchAllApps(credentials, Optional.of(lastModified)));
        } catch (NotModifiedException notModifiedEx) {
            applicationResponse = Optional.absent();
        }

        return applicationResponse;
    }

    /**
     * Implementation - Fetch the list of accounts synchronously
     * @param credentials The credentials of requesting user
     * @param lastModified The date, if any, to be used for 'If-Modified-Since' request header
     * @return {@link EUMAccountResponse}
     * @throws ClientException If the request fails
     */
    private EUMAccountResponse fetchAllAccounts(Credentials credentials, Optional<DateTime> lastModified) throws ClientException {
        logger.trace("fetchAllAccounts invoked");

        WebTarget target = client.target(accountServiceUrlOrigin).path("/v1/account");
        Invocation.Builder builder = target.request();

        // The conditional header is added only when a date is given; without it the request is a
        // plain GET.
        if (lastModified.isPresent()) {
            // The date is written with the RFC 1123 pattern, converted to GMT with English
            // day and month names.
            builder.header(HttpHeaders.IF_MODIFIED_SINCE, lastModified.get().toString(rfc1123Formatter));
        }

        // Path and full URI are read from the same target the builder came from, so what the auth
        // helper receives matches the request it sends.
        final URI targetUri = target.getUri();
        // The vendor media type is paired with EUMAccountResponse; changing one without the other
        // breaks deserialization of the reply.
        return clientWebResourceAuthHelper.getWithAuth(EUMAccountResponse.class, builder, targetUri.getPath(),
                targetUri.toString(), "application/vnd.appd.eum.platform.eumacctresponse+json",
                credentials);
    }

    /**
     * Implementation - Fetch the list of apps synchronously
     * @param credentials The credentials of requesting user
     * @param lastModified The date, if any, to be used for 'If-Modified-Since' request header
     * @return {@link EUMApplicationResponse}
     * @throws ClientException If the request fails
     */
    private EUMApplicationResponse fetchAllApps(Credentials credentials, Optional<DateTime> lastModified) throws ClientException {
        logger.trace("fetchAllApps invoked");

        WebTarget target = client.target(accountServiceUrlOrigin).path("/v1/application");
        Invocation.Builder builder = target.request();

        if (lastModified.isPresent()) {
            builder.header(HttpHeaders.IF_MODIFIED_SINCE, lastModified.get().toString(rfc1123Formatter));
        }

        final URI targetUri = target.getUri();
        // The vendor media type is paired with EUMApplicationResponse, so both must change
        // together.
        return clientWebResourceAuthHelper.getWithAuth(EUMApplicationResponse.class, builder, targetUri.getPath(),
                targetUri.toString(), "application/vnd.appd.eum.platform.eumappresponse+json",
                credentials);
    }
}
