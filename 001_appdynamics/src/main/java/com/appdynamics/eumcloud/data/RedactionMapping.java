package com.appdynamics.eumcloud.data;

import java.util.Map;
import java.util.Optional;

/**
 * A container for a mapping between "real" license keys and redacted license keys.
 */
public class RedactionMapping {

    private final Map<String, String> realToRedactedLicenseKeys;

    public RedactionMapping(Map<String, String> realToRedactedLicenseKeys) {
        // The map is stored as given, with no copy, so later changes to it show up in lookups.
        this.realToRedactedLicenseKeys = realToRedactedLicenseKeys;
    }

    /**
     * Returns empty when the real key has no mapping.
     */
    public Optional<String> findRedactedLicenseKey(String realKey) {
        return Optional.ofNullable(realToRedactedLicenseKeys.get(realKey));
    }
}
