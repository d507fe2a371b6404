/*
 * Static factories for the project, task, time entry and timer repositories. The time entry and
 * timer factories take finished repositories as arguments, so the caller must build
 * ProjectRepository, TaskRepository and ClientRepository first; ClientRepository comes from
 * AvatarModule. Each call makes a new instance, so the repositories share an object only when the
 * caller passes the same one.
 */
package app.di.factories

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.invoice.repository.ClientRepository
import app.invoice.repository.ProjectRepository
import app.invoice.repository.TaskRepository
import app.invoice.repository.TimeEntryRepository
import app.invoice.repository.TimerRepository
import com.evvivel.core_db.db.AppDatabase

object RepositoryModuleD {

    @JvmStatic
    fun provideProjectRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, context: Context) =
        ProjectRepository(apiRequestManager, meManager, appDatabase.getNotificationDao(), context)

    @JvmStatic
    fun provideTaskRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, context: Context) =
        TaskRepository(apiRequestManager, meManager, appDatabase.getAttachmentDao(), context)

    /**
     * Hands over three DAOs (estimate, notification and attachment). The notification and
     * attachment DAOs are the same kinds that the project and task repositories get from this
     * object.
     */
    @JvmStatic
    fun provideTimeEntryRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, context: Context, projectRepo: ProjectRepository,
                                   taskRepo: TaskRepository, clientRepo: ClientRepository) =
        TimeEntryRepository(apiRequestManager, meManager, appDatabase.getEstimateDao(), appDatabase.getNotificationDao(),
            appDatabase.getAttachmentDao(), context, projectRepo, taskRepo, clientRepo)

    /**
     * Takes the same estimate DAO kind as the time entry repository and needs a ClientRepository
     * that already exists.
     */
    @JvmStatic
    fun provideTimerRepository(apiRequestManager: ApiRequestManager, meManager: MeManager, appDatabase: AppDatabase, context: Context, clientRepo: ClientRepository) =
        TimerRepository(apiRequestManager, meManager, appDatabase.getEstimateDao(), context, clientRepo)
}
