/*
 * Dagger factory that builds AccountPreferences from a single Context. get resolves the Context
 * provider and passes the result to RepositoryModule.providePreferencesStore, and
 * checkNotNullFromProvides turns a null result into a NullPointerException. create wraps the
 * provider, and no instance is cached.
 */
package app.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.invoice.repository.AccountPreferences;

public final class StorageFactory implements Factory<AccountPreferences> {

  private final Provider<Context> firstProvider;

  public StorageFactory(Provider<Context> firstProvider) {
    this.firstProvider = firstProvider;
  }

  public static StorageFactory create(Provider<Context> firstProvider) {
    return new StorageFactory(firstProvider);
  }

  public static AccountPreferences provide(Context firstProvider) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.providePreferencesStore(firstProvider));
  }

  @Override
  public AccountPreferences get() {
    return provide(firstProvider.get());
  }
}
