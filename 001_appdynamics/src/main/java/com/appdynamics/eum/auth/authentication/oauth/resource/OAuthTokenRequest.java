/*
 * Request body for obtaining an OAuth token, mapped from the JSON properties username, password
 * and token_type.
 */
package com.appdynamics.eum.auth.authentication.oauth.resource;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OAuthTokenRequest {

  @JsonProperty("username")
  public String userName;
  public String password;
  @JsonProperty("token_type")
  public String tokenType;

  /**
   * Jackson builds the object through this constructor; a missing property arrives as null and is
   * not checked here.
   */
  @JsonCreator
  public OAuthTokenRequest(@JsonProperty("username") String userName,
                           @JsonProperty("password") String password,
                           @JsonProperty("token_type") String tokenType) {
    this.userName = userName;
    this.password = password;
    this.tokenType = tokenType;
  }

  /**
   * The password is replaced by fixed asterisks so that logging this object does not reveal it.
   */
  @Override
  public String toString() {
    return "OAuthTokenRequest{" +
           "userName='" + userName + '\'' +
           ", password='********'" +
           ", tokenType='" + tokenType + '\'' +
           '}';
  }
}
