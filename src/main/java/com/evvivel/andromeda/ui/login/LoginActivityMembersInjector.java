package com.evvivel.andromeda.ui.login;

import api.request.OAuthManager;
import app.identity.ExternalIdentityManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

/**
 * Dagger members injector for LoginActivity; the target fields must stay non-private with the
 * names in the annotations.
 */
public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
  @InjectedFieldSignature("com.evvivel.andromeda.ui.login.LoginActivity.identityManager")
  public static void injectIdentityManager(LoginActivity instance,
      ExternalIdentityManager identityManager) {
    instance.identityManager = identityManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.login.LoginActivity.oAuthManager")
  public static void injectOAuthManager(LoginActivity instance, OAuthManager oAuthManager) {
    instance.oAuthManager = oAuthManager;
  }
}
