/*
 * Path constants for the older v1 account and application routes, used by the deprecated fetch
 * methods; ACCOUNT_V1 resolves to "/v1/account".
 */
package com.appdynamics.eum.platform.account.api;

public class AccountServiceRestUrlsV1 {

    public static final String VERSION = "/v1";

    public static final String ACCOUNT_ENDPOINT = "/account";
    public static final String APPLICATION_ENDPOINT = "/application";

    public static final String APP_KEY = "appKey";

    public static final String ACCOUNT_V1 = VERSION + ACCOUNT_ENDPOINT;
    public static final String APPLICATION_V1 = VERSION + APPLICATION_ENDPOINT;

}
