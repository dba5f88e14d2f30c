package com.appdynamics.eum.blobstore;

import org.apache.commons.lang.StringUtils;

/**
 * Key to fetch data from a subblob
 */
public class SubBlobKey {

    /**
     * start and end are both inclusive, so the entry length is end - start + 1.
     */
    private final String blobKey; // key of blob containing the subblob
    private final long start; // byte offset within blob to start reading
    private final long end; // byte offset to end reading

    /**
     * Create SubBlobKey
     * @param blobKey Key in BlobStore
     * @param start byte offset of start
     * @param end byte offset of end
     */
    public SubBlobKey(String blobKey, long start, long end) {
        this.blobKey = blobKey;
        this.start = start;
        this.end = end;
    }

    //Accessors

    public String getBlobKey() {
        return blobKey;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public String toString() {
        // For example, blob key abc with start 0 and end 99 gives "abc:0:99"; parseString reverses
        // this.
        return blobKey + ":" + start + ":" + end;
    }

    public static SubBlobKey parseString(String key) throws IllegalArgumentException {
        if (isValid(key)) {
            String[] split = key.split(":");
            // isValid has already ensured three parts with digit-only offsets.
            return new SubBlobKey(split[0], Long.parseLong(split[1]), Long.parseLong(split[2]));
        }
        throw new IllegalArgumentException("Invalid subblob key [" + key + "]");
    }

    /* Quick check to determine if it is supposed to be a sublob key and not a regular blob key */
    public static boolean isValid(String key) {
        // A blob key containing ':' splits into more than three parts and is rejected. isNumeric
        // accepts digits only, so a signed offset is rejected too.
        String[] split = key.split(":");
        return (split.length == 3)
            && StringUtils.isNumeric(split[1])
            && StringUtils.isNumeric(split[2]);
    }
}
