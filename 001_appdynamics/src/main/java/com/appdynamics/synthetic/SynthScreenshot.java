/*
 * Carries one captured screenshot as raw image bytes, along with a hash string and an optional
 * MIME type. Validation requires both the hash and the bytes to be non-empty. Equality compares
 * the byte contents, not array identity.
 */
package com.appdynamics.synthetic;

import org.hibernate.validator.constraints.NotEmpty;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SynthScreenshot {

    @NotEmpty
    public String hash;

    public String mimeType;

    /**
     * Validation rejects a null or zero-length array. withRawImage keeps a reference to the
     * caller's array rather than a copy.
     */
    @NotEmpty
    public byte[] rawImage;

    public SynthScreenshot withHash(String hash) {
        this.hash = hash;
        return this;
    }

    public SynthScreenshot withMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public SynthScreenshot withRawImage(byte[] rawImage) {
        this.rawImage = rawImage;
        return this;
    }

    /**
     * Prints only the byte count, so a 2048-byte image shows as "rawImage=[2048 bytes]" and a
     * missing array as "rawImage=[null bytes]".
     */
    @Override
    public String toString() {
        return "SynthScreenshot{" +
                "hash='" + hash + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", rawImage=[" + (null == rawImage ? "null" : rawImage.length) + " bytes]" +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SynthScreenshot that = (SynthScreenshot) o;

        if (!hash.equals(that.hash)) {
            return false;
        }
        if (mimeType != null ? !mimeType.equals(that.mimeType) : that.mimeType != null) {
            return false;
        }

        // Arrays.equals compares the two arrays element by element; two null arrays count as
        // equal.
        return Arrays.equals(rawImage, that.rawImage);
    }

    /**
     * Uses the usual 31-multiplier scheme over the same three fields as equals, with 0 standing in
     * for a null mimeType.
     */
    @Override
    public int hashCode() {
        int result = hash.hashCode();
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(rawImage);
        return result;
    }
}
