/*
 * Builds a ClientRepository by resolving five dependencies from their providers and passing them
 * to AppModule.provideClientRepository. The factory holds only the module and the providers, and
 * nothing is resolved until get is called. Each get call resolves every provider again and asks
 * the module again. Whether callers share one repository therefore depends on the module and the
 * providers, not on this class. The static provideClientRepository can be called directly with
 * values that are already resolved.
 */
package com.evvivel.enzo.di2;

import android.content.Context;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.AvatarRepository;
import app.invoice.repository.ClientRepository;

public final class RepositoryFactory implements Factory<ClientRepository> {

  private final AppModule module;

  private final Provider<ApiRequestManager> apiRequestManager;

  private final Provider<MeManager> meManager;

  private final Provider<AppDatabase> database;

  private final Provider<Context> context;

  private final Provider<AvatarRepository> avatarRepository;

  /**
   * Stores the providers without calling them, so construction has no side effects and cannot fail
   * on a missing dependency.
   */
  public RepositoryFactory(
      AppModule module,
      Provider<ApiRequestManager> apiRequestManager,
      Provider<MeManager> meManager,
      Provider<AppDatabase> database,
      Provider<Context> context,
      Provider<AvatarRepository> avatarRepository) {
    this.module = module;
    this.apiRequestManager = apiRequestManager;
    this.meManager = meManager;
    this.database = database;
    this.context = context;
    this.avatarRepository = avatarRepository;
  }

  public static RepositoryFactory create(
      AppModule module,
      Provider<ApiRequestManager> apiRequestManager,
      Provider<MeManager> meManager,
      Provider<AppDatabase> database,
      Provider<Context> context,
      Provider<AvatarRepository> avatarRepository) {
    return new RepositoryFactory(
        module, apiRequestManager, meManager, database, context, avatarRepository);
  }

  public static ClientRepository provideClientRepository(
      AppModule module,
      ApiRequestManager apiRequestManager,
      MeManager meManager,
      AppDatabase database,
      Context context,
      AvatarRepository avatarRepository) {
    // A null result from the module raises a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(
        module.provideClientRepository(
            apiRequestManager, meManager, database, context, avatarRepository));
  }

  @Override
  public ClientRepository get() {
    // Providers are resolved in argument order on every call. An exception from any of them stops
    // the call before the module method runs.
    return provideClientRepository(
        module,
        apiRequestManager.get(),
        meManager.get(),
        database.get(),
        context.get(),
        avatarRepository.get());
  }
}
