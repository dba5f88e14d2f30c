/*
 * Authenticates basic-auth credentials as an account through the base class and builds a Principal
 * for the username on success. It keeps the logging MDC key idx-account in step with the request:
 * the key is cleared before every attempt and set to the username only after success. A rejected
 * attempt is reported to the agent as an error event and a failure count.
 */
package com.appdynamics.eum.auth.authentication;

import com.appdynamics.eum.auth.authorization.Principal;
import com.appdynamics.eum.auth.authorization.PrincipalFactory;
import com.google.inject.Inject;
import io.dropwizard.auth.AuthenticationException;
import io.dropwizard.auth.basic.BasicCredentials;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import com.appdynamics.sdk.ADAppAgent;
import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.Optional;

/*
 * AccountAuthenticator
 * 
 * Dropwizard authenticator that authenticates an account and reports failures.
 * 
 */
public class AccountAuthenticator extends AEUMAccountAuthenticator<Principal> {

    private static final Logger logger = LoggerFactory.getLogger(AccountAuthenticator.class);
	private final PrincipalFactory<Principal> principalFactory;
	private final ADAppAgent agent;

    @Inject
    public AccountAuthenticator(EUMAuthenticatorService eumAuthenticatorService, ADAppAgent agent, PrincipalFactory<Principal> principalFactory) {
        super(eumAuthenticatorService);
        this.agent = agent;
        this.principalFactory = principalFactory;
    }

    @Override
    public Optional<Principal> authenticate(BasicCredentials credentials) throws AuthenticationException {
        // Cleared first so a reused thread never logs under the previous request's account. If
        // authenticateAccount throws, the key stays cleared and no failure is reported.
        MDC.remove("idx-account");
        boolean pass = authenticateAccount(credentials);
        if (pass) {
            MDC.put("idx-account", credentials.getUsername());
            logger.debug("Successfully authenticated: {}", credentials.getUsername());
            return Optional.of(principalFactory.create(credentials.getUsername()));
        } else {
            logger.debug("Failed to authenticate: {}", credentials.getUsername());
            reportAuthenticationFailure(credentials.getUsername());
            return Optional.empty();
        }
    }

    /**
     * Sends an error event carrying the account name and adds 1 to the Authentication|Failed count
     * metric.
     */
    public void reportAuthenticationFailure(String account) {
        String msg = "Authentication failed";
        Map<String, String> details = ImmutableMap.<String, String>builder()
                .put("account", account)
                .build();
        agent.reportErrorEvent(msg, details, false);
        agent.reportCountMetric("Authentication|Failed", 1L);
    }

}
