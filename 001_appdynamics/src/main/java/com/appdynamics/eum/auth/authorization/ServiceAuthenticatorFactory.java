/*
 * Assisted-injection factory; its "hmacServer" qualifier must match the one on
 * ServiceAuthenticator's constructor parameter.
 */
package com.appdynamics.eum.auth.authorization;

import com.appdynamics.eum.auth.server.HmacServer;
import com.google.inject.assistedinject.Assisted;

public interface ServiceAuthenticatorFactory {
    ServiceAuthenticator create(@Assisted("hmacServer") HmacServer hmacServer);
}
