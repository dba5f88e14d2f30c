package com.appdynamics.common.util.configuration.property.provider;

import org.apache.commons.configuration.AbstractConfiguration;

/**
 * A {@link Configuration} base implementation which treats a Configuration as though it is a read-only Configuration source.
 */
public abstract class ReadOnlyConfiguration extends AbstractConfiguration
{
    /**
     * AbstractConfiguration routes addProperty and setProperty through this method, so they fail
     * as well.
     */
    @Override
    protected void addPropertyDirect( String key, Object value )
    {
        throw new UnsupportedOperationException( "Configuration is read-only" );
    }

    @Override
    public void clearProperty( String key )
    {
        throw new UnsupportedOperationException( "Configuration is read-only" );
    }

    @Override
    public void clear()
    {
        throw new UnsupportedOperationException( "Configuration is read-only" );
    }

    /**
     * Always reports non-empty because the values are computed on demand rather than stored.
     */
    @Override
    public boolean isEmpty()
    {
        return false;
    }

}
