/*
 * Holds one provider and resolves it only inside injectMembers, passing the result to a static
 * setter that can also be called directly.
 */
package com.evvivel.andromeda.ui.serverswitch;

import api.request.ApiServices;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

/**
 * Sets the single injected field on a LoginTypeFragment that already exists, for example after
 * the platform has recreated it.
 */
public final class ServerSwitchFragmentMembersInjector implements MembersInjector<LoginTypeFragment> {
  /**
   * Yields the ApiServices value that ends up in the fragment's sessionManager field.
   */
  private final Provider<ApiServices> apiServiceGeneratorProvider;

  public ServerSwitchFragmentMembersInjector(Provider<ApiServices> apiServiceGeneratorProvider) {
    this.apiServiceGeneratorProvider = apiServiceGeneratorProvider;
  }

  public static MembersInjector<LoginTypeFragment> create(
      Provider<ApiServices> apiServiceGeneratorProvider) {
    return new ServerSwitchFragmentMembersInjector(apiServiceGeneratorProvider);
  }

  @Override
  public void injectMembers(LoginTypeFragment instance) {
    injectApiServiceGenerator(instance, apiServiceGeneratorProvider.get());
  }

  /**
   * The setter is named after the provider, but the value goes into sessionManager, the field the
   * string names; both must be updated together if that field is renamed.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.serverswitch.LoginTypeFragment.sessionManager")
  public static void injectApiServiceGenerator(LoginTypeFragment instance,
      ApiServices apiServiceGenerator) {
    instance.sessionManager = apiServiceGenerator;
  }
}
