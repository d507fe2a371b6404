/*
 * Builds a CategoryRepository from an ApiRequestManager, a MeManager, an AppDatabase and a Context
 * by delegating to RepositoryModuleE.provideCategoryRepository. get() resolves the four stored
 * providers and feeds them through the static provideClientDao, which adds the null check on the
 * result.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.CategoryRepository;
import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Its output type matches the extra dependency that EstimateDaoFactory takes, so an instance of
 * this class can back that provider.
 */
public final class ClientDaoFactory implements Factory<CategoryRepository> {
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  public ClientDaoFactory(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    this.sessionProvider = sessionProvider;
    this.clientProvider = clientProvider;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Mirrors the constructor one to one; arguments are positional, so they must be passed in
   * session, client, database, context order.
   */
  public static ClientDaoFactory create(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new ClientDaoFactory(sessionProvider, clientProvider, databaseProvider, contextProvider);
  }

  public static CategoryRepository provideClientDao(
      ApiRequestManager session, MeManager client, AppDatabase database, Context context) {
    // A null from RepositoryModuleE.provideCategoryRepository becomes a NullPointerException here
    // rather than being handed back.
    return Preconditions.checkNotNullFromProvides(
        RepositoryModuleE.provideCategoryRepository(session, client, database, context));
  }

  @Override
  public CategoryRepository get() {
    // Every call resolves all four providers again; whether the same repository comes back depends
    // on those providers and the module method, not on this class.
    return provideClientDao(
        sessionProvider.get(),
        clientProvider.get(),
        databaseProvider.get(),
        contextProvider.get());
  }
}
