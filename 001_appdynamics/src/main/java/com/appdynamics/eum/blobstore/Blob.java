/*
 * Read-only view of a stored object: its raw bytes, content type and string metadata.
 */
package com.appdynamics.eum.blobstore;

import java.util.Map;

public interface Blob {
    byte[] getContents();

    String getType();

    Map<String, String> getMetaData();
}
