/*
 * Mutable holder for one account's credential data: its name, access-key hash and salt, plus an
 * event service key, the current and previous HMAC keys and a binary synth data key. Each with*
 * method sets one field and returns this for chained construction, while the plain getters and
 * setters give bean-style access. toString masks the key fields.
 */
package com.appdynamics.eum.account.credential;

import java.util.List;

public class AccountCredential {
  private String accountName;
  private String accessKeyHash;
  private String salt;

  private String eventServiceKey;
  private String hmacKey;
  private List<String> prevHmacKeys;

  private byte[] synthDataKey;

  /**
   * Every field stays null until it is set, and nothing here validates or requires any field.
   */
  public AccountCredential() {
  }

  public AccountCredential withAccountName(String accountName) {
    this.accountName = accountName;
    return this;
  }

  public AccountCredential withAccessKeyHash(String accessKeyHash) {
    this.accessKeyHash = accessKeyHash;
    return this;
  }

  public AccountCredential withSalt(String salt) {
    this.salt = salt;
    return this;
  }

  public AccountCredential withEventServiceKey(String eventServiceKey) {
    this.eventServiceKey = eventServiceKey;
    return this;
  }

  public AccountCredential withHmacKey(String hmacKey) {
    this.hmacKey = hmacKey;
    return this;
  }

  /**
   * The list is stored by reference, not copied, so later changes by the caller show through
   * getPrevHmacKeys.
   */
  public AccountCredential withPrevHmacKeys(List<String> prevHmacKeys) {
    this.prevHmacKeys = prevHmacKeys;
    return this;
  }

  public AccountCredential withSynthDataKey(byte[] synthDataKey) {
    this.synthDataKey = synthDataKey;
    return this;
  }

  // --- Getter/Setter Methods ---

  public String getAccountName() {
    return accountName;
  }

  public void setAccountName(String accountName) {
    this.accountName = accountName;
  }

  public String getAccessKeyHash() {
    return accessKeyHash;
  }

  public void setAccessKeyHash(String accessKeyHash) {
    this.accessKeyHash = accessKeyHash;
  }

  public String getSalt() {
    return salt;
  }

  public void setSalt(String salt) {
    this.salt = salt;
  }

  public String getEventServiceKey() {
    return eventServiceKey;
  }

  public void setEventServiceKey(String eventServiceKey) {
    this.eventServiceKey = eventServiceKey;
  }

  public String getHmacKey() {
    return hmacKey;
  }

  public void setHmacKey(String hmacKey) {
    this.hmacKey = hmacKey;
  }

  public List<String> getPrevHmacKeys() {
    return prevHmacKeys;
  }

  public void setPrevHmacKeys(List<String> prevHmacKeys) {
    this.prevHmacKeys = prevHmacKeys;
  }

  /**
   * Returns the same array that was stored, so writing into it changes this credential's key.
   */
  public byte[] getSynthDataKey() {
    return synthDataKey;
  }

  public void setSynthDataKey(byte[] synthDataKey) {
    this.synthDataKey = synthDataKey;
  }

  /**
   * accountName, accessKeyHash and salt are printed as they are, while the four key fields are
   * replaced by fixed placeholders. A field appears in this string only if it is listed here.
   */
  @Override
  public String toString() {
    return "AccountCredential {" +
             "accountName='" + accountName + '\'' +
             ", accessKeyHash='" + accessKeyHash + '\'' +
             ", salt='" + salt + '\'' +
             // Filter sensitive fields
             ", eventServiceKey='[FILTERED]'" +
             ", hmacKey='[FILTERED]'" +
             ", prevHmacKeys='[FILTERED]'" +
             ", synthDataKey='[BINARY]'" +
             '}';
  }
}
