/*
 * Base for Dropwizard authenticators that check a basic-auth username and password as an account
 * name and license key through EUMAuthenticatorService. Subclasses turn a successful check into
 * their own principal type.
 */
package com.appdynamics.eum.auth.authentication;

import io.dropwizard.auth.AuthenticationException;
import io.dropwizard.auth.Authenticator;
import io.dropwizard.auth.basic.BasicCredentials;

import java.security.Principal;
import java.util.Optional;

/*
 * AEUMAccountAuthenticator
 * 
 * Base Dropwizard authenticator that authenticates an account.
 * 
 */
public abstract class AEUMAccountAuthenticator<P extends Principal> implements Authenticator<BasicCredentials, P> {

    protected final EUMAuthenticatorService eumAuthenticatorService;

	public AEUMAccountAuthenticator(EUMAuthenticatorService eumAuthenticatorService) {
		this.eumAuthenticatorService = eumAuthenticatorService;
	}

	/**
	 * False means the credentials were rejected. A service exception, meaning the check could not
	 * be made, becomes an AuthenticationException for Dropwizard.
	 */
	protected boolean authenticateAccount(BasicCredentials credentials) throws AuthenticationException {
		try {
			return eumAuthenticatorService.authenticate(credentials.getUsername(),credentials.getPassword());
		} catch (EUMAuthenticatorService.EUMAuthenticatorServiceException e) {
			throw new AuthenticationException(e);
		}
	}
	
	@Override
	public abstract Optional<P> authenticate(BasicCredentials credentials) throws AuthenticationException;

}
