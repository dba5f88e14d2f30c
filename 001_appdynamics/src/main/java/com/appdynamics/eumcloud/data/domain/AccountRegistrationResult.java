package com.appdynamics.eumcloud.data.domain;

/**
 * The outcome of registering an account in an account store.
 */
public class AccountRegistrationResult {
}
