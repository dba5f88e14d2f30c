/*
 * Pairs a checksum string with a Descriptor that names an NDK symbol file by account, build id,
 * ABI, object name and an optional last-modified date. Descriptor matches AndroidNDKSymbolFile's
 * Descriptor except that it has no checksum field. Equality and hashing cover all five fields, and
 * ordering goes by account and then by the toString text.
 */
package com.appdynamics.eumcloud.data.domain;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

import java.util.Date;
import java.util.Optional;

public class AndroidNDKSymbolFileChecksum {
    public static final String NDKSYM_CHECKSUM_PROVIDER_FUNCTION = "ndkSymChecksumProviderFunction";

    public static class Descriptor extends AbstractCrashFileDescriptor implements Comparable<Descriptor>{

        public final String buildId;
        public final String abi;
        public final String objName;
        /**
         * Empty unless the date constructor was used; it takes part in equality, so dated and
         * undated descriptors of one file are unequal.
         */
        public final Optional<Date> lastModified;

        public Descriptor(String accountName, String buildId, String abi, String objName) {
            super(accountName);
            this.buildId = buildId;
            this.abi = abi;
            this.objName = objName;
            this.lastModified = Optional.empty();
        }

        public Descriptor(String accountName, String buildId, String abi, String objName, Date lastModified) {
            super(accountName);
            this.buildId = buildId;
            this.abi = abi;
            this.objName = objName;
            // Optional.of throws NullPointerException on a null date, so this constructor needs a
            // real date.
            this.lastModified = Optional.of(lastModified);
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields equals compares.
            int code = new HashCodeBuilder()
                    .append(this.accountName)
                    .append(this.buildId)
                    .append(this.abi)
                    .append(this.objName)
                    .append(this.lastModified)
                    .toHashCode();
            return code;
        }

        @Override
        public boolean equals(Object other) {
            if (other == null) return false;
            if (other == this) return true;
            // Exact class match only; a subclass instance never compares equal.
            if (other.getClass() != this.getClass()) return false;
            Descriptor rhs = (Descriptor)other;
            return new EqualsBuilder()
                    .append(this.accountName, rhs.accountName)
                    .append(this.buildId, rhs.buildId)
                    .append(this.abi, rhs.abi)
                    .append(this.objName, rhs.objName)
                    .append(this.lastModified, rhs.lastModified)
                    .isEquals();
        }

        /**
         * toString holds every field but accountName, which is compared first, so ties need every
         * field to print alike.
         */
        @Override
        public int compareTo(Descriptor o) {
            // Orders by account, then by the toString text (buildId first).
            return new CompareToBuilder().append(this.accountName, o.accountName).append(this.toString(), o.toString()).toComparison();
        }

        @Override
        public String toString() {
            return "Descriptor{" +
                    "buildId='" + buildId + '\'' +
                    ", abi='" + abi + '\'' +
                    ", objName='" + objName + '\'' +
                    ", lastModified=" + lastModified +
                    '}';
        }
    }

    public final Descriptor descriptor;
    /**
     * Kept outside the descriptor, so two entries with different checksums still share an equal
     * Descriptor.
     */
    public final String checksum;

    public AndroidNDKSymbolFileChecksum(Descriptor descriptor, String checksum) {
        this.descriptor = descriptor;
        this.checksum = checksum;
    }
}
