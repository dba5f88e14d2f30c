/*
 * Hashes an app config with SHA-1 through Commons Codec and returns the digest as a lowercase hex
 * string.
 */
package com.appdynamics.eumcloud.data.store;

import org.apache.commons.codec.digest.DigestUtils;

public class AppConfigSHA1Digest implements AppConfigDigest {
    @Override
    public String digest(String appConfig) {
        return DigestUtils.shaHex(appConfig);
    }
}
