/*
 * Hashes an app config string; Guice binds the SHA-1 implementation when no other binding is
 * given.
 */
package com.appdynamics.eumcloud.data.store;

import com.google.inject.ImplementedBy;

@ImplementedBy(AppConfigSHA1Digest.class)
public interface AppConfigDigest {
    String digest(String appConfig);
}
