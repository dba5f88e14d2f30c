/*
 * Converts sub-blob content and metadata to one byte array and back. Guice binds it to
 * SubBlobJsonSerializer unless configured otherwise.
 */
package com.appdynamics.eum.blobstore;

import com.google.inject.ImplementedBy;

import java.io.IOException;
import java.util.Map;

@ImplementedBy(SubBlobJsonSerializer.class)
public interface SubBlobSerializer {

    byte[] serialize(byte[] content, Map<String, String> meta) throws IOException;

    SubBlobDeserializationResult deserialize(byte[] serialized) throws IOException;
}
