/*
 * Produces a TimerRepository through AppModule.provideSyncRepository. That method receives an
 * ApiRequestManager, a MeManager, the database, a Context and a ClientRepository. Each get call
 * resolves all five providers and calls the module again. The ClientRepository comes from its own
 * provider, so building this repository also obtains a ClientRepository through whatever that
 * provider does.
 */
package com.evvivel.enzo.di2;

import android.content.Context;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.TimerRepository;

public final class TripRepositoryFactory implements Factory<TimerRepository> {

  private final AppModule module;

  private final Provider<ApiRequestManager> apiRequestManager;

  private final Provider<MeManager> meManager;

  private final Provider<AppDatabase> database;

  private final Provider<Context> context;

  private final Provider<ClientRepository> repository;

  /**
   * Only stores the module and the providers; nothing is resolved until get is called.
   */
  public TripRepositoryFactory(
      AppModule module,
      Provider<ApiRequestManager> apiRequestManager,
      Provider<MeManager> meManager,
      Provider<AppDatabase> database,
      Provider<Context> context,
      Provider<ClientRepository> repository) {
    this.module = module;
    this.apiRequestManager = apiRequestManager;
    this.meManager = meManager;
    this.database = database;
    this.context = context;
    this.repository = repository;
  }

  public static TripRepositoryFactory create(
      AppModule module,
      Provider<ApiRequestManager> apiRequestManager,
      Provider<MeManager> meManager,
      Provider<AppDatabase> database,
      Provider<Context> context,
      Provider<ClientRepository> repository) {
    return new TripRepositoryFactory(
        module, apiRequestManager, meManager, database, context, repository);
  }

  public static TimerRepository provideSyncRepository(
      AppModule module,
      ApiRequestManager apiRequestManager,
      MeManager meManager,
      AppDatabase database,
      Context context,
      ClientRepository repository) {
    // Throws a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(
        module.provideSyncRepository(
            apiRequestManager, meManager, database, context, repository));
  }

  @Override
  public TimerRepository get() {
    // Providers are read in argument order, ending with the ClientRepository. A failure in any of
    // them stops the call before the module runs.
    return provideSyncRepository(
        module,
        apiRequestManager.get(),
        meManager.get(),
        database.get(),
        context.get(),
        repository.get());
  }
}
