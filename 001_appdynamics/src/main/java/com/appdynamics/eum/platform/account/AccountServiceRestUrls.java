/*
 * Collects the path fragments of the v2 account service routes: single segments and full prefixes
 * that join VERSION with a segment. The client appends a prefix to the service origin and may
 * chain further segments after it.
 */
package com.appdynamics.eum.platform.account;

public class AccountServiceRestUrls {

    public static final String VERSION = "/v2";

    public static final String ACCOUNT_ENDPOINT = "/account";
    public static final String APPLICATION_ENDPOINT = "/application";
    public static final String APPLICATION_LEVEL_SETTINGS_ENDPOINT = "/application-level-settings";
    public static final String ACCOUNT_NAME = "accountName";
    /**
     * No leading slash; it is chained after APPLICATION to form /v2/application/account/{name}.
     */
    public static final String BY_ACCOUNT_NAME = "account";
    public static final String APP_KEY = "appKey";
    public static final String APP_CONFIG_META_DATA_ENDPOINT = "/app-config-meta-data";

    public static final String ACCOUNT_CREDENTIAL_ENDPOINT = "/account-credential";
    /**
     * Not prefixed with VERSION; it is appended after ACCOUNT_CREDENTIAL, giving
     * /v2/account-credential/reset-hmac-key.
     */
    public static final String ACCOUNT_CRED_HMAC_KEY = "/reset-hmac-key";
    public static final String ACCOUNT_CRED_OLD_HMAC_KEYS = "/set-old-hmac-keys";

    public static final String LICENSE_ENDPOINT = "/license";

    public static final String VERSION_ENDPOINT = "/version";
    /**
     * Joined at compile time, so ACCOUNT is "/v2/account" and ACCOUNT_SERVICE_VERSION is
     * "/v2/version".
     */
    public static final String ACCOUNT = VERSION + ACCOUNT_ENDPOINT;
    public static final String APPLICATION = VERSION + APPLICATION_ENDPOINT;

    public static final String APP_CONFIG_META_DATA = VERSION + APP_CONFIG_META_DATA_ENDPOINT;
    public static final String ACCOUNT_CREDENTIAL = VERSION + ACCOUNT_CREDENTIAL_ENDPOINT;
    public static final String LICENSE = VERSION + LICENSE_ENDPOINT;

    public static final String ACCOUNT_SERVICE_VERSION = VERSION + VERSION_ENDPOINT;
}
