/*
 * Dagger injector with a single Provider whose Resources value is written into a
 * MarkAsCogsSettingsPresenter's resources field whenever injectMembers runs.
 */
package com.evvivel.andromeda.ui.expense.cogs;

import android.content.res.Resources;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings("cast")
public final class MarkAsCogsSettingsPresenterMembersInjector implements MembersInjector<MarkAsCogsSettingsPresenter> {
  private final Provider<Resources> resourcesProvider;

  public MarkAsCogsSettingsPresenterMembersInjector(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public void injectMembers(MarkAsCogsSettingsPresenter instance) {
    // A fresh get() on every injection, so the Provider's binding decides whether the Resources
    // object is shared.
    injectResources(instance, resourcesProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.cogs.MarkAsCogsSettingsPresenter.resources")
  public static void injectResources(MarkAsCogsSettingsPresenter instance, Resources resources) {
    instance.resources = resources;
  }
}
