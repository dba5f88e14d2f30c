/*
 * Names of stored attributes, such as creation and last-update timestamps and enabled or active
 * flags, plus the single-letter values those flag attributes hold.
 */
package com.appdynamics.eum.store;

public class EUMStoreConstants {

    public static final String CREATED_TIME_MS_ATTRIBUTE = "created_time_ms";
    public static final String CREATED_DATE_ATTRIBUTE = "created_date";

    /**
     * Flags are stored as "Y" or "N" strings, not booleans; the groups below repeat these two
     * letters under names tied to each attribute, so any of them matches the same stored value.
     */
    public static final String IS_ENABLED_ATTRIBUTE = "is_enabled";
    public static final String ENABLED = "Y";
    public static final String DISABLED = "N";

    public static final String EUM_REG_STATUS_ATTB_VALUE_DISABLED = "N";

    public static final String LICENSE_ALLOWS_OVERAGES_TRUE = "Y";
    public static final String LICENSE_ALLOWS_OVERAGES_FALSE = "N";

    public static final String IS_ACTIVE_ATTRIBUTE = "is_active";
    public static final String LAST_UPDATED_TIME_MS_ATTRIBUTE = "last_updated_time_ms";
    public static final String LAST_UPDATED_DATE_ATTRIBUTE = "las_updated_date";
    public static final String ACTIVITY_STATUS_VALUE_ACTIVE = "Y";
    public static final String ACTIVITY_STATUS_VALUE_INACTIVE = "N";

    public static final String ANALYTICS_ACCOUNT_CREATED = "Y";
    public static final String ANALYTICS_ACCOUNT_NOT_CREATED = "N";

}
