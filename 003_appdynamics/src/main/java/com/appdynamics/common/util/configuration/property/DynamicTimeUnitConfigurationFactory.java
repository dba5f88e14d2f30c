/*
 * Jackson-deserializable description of a TimeUnitConfiguration property, holding its name and
 * default, which becomes a live dynamic property only when handed a ConfigurationProperties. Each
 * call to getDynamicProperty asks that object to build the property, so the factory can be read
 * from JSON before any configuration source exists.
 */
package com.appdynamics.common.util.configuration.property;

import com.appdynamics.common.util.datetime.TimeUnitConfiguration;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A {@link DynamicPropertyFactory} for creating dynamic {@link TimeUnitConfiguration} properties
 *
 *
 */
public class DynamicTimeUnitConfigurationFactory extends DynamicPropertyFactory<TimeUnitConfiguration>
{

    /**
     * The JSON field names must be exactly propertyName and defaultValue for deserialization to
     * fill these arguments.
     */
    @JsonCreator // Jackson json constructor
    public DynamicTimeUnitConfigurationFactory( @JsonProperty( "propertyName" ) String propertyName,
                                                @JsonProperty( "defaultValue" ) TimeUnitConfiguration defaultValue )
    {
        super( propertyName, defaultValue );
    }

    @Override
    public DynamicTimeUnitConfiguration getDynamicProperty( ConfigurationProperties configurationProperties )
    {
        return configurationProperties.getDynamicTimeUnitConfiguration( propertyName, defaultValue );
    }

}
