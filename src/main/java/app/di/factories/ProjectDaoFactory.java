/*
 * Supplies a TaxRepository by resolving four providers and handing them to
 * TimeTrackingRepositoryFactory.provideTimeEntryRepository through the static provideProjectDao.
 * The module method's return value is exposed as TaxRepository, so it must be assignable to that
 * type for this class to compile.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.TaxRepository;
import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The factory's declared output type TaxRepository is what consumers of this binding receive.
 */
public final class ProjectDaoFactory implements Factory<TaxRepository> {
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores the four providers unchanged, so nothing is resolved here and no error can arise from
   * dependencies.
   */
  public ProjectDaoFactory(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    this.sessionProvider = sessionProvider;
    this.clientProvider = clientProvider;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  public static ProjectDaoFactory create(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new ProjectDaoFactory(sessionProvider, clientProvider, databaseProvider, contextProvider);
  }

  /**
   * Callers with ready instances can use this directly; the result is still null-checked.
   */
  public static TaxRepository provideProjectDao(
      ApiRequestManager session, MeManager client, AppDatabase database, Context context) {
    // A null result from the module method causes NullPointerException here.
    return Preconditions.checkNotNullFromProvides(
        TimeTrackingRepositoryFactory.provideTimeEntryRepository(session, client, database, context));
  }

  @Override
  public TaxRepository get() {
    // Every call re-resolves all four providers, in the order they were declared.
    return provideProjectDao(
        sessionProvider.get(),
        clientProvider.get(),
        databaseProvider.get(),
        contextProvider.get());
  }
}
