/*
 * Pairs the content bytes and metadata map returned by SubBlobSerializer.deserialize. Both are
 * held and returned as given, without copying.
 */
package com.appdynamics.eum.blobstore;

import java.util.Map;

public class SubBlobDeserializationResult {

    private final byte[] content;
    private final Map<String, String> metaData;

    public SubBlobDeserializationResult(byte[] content, Map<String, String> meta) {
        this.content = content;
        this.metaData = meta;
    }

    public byte[] getContent() {
        return content;
    }

    public Map<String, String> getMetaData() {
        return metaData;
    }
}
