/*
 * Builds a TimerRepository from the usual ApiRequestManager, MeManager, AppDatabase and Context
 * plus a ClientRepository, via RepositoryModuleD.provideTimerRepository. get() resolves the five
 * providers and passes them through provideReportDao, which adds the null check. The
 * ClientRepository comes from a separate binding and arrives fully built.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.TimerRepository;
import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReportDaoFactory implements Factory<TimerRepository> {
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the ClientRepository argument; a Factory<ClientRepository> such as
   * ReportRepositoryFactory fits this slot by type.
   */
  private final Provider<ClientRepository> extraProvider;

  public ReportDaoFactory(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider,
      Provider<ClientRepository> extraProvider) {
    this.sessionProvider = sessionProvider;
    this.clientProvider = clientProvider;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
    this.extraProvider = extraProvider;
  }

  /**
   * Same five providers and order as the constructor, with the ClientRepository provider last.
   */
  public static ReportDaoFactory create(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider,
      Provider<ClientRepository> extraProvider) {
    return new ReportDaoFactory(
        sessionProvider, clientProvider, databaseProvider, contextProvider, extraProvider);
  }

  /**
   * The ClientRepository parameter is named reportRepository and is passed to the module method as
   * the fifth argument.
   */
  public static TimerRepository provideReportDao(
      ApiRequestManager session,
      MeManager client,
      AppDatabase database,
      Context context,
      ClientRepository reportRepository) {
    // checkNotNullFromProvides raises NullPointerException if provideTimerRepository returns null.
    return Preconditions.checkNotNullFromProvides(
        RepositoryModuleD
            .provideTimerRepository(session, client, database, context, reportRepository));
  }

  @Override
  public TimerRepository get() {
    // extraProvider is resolved last, so building the ClientRepository happens only after the base
    // four values have been fetched.
    return provideReportDao(
        sessionProvider.get(),
        clientProvider.get(),
        databaseProvider.get(),
        contextProvider.get(),
        extraProvider.get());
  }
}
