/*
 * Chooses where beacons go: kept in the cloud, or forwarded to a destination URL. The base class
 * has a private constructor, so only its two nested subclasses can extend it, and callers get
 * instances through the two static factories. Jackson writes a "type" property naming the subclass
 * and uses it to pick the class when reading, e.g. {"type":"storeInCloud"}.
 */
package com.appdynamics.synthetic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.google.common.base.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use=JsonTypeInfo.Id.NAME,include=JsonTypeInfo.As.PROPERTY,property="type")
@JsonSubTypes({
    @JsonSubTypes.Type(value=SynthBeaconStorageStrategy.StoreInCloud.class, name="storeInCloud"),
    @JsonSubTypes.Type(value=SynthBeaconStorageStrategy.ForwardToUrl.class, name="forwardToUrl")
})
public abstract class SynthBeaconStorageStrategy {

    // Shared instance returned by storeInCloud(). Jackson creates separate instances when reading,
    // so StoreInCloud has to compare by type rather than by identity.
    private static final SynthBeaconStorageStrategy STORE_IN_CLOUD = new StoreInCloud();

    private SynthBeaconStorageStrategy() {}

    public static SynthBeaconStorageStrategy storeInCloud() {
        return STORE_IN_CLOUD;
    }

    public static SynthBeaconStorageStrategy forwardToUrl(String destination, boolean useSymmetricKeyAuth) {
        return new ForwardToUrl(destination, useSymmetricKeyAuth);
    }

    public static class StoreInCloud extends SynthBeaconStorageStrategy {
        private StoreInCloud() {}

        /**
         * Any two StoreInCloud objects are equal, and hashCode returns the class's hash, so equal
         * objects always hash alike.
         */
        @Override
        public boolean equals(Object o_) { return o_ == this || o_ instanceof StoreInCloud; }

        @Override
        public int hashCode() { return StoreInCloud.class.hashCode(); }
    }

    public static class ForwardToUrl extends SynthBeaconStorageStrategy {

        private String destination;
        /**
         * Stays false when a constructor or the JSON leaves it unset.
         */
        private boolean useSymmetricKeyAuth = false;

        private ForwardToUrl(String destination_) { this.destination = destination_; }

        private ForwardToUrl(String destination_, boolean useSymmetricKeyAuth) {
            this.destination = destination_;
            this.useSymmetricKeyAuth = useSymmetricKeyAuth;
        }

        private ForwardToUrl() {}

        public String getDestination() { return destination; }
        public boolean isUseSymmetricKeyAuth() { return useSymmetricKeyAuth; }

        @Override
        public String toString() {
            return "ForwardToUrl{" +
                "destination='" + destination + '\'' +
                ", useSymmetricKeyAuth=" + useSymmetricKeyAuth +
                '}';
        }

        @Override
        public boolean equals(Object o_) {
            if (this == o_) return true;
            // Objects.equal treats two null destinations as equal, and hashCode combines the same
            // two fields so that it agrees with equals.
            if (o_ == null || getClass() != o_.getClass()) return false;
            final ForwardToUrl that_ = (ForwardToUrl) o_;
            return useSymmetricKeyAuth == that_.useSymmetricKeyAuth && Objects.equal(destination, that_.destination);
        }

        @Override
        public int hashCode() { return Objects.hashCode(destination, useSymmetricKeyAuth); }
    }
}
