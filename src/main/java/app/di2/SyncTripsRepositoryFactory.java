/*
 * Supplies SyncTripsRepository objects to Dagger. get() resolves an ApiRequestManager, a
 * MeManager, an AppDatabase and a Context, in that order, and passes them through
 * provideSyncTripsRepository to ServiceModule, which builds the repository. The static provide
 * method accepts already-resolved objects, so it can build a repository without any providers. The
 * constructor and create keep the same argument order as get().
 */
package app.di2;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.SyncTripsRepository;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncTripsRepositoryFactory implements Factory<SyncTripsRepository> {
  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MeManager> meManagerProvider;

  /**
   * settingsProvider is typed Provider<ApiRequestManager> and supplies the first builder argument.
   */
  private final Provider<ApiRequestManager> settingsProvider;

  public SyncTripsRepositoryFactory(Provider<ApiRequestManager> settingsProvider, Provider<MeManager> meManagerProvider,
      Provider<AppDatabase> databaseProvider, Provider<Context> contextProvider) {
    this.settingsProvider = settingsProvider;
    this.meManagerProvider = meManagerProvider;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SyncTripsRepository get() {
    // Every call resolves all four dependencies and asks ServiceModule again, so this factory
    // holds no repository between calls.
    return provideSyncTripsRepository(settingsProvider.get(), meManagerProvider.get(), databaseProvider.get(), contextProvider.get());
  }

  public static SyncTripsRepositoryFactory create(Provider<ApiRequestManager> settingsProvider, Provider<MeManager> meManagerProvider,
      Provider<AppDatabase> databaseProvider, Provider<Context> contextProvider) {
    return new SyncTripsRepositoryFactory(settingsProvider, meManagerProvider, databaseProvider, contextProvider);
  }

  /**
   * Delegates to ServiceModule.provideSyncTripsRepository; a null return throws NullPointerException
   * instead of being injected.
   */
  public static SyncTripsRepository provideSyncTripsRepository(ApiRequestManager apiRequestManager, MeManager meManager,
      AppDatabase appDatabase, Context context) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.provideSyncTripsRepository(apiRequestManager, meManager, appDatabase, context));
  }
}
