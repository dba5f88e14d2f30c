package com.appdynamics.common.util.configuration.property;

import com.netflix.config.DynamicStringProperty;

import org.apache.commons.lang3.StringUtils;

/**
 * Dynamic String property backed by a {@link com.netflix.config.DynamicStringProperty}
 * which strips any square brackets around the string, if present
 *
 */
public class DynamicString extends DynamicProperty<String>
{
    DynamicString( DynamicStringProperty dynamicProperty )
    {
        super( dynamicProperty );
    }

    /**
     * Get the current value of the property, stripping any square brackets around the string, if present
     *
     */
    @Override
    public String get()
    {
        String unStrippedString = ( (DynamicStringProperty)dynamicProperty ).get();
        // StringUtils.strip removes any run of '[' and ']' from both ends, not just one matched
        // pair: "[[a]" becomes "a", "[a,b]" becomes "a,b" and null stays null.
        return StringUtils.strip( unStrippedString, "[]" );
    }

    public static DynamicString getDynamicString( String propertyName, String defaultValue )
    {
        return new DynamicString( new DynamicStringProperty( propertyName, defaultValue ) );
    }
}
