package com.appdynamics.eum.client.deps.org.jvnet.mimepull;

import java.nio.ByteBuffer;

/**
 * Abstracts data that can be stored in memory or on a file
 *
 */
interface Data {
    /**
     * @return Return the number of bytes of data.
     */
    int size();

    /**
     * If the data is on memory, return byte array or else null.
     *
     * @return null if data is not on a file
     */
    byte[] read();

    /**
     * Writes the data to {@link DataFile}
     *
     * @param dataFile write to this file
     * @return read bytes DataFile
     */
    long writeTo(DataFile dataFile);

    /**
     * Create a new {@link Data} which is a chunk of this {@link Data}.
     *
     * @param head the parent
     */
    Data createNext(DataHead head, ByteBuffer buf);
}
