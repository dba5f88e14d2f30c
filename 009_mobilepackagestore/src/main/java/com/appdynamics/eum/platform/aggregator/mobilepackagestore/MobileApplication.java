/*
 * Describes a mobile app apart from its builds, in the form the store returns from its app-listing
 * methods as sets. Equality and hash code compare the JSON text produced by EUMJSONUtil.serialize,
 * so two instances match only when all serialized fields match.
 */
package com.appdynamics.eum.platform.aggregator.mobilepackagestore;

import com.appdynamics.eumcloud.util.json.EUMJSONUtil;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

@SuppressFBWarnings({"UWF_UNWRITTEN_PUBLIC_OR_PROTECTED_FIELD", "UUF_UNUSED_PUBLIC_OR_PROTECTED_FIELD"})
public class MobileApplication {
    public String accountName;
    public String appKey;
    public String platform;
    public String mobileAppName;
    public String hybridAgentType;
    public String hybridAgentVersion;
    public String agentVersion;

    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof MobileApplication)) {
            return false;
        }

        // Comparing serialized text lets Set membership depend on every serialized field rather
        // than on a hand-picked subset.
        return this.toString().equals(other.toString());
    }

    @Override
    public String toString() {
        return EUMJSONUtil.serialize(this);
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }
}
