/*
 * Compresses byte arrays to GZIP and back, entirely in memory. unzip checks for the two-byte GZIP
 * header first and returns input without it unchanged, so it accepts both compressed and plain
 * bodies. IO failures are rethrown as unchecked RuntimeException.
 */
package com.appdynamics.eum.util;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtil {
    private static final Logger logger = LoggerFactory.getLogger(GZipUtil.class);

    public static byte[] zip( byte[] contents ) {
        GZIPOutputStream gzipOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(contents);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(gzipOutputStream);
        }
        // Read only after the finally block has closed the GZIP stream, which writes the remaining
        // compressed data and the trailer; reading before the close would give incomplete output.
        return byteArrayOutputStream.toByteArray();
    }
    public static byte[] unzip( byte[] zipped ) {
        if (!isGzipStream(zipped)) return zipped;

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(zipped);
        GZIPInputStream gzipInputStream = null;
        byte[] unZippedBytes;
        try {
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            unZippedBytes = IOUtils.toByteArray(gzipInputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(gzipInputStream);
        }
        return unZippedBytes;
    }

    private static boolean isGzipStream( byte[] bytes ) {
        // unzip returns arrays shorter than two bytes, including empty ones, as they are.
        if (bytes.length < 2) return false;
        // bytes[0] is the low byte and bytes[1] the high byte, matching how GZIP_MAGIC is defined;
        // the masks stop negative bytes from sign-extending.
        int head = ((int) bytes[0] & 0xff) | ((bytes[1] << 8) & 0xff00);
        return GZIPInputStream.GZIP_MAGIC == head;
    }

}
