package com.appdynamics.eumcloud.data.store;

import com.appdynamics.eum.store.EUMStoreException;
import com.appdynamics.eumcloud.data.domain.ApplicationLevelSetting;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * Read/Write/Update/Delete APIs for dealing with application_level_settings table
 */
public interface ApplicationLevelSettingsStore {
    /**
     * These are the attribute names of the application_level_settings records. Interface constants
     * are implicitly public static final.
     */
    String ACCOUNT_NAME_ATTRIBUTE = "account_name";
    String APPLICATION_KEY_ATTRIBUTE = "application_key";
    String SETTING_KEY_ATTRIBUTE = "setting_key";
    String SETTING_VALUE_ATTRIBUTE = "setting_value";

    /**
     * Stored in the setting_key attribute. The RTA and JS error finders look records up by these
     * exact strings, so renaming one hides existing records.
     */
    String RTA_SAMPLING_SETTING_KEY = "rtaSamplingSetting";
    String JS_ERROR_PUBLISHING_SETTING_KEY = "jsErrorPublishingSetting";

    /**
     * The order follows the four attribute constants above. Arrays.asList returns a fixed-size
     * list, so add or remove throws UnsupportedOperationException. set still works, and because
     * this field is a shared static constant, a change would affect every user.
     */
    List<String> APPLICATION_LEVEL_SETTING_ATTRIBUTES = Arrays.asList(
            ACCOUNT_NAME_ATTRIBUTE,
            APPLICATION_KEY_ATTRIBUTE,
            SETTING_KEY_ATTRIBUTE,
            SETTING_VALUE_ATTRIBUTE);


    /**
     * Add new ApplicationLevelSetting to the store
     *
     * @param accountName    Account Name
     * @param applicationKey Application Key
     * @param settingKey     Setting Key
     * @param settingValue   Setting Value
     * @return ApplicationLevelSetting added to the store
     * @throws EUMStoreException Exception while added new Setting to the store
     */
    ApplicationLevelSetting saveOrUpdateApplicationLevelSetting(String accountName, String applicationKey, String settingKey, String settingValue) throws EUMStoreException;

    /**
     * Find setting for the application and setting key
     *
     * @param applicationKey Application key
     * @param settingKey     Setting key
     * @return Optional Setting
     */
    Optional<ApplicationLevelSetting> findApplicationLevelSettingByApplicationKeyAndSettingKey(String applicationKey, String settingKey);

    /**
     * Find RTA application level setting for the application key (i.e. for RTA setting key)
     *
     * @param applicationKey Application Key
     * @return Optional Setting
     * @throws EUMStoreException Exception while reading the setting
     */
    Optional<ApplicationLevelSetting> findRtaApplicationLevelSettingByApplicationKey(String applicationKey) throws EUMStoreException;

    /**
     * Find JS Error Publishing app level setting for application key (i.e. for JS_Error_Publishing setting key)
     *
     * @param applicationKey Application key
     * @return Optional Setting
     */
    Optional<ApplicationLevelSetting> findJsErrorPublishingApplicationLevelSettingByApplicationKey(String applicationKey);

    /**
     * Get the list of all application_level_setting records
     *
     * @return All Application Level Settings
     */
    List<ApplicationLevelSetting> findApplicationLevelSettings();

    /**
     * Find all RTA app level settings by account Name
     *
     * @param accountName Account Name
     * @return List of setting
     * @throws EUMStoreException Exception while reading the settings
     */
    List<ApplicationLevelSetting> findRtaApplicationLevelSettingsByAccountName(String accountName) throws EUMStoreException;

    /**
     * Delete application level setting by applicationKeyAndSettingKey(i.e. by setting key)
     *
     * @param applicationKey application key
     * @param settingKey     setting key
     * @throws EUMStoreException Exception while deleting the setting
     */
    void deleteApplicationLevelSetting(String applicationKey, String settingKey) throws EUMStoreException;

}
