package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.ProjectRepository;
import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Second factory for ProjectRepository, this one delegating to RepositoryModuleD instead of
 * TimeTrackingRepositoryFactory.
 */
public final class TaxDaoFactory implements Factory<ProjectRepository> {
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  public TaxDaoFactory(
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
   * Static creation helper that only stores the providers.
   */
  public static TaxDaoFactory create(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new TaxDaoFactory(sessionProvider, clientProvider, databaseProvider, contextProvider);
  }

  /**
   * RepositoryModuleD builds the repository; null is rejected here.
   */
  public static ProjectRepository provideTaxDao(
      ApiRequestManager session, MeManager client, AppDatabase database, Context context) {
    return Preconditions.checkNotNullFromProvides(
        RepositoryModuleD.provideProjectRepository(session, client, database, context));
  }

  /**
   * Resolves each provider per call; no caching in this class.
   */
  @Override
  public ProjectRepository get() {
    return provideTaxDao(
        sessionProvider.get(),
        clientProvider.get(),
        databaseProvider.get(),
        contextProvider.get());
  }
}
