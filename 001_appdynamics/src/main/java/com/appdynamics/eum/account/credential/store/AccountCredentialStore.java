/*
 * Defines the storage contract for AccountCredential records, keyed by account name. It covers
 * single and batch reads, writes and deletes, a full listing, targeted replacement of the current
 * HMAC key or the previous-key list, and derivation of a synth data key from an account name and a
 * seed. Every operation declares EUMStoreException for failures.
 */
package com.appdynamics.eum.account.credential.store;

import com.appdynamics.eum.account.credential.AccountCredential;
import com.appdynamics.eum.store.EUMStoreException;

import java.util.List;

public interface AccountCredentialStore {

  AccountCredential getAccountCredential(String accountName) throws EUMStoreException;

  void addAccountCredential(AccountCredential accountCredential) throws EUMStoreException;

  void updateAccountCredential(AccountCredential accountCredential) throws EUMStoreException;

  /**
   * Takes both the credential and the new key, leaving open whether the passed object is also
   * changed.
   */
  void updateHmacKey(AccountCredential accountCredential, String newHmacKey)
      throws EUMStoreException;

  void updateOldHmacKeyList(AccountCredential accountCredential, List<String> oldHmacKeyList)
      throws EUMStoreException;

  void deleteAccountCredential(String accountName) throws EUMStoreException;

  List<AccountCredential> getAccountCredentialList(List<String> accountNames)
      throws EUMStoreException;

  void addAccountCredentialList(List<AccountCredential> accountCredential)
      throws EUMStoreException;

  void updateAccountCredentialList(List<AccountCredential> accountCredential)
      throws EUMStoreException;

  void deleteAccountCredentialList(List<String> accountNames) throws EUMStoreException;

  List<AccountCredential> getAllAccountCredentials() throws EUMStoreException;

  byte[] createSynthDataKey(String accountName, byte[] seed) throws EUMStoreException;
}
