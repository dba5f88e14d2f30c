/*
 * Reads a configuration value as a string and parses it with TimeUnitConfiguration.valueOf on
 * every access, falling back to the default when parsing fails. getValue sends PropertyWrapper's
 * generic accessor through the same parsing.
 */
package com.appdynamics.common.util.configuration.property;

import com.appdynamics.common.util.datetime.TimeUnitConfiguration;
import com.netflix.config.PropertyWrapper;

import lombok.extern.slf4j.Slf4j;

/**
 * A {@link PropertyWrapper}, which manages the {@link TimeUnitConfiguration} properties
 *
 *
 */
@Slf4j
public class DynamicTimeUnitConfigurationProperty extends PropertyWrapper<TimeUnitConfiguration>
{

    public DynamicTimeUnitConfigurationProperty( String propName, TimeUnitConfiguration defaultValue )
    {
        super( propName, defaultValue );
    }

    public TimeUnitConfiguration get()
    {
        // The default is passed in string form, so an unset property returns the default's
        // toString, which is then parsed back; with a null default an unset property returns null.
        String timeUnitConfigurationStr = prop.getString( defaultValue == null ? null : defaultValue.toString() );

        if ( timeUnitConfigurationStr == null ) {
            return null;
        }

        try {
            return TimeUnitConfiguration.valueOf( timeUnitConfigurationStr );
        } catch ( Exception ignored ) {
            // Any exception from valueOf is logged and replaced by the default rather than thrown
            // to the caller.
            log.warn( "Invalid TimeUnitConfiguration: value=[{}]", timeUnitConfigurationStr );
            return defaultValue;
        }

    }

    @Override
    public TimeUnitConfiguration getValue()
    {
        return get();
    }
}
