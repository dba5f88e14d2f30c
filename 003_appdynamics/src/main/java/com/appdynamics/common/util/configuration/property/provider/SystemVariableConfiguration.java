/*
 * Serves two fixed keys, system.process.id and system.host.name, from the running JVM and host.
 * The process id is parsed once at class load from the runtime MXBean name. The host name is
 * resolved on demand and cached in static volatile fields for five seconds; getHostName is also
 * public for direct callers.
 */
package com.appdynamics.common.util.configuration.property.provider;

import com.google.common.collect.ImmutableSet;

import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Set;

import lombok.extern.slf4j.Slf4j;

/**
 * A {@link Configuration} implementation which pulls system variables like
 * host name, process id
 */
@Slf4j
public class SystemVariableConfiguration extends ReadOnlyConfiguration
{
    private static final String SYSTEM_PROCESS_ID_KEY = "system.process.id";
    private static final String SYSTEM_HOST_NAME_KEY = "system.host.name";
    private static final Set<String> KEYS = ImmutableSet.of( SYSTEM_PROCESS_ID_KEY, SYSTEM_HOST_NAME_KEY );

    private static final long HOST_NAME_CACHE_TIME_NANOS = 5000000000L; // 5 seconds
    private static final Long PROCESS_ID;
    private static volatile String hostName;
    private static volatile long hostNameResolvedAtNanos;

    static {
        // The runtime name commonly has the form pid@host, e.g. 12345@myhost gives 12345; the
        // catch below covers names without a numeric first part.
        String pidStr = ManagementFactory.getRuntimeMXBean().getName().split( "@" )[0];
        long pid = 0;
        try {
            pid = Long.parseLong( pidStr );
        } catch ( NumberFormatException e ) {
            log.warn( "Process id could not be extracted", e );
        }
        // If parsing failed, the id stays 0.
        PROCESS_ID = pid;
    }

    @Override
    public boolean containsKey( String key )
    {
        return KEYS.contains( key );
    }

    @Override
    public Object getProperty( String key )
    {
        // A null key makes this switch throw NullPointerException, while containsKey returns false
        // for it.
        switch ( key ) {
            case SYSTEM_PROCESS_ID_KEY:
                return PROCESS_ID;
            case SYSTEM_HOST_NAME_KEY:
                return getHostName();
            default:
                return null;
        }
    }

    @Override
    public Iterator<String> getKeys()
    {
        return KEYS.iterator();
    }

    public static String getHostName()
    {
        // Age is checked by subtracting nanoTime values, which stays correct even if nanoTime
        // overflows; e.g. a name resolved at t is refreshed by a call at t plus six billion
        // nanoseconds.
        long timeNanos = System.nanoTime();

        // refresh hostname if it was resolved more than HOST_NAME_CACHE_TIME_NANOS ago
        if ( hostName == null || ( timeNanos - hostNameResolvedAtNanos ) > HOST_NAME_CACHE_TIME_NANOS ) {
            try {
                InetAddress localHost = InetAddress.getLocalHost();

                String canonicalHostName = localHost.getCanonicalHostName();
                // If the canonical lookup returns only the IP address, getHostName is used
                // instead.
                canonicalHostName = ( canonicalHostName.equals( localHost.getHostAddress() ) ) ? localHost.getHostName() : canonicalHostName;

                hostName = canonicalHostName;

            } catch ( UnknownHostException e ) {
                // A failed lookup caches localhost for the same five seconds.
                hostName = "localhost";
            }

            // The name and its timestamp are written separately, so concurrent callers may both
            // resolve; readers still see a complete old or new name.
            hostNameResolvedAtNanos = timeNanos;
        }

        return hostName;
    }
}
