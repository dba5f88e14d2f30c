/*
 * Binds the OAuthTokenStore interface to InMemoryOAuthTokenStore, so any injection of the store
 * receives that in-memory implementation.
 */
package com.appdynamics.eum.auth.authentication.oauth;

import com.appdynamics.eum.auth.authentication.oauth.store.InMemoryOAuthTokenStore;
import com.appdynamics.eum.auth.authentication.oauth.store.OAuthTokenStore;
import com.google.inject.AbstractModule;

public class OAuthModule extends AbstractModule {

  @Override
  protected void configure() {
    bind(OAuthTokenStore.class).to(InMemoryOAuthTokenStore.class);
  }
}
