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

/**
 * Factory for TimeEntryRepository that also depends on project, task and client repositories, so
 * those bindings must resolve first.
 */
public final class StaffDaoFactory implements Factory<TimeEntryRepository> {
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ProjectRepository> extraProvider;

  private final Provider<TaskRepository> thirdProvider;

  private final Provider<ClientRepository> fourthProvider;

  public StaffDaoFactory(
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
   * Static creation helper; the seven providers are stored in this order and none are called.
   */
  public static StaffDaoFactory create(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider,
      Provider<ProjectRepository> extraProvider,
      Provider<TaskRepository> thirdProvider,
      Provider<ClientRepository> fourthProvider) {
    return new StaffDaoFactory(
        sessionProvider,
        clientProvider,
        databaseProvider,
        contextProvider,
        extraProvider,
        thirdProvider,
        fourthProvider);
  }

  /**
   * The last three arguments are passed on in the same order they are received: project, task,
   * then client repository.
   */
  public static TimeEntryRepository provideStaffDao(
      ApiRequestManager session,
      MeManager client,
      AppDatabase database,
      Context context,
      ProjectRepository projectRepository,
      TaskRepository taskRepository,
      ClientRepository reportRepository) {
    // Delegates to TimeTrackingRepositoryFactory.provideTimeTrackingRepository and rejects a null
    // result.
    return Preconditions.checkNotNullFromProvides(
        TimeTrackingRepositoryFactory
            .provideTimeTrackingRepository(
                session,
                client,
                database,
                context,
                projectRepository,
                taskRepository,
                reportRepository));
  }

  /**
   * Resolves all seven providers per call; each dependent repository is requested again unless its
   * binding is scoped.
   */
  @Override
  public TimeEntryRepository get() {
    return provideStaffDao(
        sessionProvider.get(),
        clientProvider.get(),
        databaseProvider.get(),
        contextProvider.get(),
        extraProvider.get(),
        thirdProvider.get(),
        fourthProvider.get());
  }
}
