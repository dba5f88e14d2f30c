/*
 * Serves keys of the form calendar.now(pattern) and returns the current time formatted with the
 * Joda pattern inside the parentheses. ExtensionConfiguration extracts the pattern, and compiled
 * formatters are cached in a static map shared by all instances, so each distinct pattern is
 * normally compiled only once.
 */
package com.appdynamics.common.util.configuration.property.provider;

import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * A {@link Configuration} implementation which returns the current date time,
 * formatted with the pattern given as the key's extension
 *
 *
 */
@Slf4j
public class CalendarConfiguration extends ExtensionConfiguration
{
    /**
     * Static and concurrent so formatters are reused across instances and threads; nothing here
     * removes entries, so the map grows with each distinct valid pattern.
     */
    private static final ConcurrentHashMap<String, DateTimeFormatter> DATE_TIME_FORMATS = new ConcurrentHashMap<>();

    private static final String CALENDAR_NOW_KEY = "calendar.now";

    public CalendarConfiguration()
    {
        super( CALENDAR_NOW_KEY );
    }

    @Override
    public Object getProperty( String key )
    {
        String formatString = getExtension( key );
        if ( formatString == null ) {
            return null;
        }

        DateTimeFormatter fmt = DATE_TIME_FORMATS.get( formatString );
        if ( fmt == null ) {
            try {
                fmt = DateTimeFormat.forPattern( formatString );
            } catch ( IllegalArgumentException e ) {
                log.error( "Error occurred while parsing date time format [{}]", formatString, e );
                // An invalid pattern gives null instead of an exception and is not cached, so it
                // is parsed and logged again on every lookup.
                return null;
            }
        }

        // putIfAbsent keeps the first formatter stored when two threads compile the same pattern
        // at once; both are built from the same pattern.
        DATE_TIME_FORMATS.putIfAbsent( formatString, fmt );
        return DateTime.now().toString( fmt );
    }
}
