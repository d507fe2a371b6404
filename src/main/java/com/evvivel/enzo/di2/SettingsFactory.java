/*
 * Supplies AccountPreferences by resolving a Context and passing it to
 * AppModule.providePreferences. Each get call repeats the Context lookup and the module call.
 */
package com.evvivel.enzo.di2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.invoice.repository.AccountPreferences;

public final class SettingsFactory implements Factory<AccountPreferences> {

  private final AppModule module;

  private final Provider<Context> context;

  public SettingsFactory(AppModule module, Provider<Context> context) {
    this.module = module;
    this.context = context;
  }

  public static SettingsFactory create(AppModule module, Provider<Context> context) {
    return new SettingsFactory(module, context);
  }

  public static AccountPreferences providePreferences(AppModule module, Context context) {
    // If the module yields null preferences, a NullPointerException is thrown here instead of null
    // being handed out.
    return Preconditions.checkNotNullFromProvides(module.providePreferences(context));
  }

  @Override
  public AccountPreferences get() {
    return providePreferences(module, context.get());
  }
}
