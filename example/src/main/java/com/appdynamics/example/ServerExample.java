/*
 * Construction follows a fixed order: the LDAP directory first, since its port goes into the LDAP
 * module; then the injector, module initialization and the cache timers; then Jetty, whose
 * resources and filters take instances from the injector. A failure partway shuts down the
 * scheduler and LDAP and rethrows; close() stops everything in reverse and also closes the
 * platform server handed in. main seeds the account service with a credential and an application,
 * runs a blob round trip through InMemoryBlobStore, and serves until Jetty stops.
 */
package com.appdynamics.example;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.SecurityContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

import com.appdynamics.eum.account.settings.AccountSettings;
import com.appdynamics.eum.account.settings.cache.AccountSettingsCacheModule;
import com.appdynamics.eum.account.settings.store.AccountSettingStore;
import com.appdynamics.eum.accountcredential.cache.AccountCredentialCache;
import com.appdynamics.eum.accountcredential.cache.AccountCredentialCacheModule;
import com.appdynamics.eum.application.cache.ApplicationCacheModule;
import com.appdynamics.eum.auth.ServerHmacHasher;
import com.appdynamics.eum.auth.authentication.EUMAuthenticatorService;
import com.appdynamics.eum.auth.authentication.EUMAuthenticatorServiceAccountCache;
import com.appdynamics.eum.auth.authentication.HmacAccountAuthFilter;
import com.appdynamics.eum.auth.authentication.HmacAuthFilter;
import com.appdynamics.eum.auth.authentication.ldap.LdapModule;
import com.appdynamics.eum.auth.authentication.oauth.OAuthConfiguration;
import com.appdynamics.eum.auth.authentication.oauth.OAuthModule;
import com.appdynamics.eum.auth.authentication.oauth.resource.OAuthTokenRequestFormReader;
import com.appdynamics.eum.auth.authentication.oauth.resource.OAuthTokenResource;
import com.appdynamics.eum.auth.authorization.ApiServerPrincipal;
import com.appdynamics.eum.auth.authorization.AuthorizationException;
import com.appdynamics.eum.auth.authorization.EUMPrincipal;
import com.appdynamics.eum.auth.authorization.EUMPrincipalFactory;
import com.appdynamics.eum.auth.authorization.Principal;
import com.appdynamics.eum.auth.authorization.PrincipalFactory;
import com.appdynamics.eum.auth.authorization.ServiceAuthenticator;
import com.appdynamics.eum.auth.authorization.ServiceAuthenticatorFactory;
import com.appdynamics.eum.auth.server.HmacServer;
import com.appdynamics.eum.auth.utils.AuthFilterUtil;
import com.appdynamics.eum.blobstore.GZipBlobStore;
import com.appdynamics.eum.blobstore.GZipSubBlobReader;
import com.appdynamics.eum.blobstore.GZipSubBlobWriter;
import com.appdynamics.eum.blobstore.SimpleSubBlobWriter;
import com.appdynamics.eum.blobstore.SubBlob;
import com.appdynamics.eum.blobstore.SubBlobJsonSerializer;
import com.appdynamics.eum.blobstore.SubBlobKey;
import com.appdynamics.eum.blobstore.SubBlobReader;
import com.appdynamics.eum.blobstore.SubBlobWriter;
import com.appdynamics.eum.credentials.HmacAuthCredentials;
import com.appdynamics.eum.initializer.ModuleInitializationManager;
import com.appdynamics.eum.platform.account.client.EUMCloudAccountServiceClientModule;
import com.appdynamics.eum.platform.account.dto.EUMAccountCredential;
import com.appdynamics.eum.platform.account.dto.EUMApplication;
import com.appdynamics.eum.rest.ApiError;
import com.appdynamics.eum.rest.ApiErrorCodes;
import com.appdynamics.eumcloud.CacheTimersManager;
import com.appdynamics.eumcloud.data.store.ThrottledAsyncBlobWriter;
import com.appdynamics.eumcloud.util.scheduler.EUMTaskScheduler;
import com.appdynamics.jaxrs.exceptionmapper.BaseExceptionMapper;
import com.appdynamics.sdk.ADAppAgent;
import com.appdynamics.sdk.NullADAppAgent;
import com.appdynamics.stubs.platform.PlatformServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.name.Names;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * The server side hosted the way a server does it: a Guice injector from the project's modules, a
 * plain AccountSettingStore and the permission sets handed in, the caches loaded and their timers
 * started, and the OAuth token resource, the HMAC filters and an exception mapper served by
 * Jersey 2 on Jetty on localhost. The account service is the stand-in platform server; LDAP is an
 * in-memory directory with one user.
 */
public final class ServerExample implements AutoCloseable {

    /**
     * Client names; the settings key of each is "client." + name + ".key".
     */
    public static final String SERVICE_CLIENT = "EUM";
    public static final String PORTAL_CLIENT = "PORTAL";

    /**
     * Public so callers can get instances from it; assigned only once module initialization and
     * the timer start succeeded.
     */
    public final Injector injector;
    public final PlatformServer platform;
    /**
     * The URI Jetty reports after start; with port 0 it carries the port actually bound.
     */
    public final URI uri;
    private final InMemoryDirectoryServer ldap;
    private final Server jetty;

    private ServerExample(Properties settings, PlatformServer platform) throws Exception {
        this.platform = platform;
        ldap = startLdap(settings);
        // Declared outside the try so the catch can shut down the scheduler of an injector that
        // was created before a later step failed.
        Injector created = null;
        try {
            created = Guice.createInjector(modules(settings, platform.uri("accountService"), ldap.getListenPort()));
            // Modules are initialized before the timers start and before any request can arrive,
            // since Jetty is started last.
            created.getInstance(ModuleInitializationManager.class).initializeModules(created);
            created.getInstance(CacheTimersManager.class).start();
            injector = created;
            jetty = serve(settings);
        } catch (Exception | Error e) {
            if (created != null) {
                created.getInstance(EUMTaskScheduler.class).shutdown();
            }
            ldap.shutDown(true);
            throw e;
        }
        // Read after the try, once jetty holds the started server.
        uri = jetty.getURI();
    }

    /** Hosts the server side against the given account service (settings "client.NAME.key"). */
    public static ServerExample start(Properties settings, PlatformServer platform) throws Exception {
        return new ServerExample(settings, platform);
    }

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        settings.setProperty("client." + SERVICE_CLIENT + ".key", "example-service-key");
        settings.setProperty("client." + PORTAL_CLIENT + ".key", "example-portal-key");
        // System properties are added last, so -Dclient.EUM.key=... or -Dldap.port=... override
        // the defaults above.
        settings.putAll(System.getProperties());
        PlatformServer platform = PlatformServer.start(settings);
        // The credential and the application are stored before the server starts, so its caches
        // can load them.
        post(settings, platform, "/v2/account-credential", new EUMAccountCredential().withAccountName("acme").withHmacKey("acme-hmac-key"));
        post(settings, platform, "/v2/application", new EUMApplication.Builder().withApplicationKey("app-1")
                .withApplicationName("shop").withAccountName("acme").withStatus(EUMApplication.Status.ACTIVE).build());
        blobRoundTrip();
        ServerExample server = start(settings, platform);
        System.out.println("serving on " + server.uri + "; LDAP user " + settings.getProperty("ldap.user", "alice")
                + ", account service " + platform.uri("accountService"));
        // Blocks until Jetty stops; main never calls close.
        server.jetty.join();
    }

    /** Writes a gzip blob and a batch of sub-blobs to a plain in-memory store and prints what it reads back. */
    private static void blobRoundTrip() throws Exception {
        // Long.MAX_VALUE as the limit, so no namespace is over it in this run.
        InMemoryBlobStore store = new InMemoryBlobStore(Long.MAX_VALUE);

        GZipBlobStore gzipStore = new GZipBlobStore(store);
        gzipStore.put("examples", "greeting", "hello from the gzip blob store".getBytes(StandardCharsets.UTF_8), "text/plain");
        // The plain store's byte count is that of the compressed form; the read through gzipStore
        // gives back the original text.
        System.out.println("stored " + store.get("examples", "greeting").get().getContents().length + " gzip bytes");
        System.out.println("read back: " + new String(gzipStore.get("examples", "greeting").get().getContents(), StandardCharsets.UTF_8));

        ThrottledAsyncBlobWriter blobWriter = new ThrottledAsyncBlobWriter(new NullADAppAgent(), store, "example-blob-writer", 1, 16, 8);
        // The gzip writer wraps the simple writer, which uses SubBlobJsonSerializer, the default
        // key generator and the throttled async writer over the plain store.
        SubBlobWriter subBlobWriter = new GZipSubBlobWriter(new SimpleSubBlobWriter(blobWriter, new SubBlobJsonSerializer(),
                new SimpleSubBlobWriter.DefaultKeyGenerator()));
        List<SubBlobKey> keys = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // Each entry gets its own metadata, entry 1 to 3, and the shared container metadata
            // batch=example; each put returns the key with the blob key and byte range that the
            // reads use.
            keys.add(subBlobWriter.put("batches", ("beacon " + i).getBytes(StandardCharsets.UTF_8),
                    Map.of("entry", String.valueOf(i)), Map.of("batch", "example")));
        }
        // Waits for close to complete, so the async writes have reached the store before the reads
        // below.
        subBlobWriter.close().get();

        // The reader decompresses from the same plain store; each read passes the blob key, start
        // and end from the key put returned.
        SubBlobReader reader = new GZipSubBlobReader(store);
        for (SubBlobKey key : keys) {
            SubBlob subBlob = reader.get("batches", key.getBlobKey(), key.getStart(), key.getEnd()).get();
            System.out.println("sub-blob " + key + ": " + new String(subBlob.getContents(), StandardCharsets.UTF_8)
                    + " " + subBlob.getMetaData() + " in " + subBlob.getContainerMetaData());
        }
    }

    private static Iterable<AbstractModule> modules(Properties settings, URI accountService, int ldapPort) {
        ObjectMapper json = new ObjectMapper();
        // One refresh period, 60 seconds unless cache.refreshSeconds says otherwise, shared by the
        // three cache modules; AccountSettingsCacheModule takes the number itself, the other two a
        // Config built by Jackson.
        Map<String, Object> refresh = Collections.singletonMap("refreshPeriodInSeconds",
                Integer.parseInt(settings.getProperty("cache.refreshSeconds", "60")));
        // The account-service client signs as the EUM service client with its key from the
        // settings; LDAP points at the in-memory directory's loopback port.
        return ImmutableSet.of(
                new EUMCloudAccountServiceClientModule(json.convertValue(Collections.singletonMap(
                        "accountServiceUrlOrigin", accountService.toString()), EUMCloudAccountServiceClientModule.Config.class),
                        new HmacAuthCredentials(Optional.empty(), SERVICE_CLIENT, settings.getProperty("client." + SERVICE_CLIENT + ".key"))),
                new AccountCredentialCacheModule(json.convertValue(refresh, AccountCredentialCacheModule.Config.class)),
                new ApplicationCacheModule(json.convertValue(refresh, ApplicationCacheModule.Config.class)),
                new AccountSettingsCacheModule((Integer) refresh.get("refreshPeriodInSeconds")),
                new LdapModule(json.convertValue(Collections.singletonMap("uri", "ldap://127.0.0.1:" + ldapPort), LdapModule.Config.class)),
                new OAuthModule(),
                new AbstractModule() {
                    @Override
                    protected void configure() {
                        // A fresh PlainAccountSettingStore, empty at start.
                        bind(AccountSettingStore.class).toInstance(new PlainAccountSettingStore());
                        // Access tokens expire after 30 minutes, refresh tokens after 60 * 24 =
                        // 1440 minutes, one day.
                        bind(OAuthConfiguration.class).toInstance(json.convertValue(ImmutableMap.of(
                                "accessTokenTimeoutMinutes", 30, "refreshTokenTimeoutMinutes", 60 * 24), OAuthConfiguration.class));
                        // The server set grants only canAccessApplication; the portal set adds
                        // account management, credential scans and application creation.
                        bind(new TypeLiteral<Set<String>>() { }).annotatedWith(Names.named(EUMPrincipal.SERVER_PERMISSIONS))
                                .toInstance(ImmutableSet.of("canAccessApplication"));
                        bind(new TypeLiteral<Set<String>>() { }).annotatedWith(Names.named(EUMPrincipal.PORTAL_PERMISSIONS))
                                .toInstance(ImmutableSet.of("canAccessApplication", "canManageAccount", "canScanAccountCredentials",
                                        "canCreateApplications"));
                        // Authentication of accounts goes through the account-credential cache
                        // implementation.
                        bind(EUMAuthenticatorService.class).to(EUMAuthenticatorServiceAccountCache.class);
                        bind(ADAppAgent.class).to(NullADAppAgent.class);
                        // Assisted-inject factories: Guice implements EUMPrincipalFactory and
                        // ServiceAuthenticatorFactory from their method signatures, and
                        // PrincipalFactory<Principal> creates EUMPrincipal instances.
                        install(new FactoryModuleBuilder().build(EUMPrincipalFactory.class));
                        install(new FactoryModuleBuilder().implement(Principal.class, EUMPrincipal.class)
                                .build(new TypeLiteral<PrincipalFactory<Principal>>() { }));
                        install(new FactoryModuleBuilder().build(ServiceAuthenticatorFactory.class));
                    }
                });
    }

    private static InMemoryDirectoryServer startLdap(Properties settings) throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=app,dc=dy");
        // Listens on loopback only; ldap.port defaults to 0, letting the system pick a free port,
        // which the constructor reads back with getListenPort.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(),
                Integer.parseInt(settings.getProperty("ldap.port", "0")), null));
        // A null schema turns off schema checking, so the entries below need not satisfy every
        // object class's attribute rules.
        config.setSchema(null);
        InMemoryDirectoryServer ldap = new InMemoryDirectoryServer(config);
        String user = settings.getProperty("ldap.user", "alice");
        // Parents are added before children: the base entry, then the Users and Groups units, then
        // the user and the group.
        ldap.add("dn: dc=app,dc=dy", "objectClass: domain", "dc: app");
        ldap.add("dn: ou=Users,dc=app,dc=dy", "objectClass: organizationalUnit", "ou: Users");
        ldap.add("dn: ou=Groups,dc=app,dc=dy", "objectClass: organizationalUnit", "ou: Groups");
        ldap.add("dn: cn=" + user + ",ou=Users,dc=app,dc=dy", "objectClass: inetOrgPerson", "cn: " + user, "sn: " + user,
                "uid: " + user, "userPassword: " + settings.getProperty("ldap.password", "example-password"));
        // The group lists the user by uid through memberUid.
        ldap.add("dn: cn=eum-admins,ou=Groups,dc=app,dc=dy", "objectClass: posixGroup", "cn: eum-admins",
                "gidNumber: 1000", "memberUid: " + user);
        ldap.startListening();
        return ldap;
    }

    /**
     * Uses the injector field, so it must run after that field is assigned, as the constructor
     * does.
     */
    private Server serve(Properties settings) throws Exception {
        // Jackson builds HmacServer with a 5-minute request age setting and one client, PORTAL,
        // with its key from the settings.
        HmacServer hmacServer = new ObjectMapper().convertValue(ImmutableMap.of("rejectRequestsOlderThanMinutes", 5,
                "clients", ImmutableMap.of(PORTAL_CLIENT, ImmutableSet.of(settings.getProperty("client." + PORTAL_CLIENT + ".key")))),
                HmacServer.class);
        AccountCredentialCache credentials = injector.getInstance(AccountCredentialCache.class);
        ServerHmacHasher hasher = new ServerHmacHasher();
        EUMPrincipalFactory accounts = injector.getInstance(EUMPrincipalFactory.class);
        // One ServiceAuthenticator serves both filters: the service filter authenticates with it,
        // and the account filter uses its expiry check.
        ServiceAuthenticator services = injector.getInstance(ServiceAuthenticatorFactory.class).create(hmacServer);
        ResourceConfig app = new ResourceConfig()
                .register(injector.getInstance(OAuthTokenResource.class))
                .register(OAuthTokenRequestFormReader.class)
                .register(new ApplicationResource())
                .register(new ExampleExceptionMapper())
                .register(new HmacAuthFilter.Builder<ApiServerPrincipal>()
                        .setAuthenticator(services)
                        .buildAuthFilter())
                // an account signs with its own HMAC key (client REMOTE), as recent as a service's
                .register(new HmacAccountAuthFilter.Builder<EUMPrincipal>()
                        .setAuthenticator(c -> {
                            // Expiry is checked before any lookup; c.getAccountName().get() throws
                            // when the request names no account.
                            services.checkExpired(c);
                            // Authenticated only when the passed hash equals the one the server
                            // builds from method, path, timestamp and the account's stored HMAC
                            // key; an unknown account or a mismatch yields empty.
                            return credentials.getAccountCredential(c.getAccountName().get())
                                    .filter(account -> c.getPassedHash().equals(
                                            hasher.buildHash(c.getMethod(), c.getPath(), account.hmacKey, c.getTimestamp())))
                                    .map(account -> accounts.create(account.accountName));
                        })
                        .buildAuthFilter());
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new ServletContainer(app)), "/*");
        Server server = new Server(new InetSocketAddress("127.0.0.1", Integer.parseInt(settings.getProperty("server.port", "0"))));
        server.setHandler(context);
        server.start();
        return server;
    }

    /** Stores an item at the account service, signed as the service client. */
    public static void post(Properties settings, PlatformServer platform, String path, Object item) {
        // A new JAX-RS client per call, closed in finally even when the post throws.
        Client client = ClientBuilder.newClient();
        try {
            Invocation.Builder request = client.target(platform.uri("accountService")).path(path)
                    .request(MediaType.APPLICATION_JSON);
            // The signature is built over the same path and method POST that the request uses; the
            // response is closed without reading its status.
            new HmacAuthCredentials(Optional.empty(), SERVICE_CLIENT, settings.getProperty("client." + SERVICE_CLIENT + ".key"))
                    .addToResource(request, path, "POST").post(Entity.json(item)).close();
        } finally {
            client.close();
        }
    }

    @Override
    public void close() throws Exception {
        // Stops in reverse of start: Jetty first, then the scheduler, LDAP and the platform passed
        // in.
        jetty.stop();
        injector.getInstance(EUMTaskScheduler.class).shutdown();
        ldap.shutDown(true);
        platform.close();
    }

    /** One resource behind the HMAC filters: the application, if the caller may access it. */
    @Path("/v1/application/{appKey}")
    public static class ApplicationResource {
        @GET
        @Produces(MediaType.APPLICATION_JSON)
        public EUMApplication get(@PathParam("appKey") String appKey, @Context SecurityContext context) throws AuthorizationException {
            // Any principal that is not an ApiServerPrincipal, or none at all, is refused with
            // UNAUTHORIZED.
            if (!(context.getUserPrincipal() instanceof ApiServerPrincipal)) {
                throw AuthFilterUtil.buildWebApplicationException(ApiErrorCodes.UNAUTHORIZED, "Credentials required", Optional.empty());
            }
            // Returns the application the authorization yields, or throws AuthorizationException,
            // which ExampleExceptionMapper turns into FORBIDDEN.
            return ((ApiServerPrincipal) context.getUserPrincipal()).getAuthorization().assertCanAccessApplication(appKey);
        }
    }

    /** The host's exception mapper: a refused permission is FORBIDDEN, the rest is the base's. */
    public static class ExampleExceptionMapper extends BaseExceptionMapper<Exception> {
        @Override
        protected ApiError createApiError(Exception exception) {
            // The API error carries the exception's message; null is returned for every other
            // exception.
            return exception instanceof AuthorizationException ? new ApiError(ApiErrorCodes.FORBIDDEN, exception.getMessage()) : null;
        }
    }

    /** The plainest AccountSettingStore: per-account key/value rows in memory. */
    public static class PlainAccountSettingStore implements AccountSettingStore {
        /**
         * Account name to its key/value rows; the inner maps are concurrent too.
         */
        private final Map<String, Map<String, String>> rows = new ConcurrentHashMap<>();

        @Override
        public Map<String, AccountSettings> getAccountSettings() {
            // A fresh map and fresh AccountSettings on each call, built from the rows as they are
            // now.
            Map<String, AccountSettings> settings = new HashMap<>();
            rows.forEach((account, values) -> {
                AccountSettings accountSettings = new AccountSettings();
                values.forEach(accountSettings::addASetting);
                settings.put(account, accountSettings);
            });
            return settings;
        }

        @Override
        public boolean setAnAccountSetting(String accountName, String key, String value) {
            // The row map is made on the first write for an account; a repeated key overwrites;
            // always returns true.
            rows.computeIfAbsent(accountName, name -> new ConcurrentHashMap<>()).put(key, value);
            return true;
        }

        @Override
        public void deleteAccountSetting(String accountName, String key) {
            // For an unknown account the remove acts on a throwaway map, so no row is created.
            rows.getOrDefault(accountName, new HashMap<>()).remove(key);
        }
    }
}
