package com.appdynamics.eum.auth;

/*
 * Names and values of the request headers used for HMAC account-based auth.
 */
public class HmacAuthHeaders {

  public static final String AUTH_TOKEN_HEADER = "AppD-Auth-Token";
  public static final String AUTH_ACCOUNT_HEADER = "AppD-Auth-Account";
  public static final String AUTH_TIME_HEADER = "AppD-Auth-Time";
  public static final String AUTH_CLIENT_HEADER = "AppD-Auth-Client";

  public static final String AUTH_REMOTE_ACCOUNT_CLIENT = "REMOTE";

}
