/*
 * Storage interface for per-account settings: it reads all settings keyed by account name, and it
 * sets or deletes single key/value settings for one account.
 */
package com.appdynamics.eum.account.settings.store;

import com.appdynamics.eum.account.settings.AccountSettings;
import com.appdynamics.eum.store.EUMStoreException;

import java.util.Map;

public interface AccountSettingStore {

    String ACCOUNT_NAME_ATTRIBUTE = "account_name";
    String KEY_ATTRIBUTE = "key";
    String VALUE_ATTRIBUTE = "value";
    String LIST_VALUE_ATTRIBUTE = "value_list";

    /**
     * AccountSettingsCache keeps this map as returned and looks accounts up in it by name.
     */
    Map<String, AccountSettings> getAccountSettings();

    boolean setAnAccountSetting(String accountName, String key, String value) throws EUMStoreException;

    void deleteAccountSetting(String accountName, String key) throws EUMStoreException;
}
