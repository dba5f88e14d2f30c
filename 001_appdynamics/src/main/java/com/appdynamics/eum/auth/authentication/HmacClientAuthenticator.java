/*
 * Authenticates HMAC credentials in three ordered steps. checkExpired rejects timestamps older
 * than the server's configured window, and checkHash recomputes the hash with each key registered
 * for the client and accepts the first match. Only then does the subclass's validate turn the
 * credentials into a principal. An AuthenticationException from any step stops the chain, so
 * validate never sees expired or unmatched credentials.
 */
package com.appdynamics.eum.auth.authentication;

import com.appdynamics.eum.auth.ServerHmacHasher;
import com.appdynamics.eum.auth.server.HmacServer;
import io.dropwizard.auth.AuthenticationException;
import io.dropwizard.auth.Authenticator;
import com.appdynamics.eum.credentials.HmacCredentials;

import java.security.Principal;
import java.util.Optional;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Identifies calling service based on HMAC hash
 *
 */
public abstract class HmacClientAuthenticator<P extends Principal> implements Authenticator<HmacCredentials, P> {

    private final HmacServer hmacServer;
    private final ServerHmacHasher hasher;

    public static final String SERVICE_PERMISSIONS = "servicePermissions";

    public static final String PORTAL = "PORTAL";
    public static final String SCHEDULER = "SCHEDULER";
    public static final String SHEPHERD = "SHEPHERD";
    public static final String FEEDER_CLIENT = "FEEDER_CLIENT";
    public static final String FEEDER_SERVER = "FEEDER_SERVER";
    public static final String EUM = "EUM";
    public static final String BEYONCE = "BEYONCE";
    public static final String SYNTH_AGENT = "SYNTH_AGENT";
    public static final String ADMIN_UI = "ADMIN_UI";
    public static final String REGIONAL_CLOUD_SYNTH = "REGIONAL_CLOUD_SYNTH";
    public static final String LICENSE = "LICENSE";


    public HmacClientAuthenticator(HmacServer hmacServer, ServerHmacHasher hasher) {
        this.hmacServer = hmacServer;
        this.hasher = hasher;
    }

    @Override
    public Optional<P> authenticate(HmacCredentials credentials) throws AuthenticationException {

        checkExpired(credentials);

        checkHash(credentials);

        return validate(credentials);
    }

    public abstract Optional<P> validate(HmacCredentials credentials);

    public void checkHash(HmacCredentials credentials) throws AuthenticationException {
        // The clients map goes from client name to its set of keys; a client absent from the map
        // fails with Unrecognized client before any hashing.
        final Set<String> keys = hmacServer.getClients().get(credentials.getClient());
        if (keys == null) {
            throw new AuthenticationException("Unrecognized client");
        }

        for (String key : keys) {
            // The local hash is rebuilt from the same method, path and timestamp the caller sent,
            // once for each of the client's keys.
            final String localHash = hasher.buildHash(credentials.getMethod(), credentials.getPath(), key, credentials.getTimestamp());
            if (credentials.getPassedHash().equals(localHash)) {
                return;
            }
        }

        // Reached only when no key in the set produced a match, including when the key set is
        // empty.
        throw new AuthenticationException("Hashed values do not match");
    }

    public void checkExpired(HmacCredentials credentials) throws AuthenticationException {
        final DateTime time = new DateTime(credentials.getTimestamp(), DateTimeZone.UTC);
        // With a 5 minute limit and now at 12:10 UTC, noOlderThan is 12:05; a 12:04 timestamp is
        // rejected while 12:05 passes, since isBefore is strict.
        final DateTime noOlderThan = DateTime.now(DateTimeZone.UTC).minusMinutes(hmacServer.getRejectRequestsOlderThanMinutes());

        if (time.isBefore(noOlderThan)) {
            throw new AuthenticationException("The request has expired");
        }
    }

}
