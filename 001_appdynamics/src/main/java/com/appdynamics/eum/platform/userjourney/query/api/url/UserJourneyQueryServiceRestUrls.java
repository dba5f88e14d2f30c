/*
 * Builds every REST path of the user journey query service by concatenating small segment
 * constants, so changing one segment moves all paths built from it. Web and mobile paths mirror
 * each other under /web and /mobile prefixes, and placeholders in braces mark where the app key,
 * view id and mobile app name go.
 */
package com.appdynamics.eum.platform.userjourney.query.api.url;

// REST path constants of the user journey query service
public class UserJourneyQueryServiceRestUrls {

    public static final String USER_JOURNEY = "/userjourney";

    public static final String VERSION   = "/v1";

    public static final String VERSION_ENDPOINT   = "/version";

    /**
     * Evaluates to /userjourney/v1.
     */
    public static final String BASE_URL = USER_JOURNEY + VERSION;

    /**
     * Gives /userjourney/v1/version.
     */
    public static final String SERVER_VERSION = BASE_URL + VERSION_ENDPOINT ;

    /**
     * Same text as BASE_URL, /userjourney/v1; the v2 and v3 prefixes below share the /userjourney
     * root but use literal version segments.
     */
    public static final String USER_JOURNEY_URL = USER_JOURNEY + VERSION;

    public static final String USER_JOURNEY_URL_VERSION_2 = USER_JOURNEY + "/v2";

    public static final String USER_JOURNEY_URL_VERSION_3 = USER_JOURNEY + "/v3";

    public static final String WEB_QUERY_ENDPOINT = "/web";

    public static final String MOBILE_QUERY_ENDPOINT = "/mobile";

    public static final String SESSION = "/session";

    public static final String WEB_SESSION_QUERY_ENDPOINT = WEB_QUERY_ENDPOINT + SESSION;

    public static final String MOBILE_SESSION_QUERY_ENDPOINT = MOBILE_QUERY_ENDPOINT + SESSION;

    public static final String EDGE = "/edge";

    public static final String FILTER = "/filter";

    public static final String USER_DATA = "/userdata";

    public static final String NODE = "/node";

    public static final String LOOKUP = "/lookup";

    public static final String CUSTOM_VIEW = "/customview";

    public static final String CREATE = "/create";

    public static final String UPDATE = "/update";

    /**
     * The trailing slash lets a brace placeholder follow directly with no separator.
     */
    public static final String APPLICATION = "/application/";

    public static final String APPLICATION_KEY = "appKey";

    /**
     * Yields {appKey}; the braces wrap the bare name from APPLICATION_KEY, so renaming that
     * constant changes both.
     */
    public static final String APPLICATION_KEY_PARAMETER = "{" + APPLICATION_KEY + "}";

    public static final String VIEW = "/view/";

    public static final String VIEW_ID = "viewId";

    public static final String VIEW_ID_PARAMETER = "{" + VIEW_ID + "}";

    public static final String MOBILE_APP = "/mobileApp/";

    public static final String MOBILE_APP_NAME = "mobileAppName";

    public static final String MOBILE_APP_NAME_PARAMETER = "{" + MOBILE_APP_NAME + "}";

    public static final String CUSTOM_VIEW_LIST = "/customviewlist";

    /**
     * The endpoint paths from here on carry no /userjourney prefix; each is a platform prefix plus
     * one or more segments, e.g. this one is /web/edge.
     */
    public static final String WEB_EDGE_QUERY_ENDPOINT                            = WEB_QUERY_ENDPOINT + EDGE;

    public static final String MOBILE_EDGE_QUERY_ENDPOINT                         = MOBILE_QUERY_ENDPOINT + EDGE;

    public static final String WEB_NODE_QOS_QUERY_ENDPOINT                        = WEB_QUERY_ENDPOINT + NODE;

    public static final String MOBILE_NODE_QOS_QUERY_ENDPOINT                     = MOBILE_QUERY_ENDPOINT + NODE;

    public static final String WEB_FILTER_QUERY_ENDPOINT                          = WEB_QUERY_ENDPOINT + FILTER;

    public static final String MOBILE_FILTER_QUERY_ENDPOINT                       = MOBILE_QUERY_ENDPOINT + FILTER;

    public static final String WEB_USER_DATA_QUERY_ENDPOINT                       = WEB_QUERY_ENDPOINT + USER_DATA;

    public static final String MOBILE_USER_DATA_QUERY_ENDPOINT                    = MOBILE_QUERY_ENDPOINT + USER_DATA;

    public static final String WEB_LOOKUP_QUERY_ENDPOINT                          = WEB_QUERY_ENDPOINT + LOOKUP;

    public static final String MOBILE_LOOKUP_QUERY_ENDPOINT                       = MOBILE_QUERY_ENDPOINT + LOOKUP;

    public static final String WEB_CUSTOM_VIEW_ENDPOINT                           = WEB_QUERY_ENDPOINT + CUSTOM_VIEW;

    public static final String MOBILE_CUSTOM_VIEW_ENDPOINT                        = MOBILE_QUERY_ENDPOINT + CUSTOM_VIEW;

    /**
     * Gives /web/customview/create; the update paths follow the same pattern with /update.
     */
    public static final String WEB_CUSTOM_VIEW_CREATE_ENDPOINT                    = WEB_QUERY_ENDPOINT + CUSTOM_VIEW + CREATE;

    public static final String MOBILE_CUSTOM_VIEW_CREATE_ENDPOINT                 = MOBILE_QUERY_ENDPOINT + CUSTOM_VIEW + CREATE;

    public static final String WEB_CUSTOM_VIEW_UPDATE_ENDPOINT                    = WEB_QUERY_ENDPOINT + CUSTOM_VIEW + UPDATE;

    public static final String MOBILE_CUSTOM_VIEW_UPDATE_ENDPOINT                 = MOBILE_QUERY_ENDPOINT + CUSTOM_VIEW + UPDATE;

    /**
     * Expands to /web/customview/application/{appKey}/view/{viewId}.
     */
    public static final String WEB_CUSTOM_VIEW_DELETE_ENDPOINT                    = WEB_QUERY_ENDPOINT + CUSTOM_VIEW + APPLICATION + APPLICATION_KEY_PARAMETER + VIEW + VIEW_ID_PARAMETER;

    /**
     * Expands to /mobile/customview/application/{appKey}/mobileApp/{mobileAppName}/view/{viewId},
     * adding a mobile app name level that the web form lacks.
     */
    public static final String MOBILE_CUSTOM_VIEW_DELETE_ENDPOINT                 = MOBILE_QUERY_ENDPOINT + CUSTOM_VIEW + APPLICATION + APPLICATION_KEY_PARAMETER + MOBILE_APP + MOBILE_APP_NAME_PARAMETER + VIEW + VIEW_ID_PARAMETER;

    public static final String WEB_CUSTOM_VIEW_LIST_ENDPOINT                      = WEB_QUERY_ENDPOINT + CUSTOM_VIEW_LIST;

    public static final String MOBILE_CUSTOM_VIEW_LIST_ENDPOINT                   = MOBILE_QUERY_ENDPOINT + CUSTOM_VIEW_LIST;

    /**
     * Not prefixed by /web or /mobile, unlike the paths above.
     */
    public static final String GENERIC_API_ENDPOINT                               = "/generic";

    public static final String ENABLEMENT_QUERY_ENDPOINT                          = "/enabled";

    /**
     * Private, so the class serves only as a holder of constants and cannot be instantiated from
     * outside.
     */
    private UserJourneyQueryServiceRestUrls() {
    }

}
