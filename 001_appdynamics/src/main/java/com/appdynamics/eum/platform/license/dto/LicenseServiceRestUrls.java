/*
 * Collects path templates and parameter names for a license REST service. SERVICE_PATH resolves to
 * "/license/v2", and the version and terms-and-state paths hang off it. The account-scoped
 * templates start at "/v2" only and carry the ACCOUNT name as a "{account}" path placeholder.
 */
package com.appdynamics.eum.platform.license.dto;

public class LicenseServiceRestUrls {
    private static final String SERVICE = "/license";
    private static final String VERSION_2 = "/v2";

    // URL parameters
    public static final String ACCOUNT = "account";
    public static final String TREND = "trend";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String AGENT_TYPE = "agentType";

    // URL paths
    public static final String SERVICE_PATH = SERVICE + VERSION_2;
    public static final String VERSION_PATH = SERVICE_PATH + "/version";
    public static final String TERMS_AND_STATE_PATH = SERVICE_PATH + "/termsAndState";
    /**
     * Expands to "/v2/account/{account}/license"; the braced name must match the ACCOUNT parameter
     * constant.
     */
    public static final String GET_LICENSE_TERMS = VERSION_2 + "/account/{" + ACCOUNT + "}/license";
    public static final String SET_LICENSE_STATE = VERSION_2 + "/account/{" + ACCOUNT + "}/license/state";
    public static final String PROVISION_LICENSE = VERSION_2 + "/account/{" + ACCOUNT + "}/license/terms";

}
