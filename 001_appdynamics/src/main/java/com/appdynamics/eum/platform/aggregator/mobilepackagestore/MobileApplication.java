/*
 * Plain holder for an application's identity and agent fields. equals and hashCode compare the
 * JSON text produced by EUMJSONUtil.serialize, so two instances are equal when their serialized
 * forms match exactly.
 */
package com.appdynamics.eum.platform.aggregator.mobilepackagestore;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import com.appdynamics.eumcloud.util.json.EUMJSONUtil;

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
    public boolean equals(Object object) {
        if (object == null || !(object instanceof MobileApplication)) {
            return false;
        }

        // compare the full string
        return toString().equals(object.toString());
    }

    // This output is also the equality and hash key, so a field the serializer leaves out is
    // ignored by equals.
    @Override
    public String toString() {
        return EUMJSONUtil.serialize(this);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

}
