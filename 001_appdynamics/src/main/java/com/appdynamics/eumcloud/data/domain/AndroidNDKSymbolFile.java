/*
 * Pairs the raw bytes of an Android NDK symbol file with a Descriptor that names it. The
 * Descriptor holds the account, build id, ABI and object name, plus an optional checksum and
 * last-modified date. Descriptor has value equality and hashing over all six fields. It orders by
 * account and then by its toString text, so descriptors can serve as map keys or be sorted.
 */
package com.appdynamics.eumcloud.data.domain;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

import java.util.Date;
import java.util.Optional;

import javax.annotation.Nullable;

public class AndroidNDKSymbolFile {
    public static final String NDKSYM_PROVIDER_FUNCTION = "ndkSymProviderFunction";

    public static class Descriptor extends AbstractCrashFileDescriptor implements Comparable<Descriptor>{

        /**
         * buildId and checksum may be null; the Apache builders in equals and hashCode treat null
         * fields as ordinary values.
         */
        @Nullable public final String buildId;
        public final String abi;
        public final String objName;
        @Nullable public final String checksum;
        /**
         * Empty unless a date-taking constructor was used; since it takes part in equality, the
         * same file described with and without a date gives unequal descriptors.
         */
        public final Optional<Date> lastModified;

        public Descriptor(String accountName, String buildId, String abi, String objName) {
            super(accountName);
            this.buildId = buildId;
            this.abi = abi;
            this.objName = objName;
            this.checksum = null;
            this.lastModified = Optional.empty();
        }

        public Descriptor(String accountName, String buildId, String abi, String objName, String checksum) {
            super(accountName);
            this.buildId = buildId;
            this.abi = abi;
            this.objName = objName;
            this.checksum = checksum;
            this.lastModified = Optional.empty();
        }

        public Descriptor(String accountName, String buildId, String abi, String objName, Date lastModified) {
            // Passes a null checksum on, so the date is required: Optional.of in the target
            // constructor throws NullPointerException on null.
            this(accountName, buildId, abi, objName, null, lastModified);
        }

        public Descriptor(String accountName, String buildId, String abi, String objName, String checksum, Date lastModified) {
            super(accountName);
            this.buildId = buildId;
            this.abi = abi;
            this.objName = objName;
            this.checksum = checksum;
            this.lastModified = Optional.of(lastModified);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the six fields equals compares, so equal descriptors always hash
            // alike.
            int code = new HashCodeBuilder()
                    .append(this.accountName)
                    .append(this.buildId)
                    .append(this.abi)
                    .append(this.objName)
                    .append(this.checksum)
                    .append(this.lastModified)
                    .toHashCode();
            return code;
        }

        @Override
        public boolean equals(Object other) {
            if (other == null) return false;
            if (other == this) return true;
            // Requires the exact same class, so a subclass instance never equals a plain
            // Descriptor.
            if (other.getClass() != this.getClass()) return false;
            Descriptor rhs = (Descriptor)other;
            return new EqualsBuilder()
                    .append(this.accountName, rhs.accountName)
                    .append(this.buildId, rhs.buildId)
                    .append(this.abi, rhs.abi)
                    .append(this.objName, rhs.objName)
                    .append(this.checksum, rhs.checksum)
                    .append(this.lastModified, rhs.lastModified)
                    .isEquals();
        }

        /**
         * toString covers every field except accountName, which is compared first, so the result
         * is zero only when all fields also print alike; a null buildId sorts as the text null.
         */
        @Override
        public int compareTo(Descriptor o) {
            // Orders by account, then by the toString text (buildId first).
            return new CompareToBuilder().append(this.accountName, o.accountName).append(this.toString(), o.toString()).toComparison();
        }

        @Override
        public String toString() {
            // accountName is left out here; compareTo compares it on its own.
            return "Descriptor{" +
                    "buildId='" + buildId + '\'' +
                    ", abi='" + abi + '\'' +
                    ", objName='" + objName + '\'' +
                    ", checksum='" + checksum + '\'' +
                    ", lastModified=" + lastModified +
                    '}';
        }
    }

    public final Descriptor descriptor;
    /**
     * The array is stored as given and plays no part in any equality check.
     */
    public final byte[] contents;

    public AndroidNDKSymbolFile(Descriptor descriptor, byte[] contents) {
        this.descriptor = descriptor;
        this.contents = contents;
    }
}
