/*
 * Authenticates basic-auth credentials as an account through the base class and, on success,
 * returns an EUMPrincipal built for the username. Unlike AccountAuthenticator, it neither touches
 * the logging MDC nor reports failures to an agent, and a rejected check just yields an empty
 * result.
 */
package com.appdynamics.eum.auth.authentication;

import com.appdynamics.eum.auth.authorization.EUMPrincipal;
import com.appdynamics.eum.auth.authorization.EUMPrincipalFactory;
import com.google.inject.Inject;
import io.dropwizard.auth.AuthenticationException;
import io.dropwizard.auth.basic.BasicCredentials;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Optional;

/*
 * EUMAccountAuthenticator
 * 
 * Dropwizard authenticator that authenticates an account.
 * 
 */
public class EUMAccountAuthenticator extends AEUMAccountAuthenticator<EUMPrincipal> {

  private static final Logger logger = LoggerFactory.getLogger(EUMAccountAuthenticator.class);
  private final EUMPrincipalFactory eumPrincipalFactory;

  @Inject
  public EUMAccountAuthenticator(EUMAuthenticatorService eumAuthenticatorService,
      EUMPrincipalFactory eumPrincipalFactory) {
    super(eumAuthenticatorService);
    this.eumPrincipalFactory = eumPrincipalFactory;
  }

  @Override
  public Optional<EUMPrincipal> authenticate(BasicCredentials credentials)
      throws AuthenticationException {
    // An AuthenticationException from the service check propagates to Dropwizard instead of
    // becoming an empty result.
    if (authenticateAccount(credentials)) {
      logger.debug("Successfully authenticated: {}", credentials.getUsername());
      return Optional.of(eumPrincipalFactory.create(credentials.getUsername()));
    } else {
      logger.debug("Failed to authenticate: {}", credentials.getUsername());
      return Optional.empty();
    }
  }

}
