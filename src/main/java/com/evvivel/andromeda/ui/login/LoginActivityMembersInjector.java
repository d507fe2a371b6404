/*
 * Fills the two dependency fields of a LoginActivity from Dagger Providers stored at construction.
 * injectMembers fetches each value once, identity manager first. It assigns each through a static
 * setter that writes the activity's field directly, so those fields must not be private.
 */
package com.evvivel.andromeda.ui.login;

import api.request.OAuthManager;
import app.identity.ExternalIdentityManager;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.internal.InjectedFieldSignature;

public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<ExternalIdentityManager> identityManagerProvider;

  private final Provider<OAuthManager> oAuthManagerProvider;

  public LoginActivityMembersInjector(Provider<ExternalIdentityManager> identityManagerProvider, Provider<OAuthManager> oAuthManagerProvider) {
    this.identityManagerProvider = identityManagerProvider;
    this.oAuthManagerProvider = oAuthManagerProvider;
  }

  public static LoginActivityMembersInjector create(Provider<ExternalIdentityManager> identityManagerProvider, Provider<OAuthManager> oAuthManagerProvider) {
    return new LoginActivityMembersInjector(identityManagerProvider, oAuthManagerProvider);
  }

  /**
   * A throw from the first provider leaves both fields unset; a throw from the second leaves only
   * identityManager set.
   */
  @Override
  public void injectMembers(LoginActivity instance) {
    injectIdentityManager(instance, identityManagerProvider.get());
    injectOAuthManager(instance, oAuthManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.login.LoginActivity.identityManager")
  public static void injectIdentityManager(LoginActivity instance,
      ExternalIdentityManager identityManager) {
    instance.identityManager = identityManager;
  }

  /**
   * No null check: whatever the provider returns is stored.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.login.LoginActivity.oAuthManager")
  public static void injectOAuthManager(LoginActivity instance, OAuthManager oAuthManager) {
    instance.oAuthManager = oAuthManager;
  }
}
