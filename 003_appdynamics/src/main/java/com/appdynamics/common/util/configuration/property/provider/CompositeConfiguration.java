/*
 * Extends Netflix's concurrent composite configuration so its child configurations can be closed
 * together. close walks the children and closes each one that implements Closeable, such as
 * WatchedConfiguration; toString lists child configuration names with nulls removed.
 */
package com.appdynamics.common.util.configuration.property.provider;

import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;
import com.netflix.config.ConcurrentCompositeConfiguration;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import org.apache.commons.configuration.AbstractConfiguration;

/**
 * Configuration which can wrap a list of other configurations.
 *
 */
public class CompositeConfiguration extends ConcurrentCompositeConfiguration implements Closeable
{
    @Override
    public List<Object> getList( String key, List defaultValue )
    {
        return super.getList( key, defaultValue );
    }

    /**
     * Overridden to include the non-null child configuration names
     */
    @Override
    public String toString()
    {
        return String.format( "CompositeConfiguration: %s", Iterables.filter( getConfigurationNameList(), Predicates.notNull() ) );
    }

    @Override
    public void close() throws IOException
    {
        List<AbstractConfiguration> configurations = getConfigurations();
        // No children means there is nothing to close.
        if ( configurations == null || configurations.size() == 0 ) {
            return;
        }

        for ( AbstractConfiguration abstractConfiguration : configurations ) {
            // Children that are not Closeable are skipped; an IOException from one child stops the
            // loop, so later children are left open and the exception reaches the caller.
            if ( abstractConfiguration instanceof Closeable ) {
                ( (Closeable) abstractConfiguration ).close();
            }
        }
    }
}
