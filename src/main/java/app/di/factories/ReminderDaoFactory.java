/*
 * Produces a TimeEntryRepository that depends on three other repositories besides the session,
 * client, database and context. get() resolves seven providers and passes them to
 * RepositoryModuleD.provideTimeEntryRepository through provideReminderDao. The project, task and
 * client repositories are separate bindings, so each is built through its own provider chain
 * before this repository exists. StaffDaoFactory takes the same seven inputs but delegates to
 * TimeTrackingRepositoryFactory instead.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.ProjectRepository;
import app.invoice.repository.TaskRepository;
import app.invoice.repository.TimeEntryRepository;
import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReminderDaoFactory implements Factory<TimeEntryRepository> {
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the ProjectRepository argument; InvoiceDaoFactory and TaxDaoFactory both produce that
   * type.
   */
  private final Provider<ProjectRepository> extraProvider;

  /**
   * Supplies the TaskRepository argument; ExpenseDaoFactory and PaymentDaoFactory both produce
   * that type.
   */
  private final Provider<TaskRepository> thirdProvider;

  /**
   * Supplies the ClientRepository argument, a type that ReportRepositoryFactory produces.
   */
  private final Provider<ClientRepository> fourthProvider;

  public ReminderDaoFactory(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider,
      Provider<ProjectRepository> extraProvider,
      Provider<TaskRepository> thirdProvider,
      Provider<ClientRepository> fourthProvider) {
    this.sessionProvider = sessionProvider;
    this.clientProvider = clientProvider;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
    this.extraProvider = extraProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  /**
   * Seven positional providers; the three repository providers follow the four base ones in
   * project, task, client order.
   */
  public static ReminderDaoFactory create(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider,
      Provider<ProjectRepository> extraProvider,
      Provider<TaskRepository> thirdProvider,
      Provider<ClientRepository> fourthProvider) {
    return new ReminderDaoFactory(
        sessionProvider,
        clientProvider,
        databaseProvider,
        contextProvider,
        extraProvider,
        thirdProvider,
        fourthProvider);
  }

  /**
   * The parameter named reportRepository carries the ClientRepository, and it is forwarded
   * unchanged as the last argument.
   */
  public static TimeEntryRepository provideReminderDao(
      ApiRequestManager session,
      MeManager client,
      AppDatabase database,
      Context context,
      ProjectRepository projectRepository,
      TaskRepository taskRepository,
      ClientRepository reportRepository) {
    // A null from the module method is turned into NullPointerException, so callers never get a
    // null TimeEntryRepository.
    return Preconditions.checkNotNullFromProvides(
        RepositoryModuleD.provideTimeEntryRepository(
            session,
            client,
            database,
            context,
            projectRepository,
            taskRepository,
            reportRepository));
  }

  @Override
  public TimeEntryRepository get() {
    // Providers are resolved in field order, and the repository dependencies come after the base
    // four; an exception from any provider stops construction at that point.
    return provideReminderDao(
        sessionProvider.get(),
        clientProvider.get(),
        databaseProvider.get(),
        contextProvider.get(),
        extraProvider.get(),
        thirdProvider.get(),
        fourthProvider.get());
  }
}
