/*
 * Contract for checking an account name and license key, where false means rejected and the nested
 * checked exception reports a failure to perform the check.
 */
package com.appdynamics.eum.auth.authentication;

public interface EUMAuthenticatorService {
	public boolean authenticate(String accountName, String licenseKey) throws EUMAuthenticatorServiceException;
	
	public class EUMAuthenticatorServiceException extends Exception {

	    public EUMAuthenticatorServiceException(String message) {
	        super(message);
	    }

        public EUMAuthenticatorServiceException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
