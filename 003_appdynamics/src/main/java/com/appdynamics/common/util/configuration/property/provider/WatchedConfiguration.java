package com.appdynamics.common.util.configuration.property.provider;

import com.netflix.config.DynamicWatchedConfiguration;
import com.netflix.config.WatchedConfigurationSource;

import java.io.Closeable;
import java.io.IOException;
import java.util.Iterator;

/**
 * Configuration that wraps a {@link WatchedConfigurationSource}.
 *
 * This is the bridge between the Netflix DynamicConfiguration implementation and the Apache Configuration implementation.
 *
 */
public class WatchedConfiguration extends DynamicWatchedConfiguration implements Closeable
{
    public WatchedConfiguration( WatchedConfigurationSource source )
    {
        super( source );
    }

    @Override
    public Iterator<String> getKeys()
    {
        return super.getKeys();
    }

    @Override
    public void close() throws IOException
    {
        // Closing releases the watched source only when it implements Closeable; otherwise this
        // does nothing.
        WatchedConfigurationSource watchedConfigurationSource = getSource();
        if ( watchedConfigurationSource instanceof Closeable ) {
            ( (Closeable) watchedConfigurationSource ).close();
        }
    }
}
