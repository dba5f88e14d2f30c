/*
 * Wraps a SubBlob whose contents are gzip data. The contents are decompressed once, in the
 * constructor, and that result is served from then on. Both metadata maps come straight from the
 * wrapped sub-blob.
 */
package com.appdynamics.eum.blobstore;

import org.apache.commons.io.IOUtils;
import com.appdynamics.eum.store.EUMStoreException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * A compressed {@link SubBlob}.
 */
public class GZipSubBlob implements SubBlob {

    private final SubBlob subBlob;
    private final byte[] unzipped;

    public GZipSubBlob(SubBlob subBlob) throws EUMStoreException {
        this.subBlob = subBlob;
        // Because decompression is eager, corrupt data fails at construction with
        // EUMStoreException, and getContents returns this same array on every call.
        this.unzipped = unzip(subBlob.getContents());
    }

    @Override
    public byte[] getContents() {
        return unzipped;
    }

    @Override
    public Map<String, String> getMetaData() {
        return subBlob.getMetaData();
    }

    @Override
    public Map<String, String> getContainerMetaData() {
        return subBlob.getContainerMetaData();
    }

    private byte[] unzip(byte[] zipped) throws EUMStoreException {
        try (ByteArrayInputStream bin = new ByteArrayInputStream(zipped);
             GZIPInputStream gin = new GZIPInputStream(bin)) {
            // Reads the gzip stream to its end. The input must be valid gzip data; a truncated
            // stream raises an IOException here.
            return IOUtils.toByteArray(gin);
        }
        catch (IOException e) {
            throw new EUMStoreException(e);
        }
    }

}
