package com.appdynamics.eum.client.deps.org.glassfish.jersey.media.multipart.file;

import javax.ws.rs.core.MediaType;

import java.io.File;

/**
 * Predicts output Content-Type
 */
public interface MediaTypePredictor {
    /**
     * Detects if a file name ends with a known mediatype pattern.
     *
     * @param name File name (excluding path) string
     * @return MediaType if file name ends with pattern of that MediaType, otherwise null.
     */
    public MediaType getMediaTypeFromFileName(String name);

    /**
     * Detects MediaType of a file based on its contents (if supported by
     * implementation).
     *
     * @param file File to examine
     * @return MediaType if matching pattern is found in file contents,
     *         otherwise {@link MediaType#APPLICATION_OCTET_STREAM_TYPE}
     */
    public MediaType getMediaTypeFromFile(File file);
}
