/*
 * Holds string constants for the account service's REST paths, building the full endpoint paths by
 * joining the version prefix to each resource segment.
 */
package com.appdynamics.eum.platform.account.api;

public class AccountServiceRestUrls {
	public static final String VERSION = "/v1";
	public static final String ACCOUNT_ENDPOINT = "/account";
	public static final String APPLIATION_ENDPOINT = "/application";
	
	
	public static final String APP_KEY = "appKey";
	
	//API Endpoints
	public static final String ACCOUNT = VERSION + ACCOUNT_ENDPOINT;
	/**
	 * Resolves to "/v1/application".
	 */
	public static final String APPLICATION = VERSION + APPLIATION_ENDPOINT;
}
