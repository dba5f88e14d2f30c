/*
 * Exposes a TimeUnitConfiguration setting through the DynamicProperty base by holding a
 * DynamicTimeUnitConfigurationProperty and handing every read to it, so each get returns the value
 * current at that moment. The static factory builds the wrapped property from a name and a
 * default, since the constructor is package-private.
 */
package com.appdynamics.common.util.configuration.property;

import com.appdynamics.common.util.datetime.TimeUnitConfiguration;

/**
 * Dynamic {@link TimeUnitConfiguration} property
 *
 *
 */
public class DynamicTimeUnitConfiguration extends DynamicProperty<TimeUnitConfiguration>
{
    DynamicTimeUnitConfiguration( DynamicTimeUnitConfigurationProperty dynamicProperty )
    {
        super( dynamicProperty );
    }

    /**
     * Get the current {@link TimeUnitConfiguration} value
     */
    @Override
    public TimeUnitConfiguration get()
    {
        // The cast targets the concrete type the constructor accepts; parsing and the fallback to
        // the default happen inside that property.
        return ( (DynamicTimeUnitConfigurationProperty) dynamicProperty ).get();
    }

    /**
     * Creates and returns a {@link DynamicTimeUnitConfiguration} instance
     */
    public static DynamicTimeUnitConfiguration getDynamicTimeUnitConfiguration( String propertyName, TimeUnitConfiguration defaultValue )
    {
        return new DynamicTimeUnitConfiguration( new DynamicTimeUnitConfigurationProperty( propertyName, defaultValue ) );
    }

}
