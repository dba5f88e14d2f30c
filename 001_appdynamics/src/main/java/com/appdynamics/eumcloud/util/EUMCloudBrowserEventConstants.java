/*
 * Defines the attribute keys and fixed values used in browser event records. Most keys take either
 * a readable dotted form or a short abbreviated form, depending on one shared mode flag. The
 * period types, resource timing values and device items are the same in both modes.
 */
package com.appdynamics.eumcloud.util;

public class EUMCloudBrowserEventConstants {
    /**
     * Copied from the shared event constants when this class loads, so each mode-dependent key
     * below is set once, in one form, for the whole run.
     */
    private static final boolean LONG_MODE = EUMCloudEventConstants.LONG_MODE;

    //top level items
    public static final String PERIOD_TYPE_PRE_LOAD = "pre.load";
    /**
     * Neither period type depends on the mode, so both values are identical in short and long
     * form.
     */
    public static final String PERIOD_TYPE_POST_LOAD = "post.load";
    public static final String PAGE_NAME            = (LONG_MODE) ? "page.name" : "pNm";
    public static final String PAGE_TYPE            = (LONG_MODE) ? "page.type" : "pTy";
    public static final String PAGE_TITLE           = (LONG_MODE) ? "page.title" : "pTi";
    public static final String PAGE_URL             = (LONG_MODE) ? "page.url" : "pUr";
    public static final String PAGE_REFERRER        = (LONG_MODE) ? "page.referrer" : "pRe";
    public static final String REDIRECT             = (LONG_MODE) ? "page.redirects" : "pRd";
    public static final String BROWSER              = (LONG_MODE) ? "browser" : "br";
    public static final String BROWSER_VERSION      = (LONG_MODE) ? "browser.version" : "brVe";
    public static final String DEVICE               = (LONG_MODE) ? "device" : "de";
    public static final String DEVICE_OS            = (LONG_MODE) ? "device.os" : "deOs";
    public static final String BT_DATA              = (LONG_MODE) ? "bt.data" : "bt";
    /**
     * The two values after this key name the script and ajax error kinds, and they are shortened
     * in short mode just as the keys are.
     */
    public static final String ERROR_TYPE           = (LONG_MODE) ? "error.type" : "eTy";
    public static final String ERROR_TYPE_SCRIPT    = (LONG_MODE) ? "script" : "sc";
    public static final String ERROR_TYPE_AJAX      = (LONG_MODE) ? "ajax" : "aj";
    public static final String AJAX_ERROR_CODE      = (LONG_MODE) ? "ajax.error" : "aEr";
    public static final String XHR_STATUS      = (LONG_MODE) ? "xhr.status" : "xs";
    public static final String PAGE_ERROR           = (LONG_MODE) ? "script.error" : "sEr";
    /**
     * The base user-data key and its typed variants share one prefix in both modes, user.data or
     * ud, extended for long, double, boolean or date.
     */
    public static final String USER_DATA            = (LONG_MODE) ? "user.data" : "ud";
    public static final String USER_DATA_LONG       = (LONG_MODE) ? "user.data.long" : "udl";
    public static final String USER_DATA_DOUBLE     = (LONG_MODE) ? "user.data.double" : "udd";
    public static final String USER_DATA_BOOLEAN    = (LONG_MODE) ? "user.data.boolean" : "udb";
    public static final String USER_DATA_DATE       = (LONG_MODE) ? "user.data.date" : "udt";
    /**
     * Even the long forms of the GUID keys are abbreviations; the short form mostly shortens the
     * GUID suffix.
     */
    public static final String CLIENT_REQUEST_GUID  = (LONG_MODE) ? "cGUID" : "cGu";
    public static final String OTHER_CLIENT_REQUEST_GUIDS = (LONG_MODE) ? "ocGUIDs" : "ocGu";
    public static final String BASE_PAGE_GUID       = (LONG_MODE) ? "bGUID" : "bGu";
    public static final String PARENT_GUID          = (LONG_MODE) ? "ppGUID" : "ppGu";
    public static final String TRUNCATION_MESSAGES  = (LONG_MODE) ? "truncation.messages" : "trMe";
    /**
     * The constants after these two keys are category labels rather than keys. In long mode they
     * read as display text, such as "5xx - Server Error"; in short mode they are two- to
     * four-letter codes.
     */
    public static final String PAGE_UX    =  (LONG_MODE) ? "page.experience" : "pEx";
    public static final String PAGE_LOAD_ERROR    =  (LONG_MODE) ? "page.error" : "pEr";
    public static final String PAGE_LOAD_ERROR_DETAIL    =  (LONG_MODE) ? "page.error.detail" : "pErD";
    public static final String PAGE_CLIENT_ERROR           = (LONG_MODE) ? "4xx - Client Error" : "NF";
    public static final String PAGE_SERVER_ERROR           = (LONG_MODE) ? "5xx - Server Error" : "SE";
    public static final String PAGE_CONNECTIVITY_ERROR     = (LONG_MODE) ? "Connectivity Error" : "CE";
    public static final String PAGE_UNKNOWN_ERROR          = (LONG_MODE) ? "Unknown Error" : "UE";
    public static final String  MEASUREMENT_TIMEDOUT_ERROR = (LONG_MODE) ? "Measurement Timed Out" : "TO";
    public static final String PAGE_ERROR_NORMAL           = (LONG_MODE) ? "Normal" : "N";
    public static final String SCRIPT_BROKEN        = (LONG_MODE) ? "Script Error" : "SCE";
    public static final String SCRIPT_ASSERTION_ERROR  = (LONG_MODE) ? "Script Assertion Error" : "SCAE";
    /**
     * The parent page keys mirror the page keys above with an added parent segment. They also
     * include a lifecycle phase key that has no page-level counterpart in this class.
     */
    public static final String PARENT_PAGE_URL      = (LONG_MODE) ? "page.parent.url" : "ppUr";
    public static final String PARENT_PAGE_NAME     = (LONG_MODE) ? "page.parent.name" : "ppNm";
    public static final String PARENT_PAGE_TYPE     = (LONG_MODE) ? "page.parent.type" : "ppTy";
    public static final String PARENT_LIFECYCLE_PHASE  = (LONG_MODE) ? "page.parent.lifecycle.phase" : "ppLp";

    //time metrics
    public static final String END_USER_TIME        = (LONG_MODE) ? "metric.enduser" : "meEu";
    /**
     * Every time-metric key starts with metric in long mode and me in short mode, except resource
     * timing, which uses its own prefix.
     */
    public static final String FIRST_BYTE_TIME      = (LONG_MODE) ? "metric.firstbyte" : "meFb";
    public static final String FRONT_END_TIME       = (LONG_MODE) ? "metric.frontend" : "meFe";
    public static final String DOCUMENT_READY_TIME  = (LONG_MODE) ? "metric.document.ready" : "meDr";
    public static final String PAGE_RENDER_TIME     = (LONG_MODE) ? "metric.page.render" : "mePr";
    public static final String DIGEST_CYCLES        = (LONG_MODE) ? "metric.vpage.digestCycle" : "meVd";
    public static final String APP_SERVER_TIME      = (LONG_MODE) ? "metric.appservertime" : "meAt";
    public static final String VISUALLY_COMPLETE_TIME      = (LONG_MODE) ? "metric.viscompletetime" : "meVc";
    public static final String PAGE_COMPLETE_TIME      = (LONG_MODE) ? "metric.pagecompletetime" : "mePc";
    public static final String RESOURCE_TIMING      = (LONG_MODE) ? "resource.timing" : "rt";
    public static final String PAGE_READY_TIME      = (LONG_MODE) ? "metric.page.ready" : "mePy";

    //resource timing attributes
    public static final String  PARTIAL = "partial";
    /**
     * These resource timing values, like everything from here to the device items, are plain
     * strings that do not change with the mode.
     */
    public static final String FULL = "full";
    public static final String TRUE = "true";
    /**
     * Initiator types and resource types share the same strings for image, script, css, svg, ajax
     * and other. Html and font exist only as resource types, while link, object and frame exist
     * only as initiator types.
     */
    public static final String INITIATOR_TYPE_IMAGE = "img";
    public static final String INITIATOR_TYPE_SCRIPT = "script";
    public static final String INITIATOR_TYPE_AJAX = "ajax";
    public static final String INITIATOR_TYPE_CSS = "css";
    public static final String INITIATOR_TYPE_LINK = "link";
    public static final String INITIATOR_TYPE_SVG = "svg";
    public static final String INITIATOR_TYPE_OBJECT = "object";
    public static final String INITIATOR_TYPE_FRAME = "frame";
    public static final String INITIATOR_TYPE_OTHER = "other";
    public static final String RESOURCE_TYPE_IMAGE = "img";
    public static final String RESOURCE_TYPE_SCRIPT = "script";
    public static final String RESOURCE_TYPE_CSS = "css";
    public static final String RESOURCE_TYPE_SVG = "svg";
    public static final String RESOURCE_TYPE_HTML = "html";
    public static final String RESOURCE_TYPE_FONT = "font";
    public static final String RESOURCE_TYPE_AJAX = "ajax";
    public static final String RESOURCE_TYPE_OTHER = "other";

    //device specific items
    public static final String JAIL_BROKEN = "jailBroken";
    /**
     * The device keys are camel-case names and ignore the mode flag.
     */
    public static final String GROUP_ID = "groupId";
    public static final String AGENT_ID = "agentId";

    /**
     * Listed apart from the top-level items, but still mode-dependent, unlike the device keys just
     * above it.
     */
    public static final String SERVER_SNAPSHOT_IDS  = (LONG_MODE) ? "server.snapshot.ids" : "sSid";
}
