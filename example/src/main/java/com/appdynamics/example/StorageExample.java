package com.appdynamics.example;

import com.appdynamics.eum.blobstore.GZipBlobStore;
import com.appdynamics.eum.blobstore.GZipSubBlobReader;
import com.appdynamics.eum.blobstore.GZipSubBlobWriter;
import com.appdynamics.eum.blobstore.SimpleSubBlobWriter;
import com.appdynamics.eum.blobstore.SubBlob;
import com.appdynamics.eum.blobstore.SubBlobJsonSerializer;
import com.appdynamics.eum.blobstore.SubBlobKey;
import com.appdynamics.eum.blobstore.SubBlobReader;
import com.appdynamics.eum.blobstore.SubBlobWriter;
import com.appdynamics.eumcloud.data.store.ThrottledAsyncBlobWriter;
import com.appdynamics.sdk.NullADAppAgent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Storage example: writes a gzip blob and a batch of sub-blobs to a plain in-memory store and
 * prints what it reads back.
 */
public class StorageExample {

    public static void main(String[] args) throws Exception {
        InMemoryBlobStore store = new InMemoryBlobStore(Long.MAX_VALUE);

        GZipBlobStore gzipStore = new GZipBlobStore(store);
        gzipStore.put("examples", "greeting", "hello from the gzip blob store".getBytes(StandardCharsets.UTF_8), "text/plain");
        System.out.println("stored " + store.get("examples", "greeting").get().getContents().length + " gzip bytes");
        System.out.println("read back: " + new String(gzipStore.get("examples", "greeting").get().getContents(), StandardCharsets.UTF_8));

        ThrottledAsyncBlobWriter blobWriter = new ThrottledAsyncBlobWriter(new NullADAppAgent(), store, "example-blob-writer", 1, 16, 8);
        SubBlobWriter subBlobWriter = new GZipSubBlobWriter(new SimpleSubBlobWriter(blobWriter, new SubBlobJsonSerializer(),
                new SimpleSubBlobWriter.DefaultKeyGenerator()));
        List<SubBlobKey> keys = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            keys.add(subBlobWriter.put("batches", ("beacon " + i).getBytes(StandardCharsets.UTF_8),
                    Map.of("entry", String.valueOf(i)), Map.of("batch", "example")));
        }
        subBlobWriter.close().get();

        SubBlobReader reader = new GZipSubBlobReader(store);
        for (SubBlobKey key : keys) {
            SubBlob subBlob = reader.get("batches", key.getBlobKey(), key.getStart(), key.getEnd()).get();
            System.out.println("sub-blob " + key + ": " + new String(subBlob.getContents(), StandardCharsets.UTF_8)
                    + " " + subBlob.getMetaData() + " in " + subBlob.getContainerMetaData());
        }
    }
}
