package com.appdynamics.eum.credentials;

import com.google.common.base.Optional;
import com.google.inject.assistedinject.Assisted;

/**
 * Guice injection factory - allows Guice to create {@link SymmetricKeyCredentials}
 * instances that use injected dependencies (eg typically {@link com.appdynamics.eum.auth.SymmetricKeyAuthHashing}).
 */
public interface SymmetricKeyCredentialsFactory {

    SymmetricKeyCredentials create(@Assisted("accountName") Optional<String> accountName, @Assisted("client") String client, @Assisted("symmetricKey") String symmetricKey);

}
