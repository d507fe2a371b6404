/*
 * Provides a DashboardRepository by resolving an ApiRequestManager, a MeManager, an AppDatabase
 * and a Context, then calling RepositoryModuleE.provideDashboardRepository through the static
 * provideTimeEntryDao. The class holds only its four providers, and get() may be called repeatedly
 * without side effects of its own.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.DashboardRepository;
import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TimeEntryDaoFactory implements Factory<DashboardRepository> {
  /**
   * The provider fields are final and assigned once, so the dependency sources stay fixed for the
   * factory's lifetime.
   */
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  public TimeEntryDaoFactory(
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
   * Forwards the four providers to the constructor in unchanged order.
   */
  public static TimeEntryDaoFactory create(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new TimeEntryDaoFactory(
        sessionProvider, clientProvider, databaseProvider, contextProvider);
  }

  /**
   * Static route for callers that already hold resolved values; it applies the same null check
   * that get() relies on.
   */
  public static DashboardRepository provideTimeEntryDao(
      ApiRequestManager session, MeManager client, AppDatabase database, Context context) {
    // checkNotNullFromProvides throws NullPointerException when provideDashboardRepository yields
    // null.
    return Preconditions.checkNotNullFromProvides(
        RepositoryModuleE.provideDashboardRepository(session, client, database, context));
  }

  @Override
  public DashboardRepository get() {
    // Each call resolves all four providers again, in session, client, database, context order.
    return provideTimeEntryDao(
        sessionProvider.get(),
        clientProvider.get(),
        databaseProvider.get(),
        contextProvider.get());
  }
}
