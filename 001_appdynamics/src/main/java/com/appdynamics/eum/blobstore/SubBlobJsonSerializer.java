/*
 * Packs content and string metadata into one byte array and back. The layout is a 4-byte
 * big-endian length, then the metadata as JSON, then the raw content. The Jackson reader and
 * writer are built once in the static block and shared by all instances.
 */
package com.appdynamics.eum.blobstore;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * A SubBlobSerializer using json for metadata serialization
 *
 * The format is:
 * |------------------------|-----------------|-----------------|
 * | meta data length (int) | meta data (json)| content bytes   |
 * |------------------------|-----------------|-----------------|
 */
public class SubBlobJsonSerializer implements SubBlobSerializer {

    private static final ObjectWriter writer;
    private static final ObjectReader reader;
    static {
        ObjectMapper mapper = new ObjectMapper();
        reader = mapper.reader(Map.class);
        writer = mapper.writerWithType(Map.class);
    }

    @Override
    public byte[] serialize(byte[] content, Map<String, String> meta) throws IOException {
        byte[] metaBytes = writer.writeValueAsBytes(meta);
        // ByteBuffer defaults to big-endian. For meta {"_size":"5"} the JSON is 13 bytes, so the
        // header is 00 00 00 0D, and with 5 content bytes the whole record is 22 bytes.
        byte[] metaLengthBytes = ByteBuffer.allocate(4).putInt(metaBytes.length).array();
        try (ByteArrayOutputStream os = new ByteArrayOutputStream()) {
            os.write(metaLengthBytes);
            os.write(metaBytes);
            // Null content writes nothing, so deserializing that record returns an empty array
            // rather than null.
            if (content != null) {
                os.write(content);
            }
            return os.toByteArray();
        }
    }

    @Override
    public SubBlobDeserializationResult deserialize(byte[] bytes) throws IOException {
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        int metaLength = byteBuffer.getInt();
        byte[] metaBytes = new byte[metaLength];
        for (int i = 0; i < metaLength; i++) {
            metaBytes[i] = byteBuffer.get();
        }
        @SuppressWarnings("unchecked")
        Map<String, String> meta = reader.readValue(metaBytes);
        // Everything after the metadata is taken as content, so the input must be exactly one
        // record. Several concatenated records would come back as a single content array.
        byte[] content = new byte[byteBuffer.remaining()];
        byteBuffer.get(content);
        return new SubBlobDeserializationResult(content, meta);
    }
}
