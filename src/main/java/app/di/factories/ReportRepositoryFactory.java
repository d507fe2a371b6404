/*
 * Supplies a ClientRepository built by AvatarModule.provideClientRepository from the standard four
 * dependencies plus an AvatarRepository. get() resolves five providers and routes them through
 * provideReportRepository. Because other factories here take a ClientRepository as input, this
 * binding can sit underneath ReportDaoFactory, ReminderDaoFactory and StaffDaoFactory.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.AvatarRepository;
import app.invoice.repository.ClientRepository;
import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReportRepositoryFactory implements Factory<ClientRepository> {
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the AvatarRepository argument, which is resolved fresh on each get() call.
   */
  private final Provider<AvatarRepository> settingsProvider;

  public ReportRepositoryFactory(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider,
      Provider<AvatarRepository> settingsProvider) {
    this.sessionProvider = sessionProvider;
    this.clientProvider = clientProvider;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Positional providers in session, client, database, context, settings order, forwarded
   * unchanged to the constructor.
   */
  public static ReportRepositoryFactory create(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider,
      Provider<AvatarRepository> settingsProvider) {
    return new ReportRepositoryFactory(
        sessionProvider, clientProvider, databaseProvider, contextProvider, settingsProvider);
  }

  /**
   * The AvatarRepository parameter is called settings and is passed as the last argument to the
   * module method.
   */
  public static ClientRepository provideReportRepository(
      ApiRequestManager session,
      MeManager client,
      AppDatabase database,
      Context context,
      AvatarRepository settings) {
    // A null result from AvatarModule.provideClientRepository becomes NullPointerException here.
    return Preconditions.checkNotNullFromProvides(
        AvatarModule
            .provideClientRepository(session, client, database, context, settings));
  }

  @Override
  public ClientRepository get() {
    // settingsProvider is asked last, after the four base providers.
    return provideReportRepository(
        sessionProvider.get(),
        clientProvider.get(),
        databaseProvider.get(),
        contextProvider.get(),
        settingsProvider.get());
  }
}
