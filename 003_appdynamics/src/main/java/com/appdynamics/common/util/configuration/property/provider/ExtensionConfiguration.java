package com.appdynamics.common.util.configuration.property.provider;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.Iterator;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * A base class for implementing {@link Configuration} implementations that have an extension to a base property name.
 *
 * An example is {@code calendar.now(yyyy-MM-dd)}, where {@code yyyy-MM-dd} is the extension.
 *
 *
 */
public abstract class ExtensionConfiguration extends ReadOnlyConfiguration
{
    /**
     * The prefix for the extension to a generic property name
     *
     * An extension looks like this:
     *
     * {@code include.file(/path/to/file)}
     *
     */
    private final String startWithPattern;

    /**
     * The index of the first character of the extension
     */
    private final int extensionStartIndex;

    /**
     * The keys served by this configuration.
     */
    private final Set<String> keys;

    /**
     * Constructor which accepts the base key
     * @param key Key for this {@link Configuration} not null or blank
     */
    public ExtensionConfiguration( String key )
    {
        Preconditions.checkArgument( StringUtils.isNotBlank( key ), "key can't be blank" );
        // For base key "include.file" the pattern is "include.file(" and the extension starts at
        // index 13 (12 + 1).
        startWithPattern = key + "(";
        extensionStartIndex = key.length() + 1;
        keys = ImmutableSet.of( key );
    }

    @Override
    public boolean containsKey( String key )
    {
        // This only checks the prefix and the trailing ')'. Keys such as "include.file()" or
        // "include.file(a(b))" are accepted here but rejected by getExtension, so getProperty
        // returns null for them.
        if ( StringUtils.isBlank( key ) ) {
            return false;
        }
        //key has the format {key}({extension})
        return key.startsWith( startWithPattern ) && key.endsWith( ")" );
    }

    @Override
    public Iterator<String> getKeys()
    {
        // Only the base key is listed, because the extended keys are unbounded and built on
        // demand.
        return keys.iterator();
    }

    /**
     * Gets the extension portion of a configuration key
     *
     * The base key, the extension and the closing parenthesis are matched case sensitively.
     *
     * Blank extensions and nested parentheses are not allowed.
     *
     * @param key full key including the base and `(` and `)` characters
     * @return the extension or null
     */
    @Nullable
    protected String getExtension( String key )
    {
        int keyLength = key.length();
        //should end with ')' and be long enough to hold the '{key}(' prefix
        if ( keyLength <= extensionStartIndex || key.charAt( keyLength - 1 ) != ')' ) {
            return null;
        }

        //should start with '{key}(', a pre-computed prefix
        for ( int i = 0; i < extensionStartIndex; i++ ) {
            if ( key.charAt( i ) != startWithPattern.charAt( i ) ) {
                return null;
            }
        }

        // Check for an empty string and nested parens
        boolean isBlank = true;
        int extensionEndIndex = keyLength - 1;
        StringBuilder stringBuilder = new StringBuilder();
        // Scans only between the opening '(' and the final ')'.
        for ( int i = extensionStartIndex; i < extensionEndIndex; i++ ) {
            char character = key.charAt( i );
            if ( character == '(' || character == ')' ) {
                return null;
            }

            // Whitespace is kept, so " yyyy " is returned with its spaces. Only an all-whitespace
            // extension is rejected.
            stringBuilder.append( character );
            if ( !Character.isWhitespace( character ) ) {
                isBlank = false;
            }
        }
        //check for blank extensions, empty or whitespaces
        if ( isBlank ) {
            return null;
        }
        return stringBuilder.toString();
    }

}
