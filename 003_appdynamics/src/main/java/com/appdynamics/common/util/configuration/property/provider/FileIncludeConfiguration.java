/*
 * Serves keys of the form include.file(path) and returns the whole content of the named file, read
 * as UTF-8 on each lookup. The path comes from getExtension, and nothing is cached, so edits to
 * the file appear on the next read.
 */
package com.appdynamics.common.util.configuration.property.provider;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

/**
 * An {@link ExtensionConfiguration} which returns the contents of the file whose path is given as the key's extension.
 *
 */
public class FileIncludeConfiguration extends ExtensionConfiguration
{
    private static final String FILE_INCLUDE_KEY = "include.file";

    public FileIncludeConfiguration()
    {
        super( FILE_INCLUDE_KEY );
    }

    @Override
    public Object getProperty( String key )
    {
        String filePath = getExtension( key );
        if ( filePath == null ) {
            // A key not shaped like include.file(...), or with a blank or nested extension, yields
            // null.
            return null;
        }

        File file = new File( filePath );
        if ( !file.exists() || !file.isFile() ) {
            // A missing path or a directory throws instead of returning null, so a bad include
            // fails the lookup.
            throw new IllegalArgumentException( String.format( "The path [%s] does not point to a valid file", filePath ) );
        }

        try {
            return Files.toString( file, Charsets.UTF_8 );
        } catch ( IOException e ) {
            throw new RuntimeException( String.format( "An error occurred while reading lines from the file [%s]", filePath ), e );
        }
    }
}
