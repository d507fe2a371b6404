package app.di.factories

import android.content.Context
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.invoice.repository.CategoryRepository
import app.invoice.repository.ClientRepository
import app.invoice.repository.DashboardRepository
import app.invoice.repository.EstimateRepository
import app.invoice.repository.ExpenseRepository
import app.invoice.repository.GatewayRepository
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.PaymentRepository
import app.invoice.repository.ProjectRepository
import app.invoice.repository.TaskRepository
import app.invoice.repository.TaxRepository
import app.invoice.repository.TimeEntryRepository
import com.evvivel.core_db.db.AppDatabase

/**
 * Time Tracking Repository Provider Factory
 *
 * Provides time tracking, project, and task related repositories
 */
object TimeTrackingRepositoryFactory {

    /**
     * Provides CategoryRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideCategoryRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        context: Context
    ): CategoryRepository {
        // Named arguments bind appDatabase.getClientDao() to clientDao, so constructor reordering does
        // not break this call.
        return CategoryRepository(
            requestManager = apiRequestManager,
            meManager = meManager,
            clientDao = appDatabase.getClientDao(),
            context = context
        )
    }

    /**
     * Provides DashboardRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideBillRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        appContext: Context
    ): DashboardRepository {
        // Positional arguments: the five DAOs must stay in the order the DashboardRepository
        // constructor declares them.
        return DashboardRepository(
            apiRequestManager,
            meManager,
            appDatabase.getInvoiceDao(),
            appDatabase.getPaymentDao(),
            appDatabase.getCategoryDao(),
            appDatabase.getTaxDao(),
            appDatabase.getLineDao(),
            appContext
        )
    }

    /**
     * Provides EstimateRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideEstimateRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        appContext: Context
    ): EstimateRepository {
        // EstimateRepository is built with appDatabase.getSpendingDao(), using named arguments.
        return EstimateRepository(
            requestManager = apiRequestManager,
            meManager = meManager,
            estimateDao = appDatabase.getSpendingDao(),
            context = appContext
        )
    }

    /**
     * Provides ExpenseRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideItemRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        appContext: Context,
        categoryRepository: CategoryRepository
    ): ExpenseRepository {
        // The CategoryRepository is supplied by the caller, so ExpenseRepository shares whatever
        // instance was provided.
        return ExpenseRepository(
            apiRequestManager,
            meManager,
            appDatabase.getSpendingParentCategoryDao(),
            appDatabase.getTaskDao(),
            appContext,
            categoryRepository
        )
    }

    /**
     * Provides GatewayRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideTimerRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appContext: Context
    ): GatewayRepository {
        // GatewayRepository needs no AppDatabase, only the request manager, MeManager and context.
        return GatewayRepository(
            apiRequestManager,
            meManager,
            appContext
        )
    }

    /**
     * Provides InvoiceRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideInvoiceRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        appContext: Context
    ): InvoiceRepository {
        // InvoiceRepository is built with appDatabase.getSpendingCategoryDao(), passed positionally.
        return InvoiceRepository(
            apiRequestManager,
            meManager,
            appDatabase.getSpendingCategoryDao(),
            appContext
        )
    }

    /**
     * Provides PaymentRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideExpenseRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        appContext: Context
    ): PaymentRepository {
        // PaymentRepository is built with appDatabase.getQuantitativeAmountDao(), passed positionally.
        return PaymentRepository(
            apiRequestManager,
            meManager,
            appDatabase.getQuantitativeAmountDao(),
            appContext
        )
    }

    /**
     * Provides ProjectRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideProjectRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        context: Context
    ): ProjectRepository {
        // ProjectRepository is built with appDatabase.getNotificationDao(); TimeEntryRepository also
        // receives that DAO directly.
        return ProjectRepository(
            apiRequestManager,
            meManager,
            appDatabase.getNotificationDao(),
            context
        )
    }

    /**
     * Provides TaskRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideTaskRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        context: Context
    ): TaskRepository {
        // TaskRepository is built with appDatabase.getAttachmentDao(); TimeEntryRepository also
        // receives that DAO directly.
        return TaskRepository(
            apiRequestManager,
            meManager,
            appDatabase.getAttachmentDao(),
            context
        )
    }

    /**
     * Provides TaxRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideTimeEntryRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        appContext: Context
    ): TaxRepository {
        // TaxRepository is built with appDatabase.getPaymentScheduleDao(), passed positionally.
        return TaxRepository(
            apiRequestManager,
            meManager,
            appDatabase.getPaymentScheduleDao(),
            appContext
        )
    }

    /**
     * Provides TimeEntryRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideTimeTrackingRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appDatabase: AppDatabase,
        context: Context,
        projectRepo: ProjectRepository,
        taskRepo: TaskRepository,
        clientRepo: ClientRepository
    ): TimeEntryRepository {
        // TimeEntryRepository gets both the DAOs and the project, task and client repositories
        // built over them, so all must come from the same AppDatabase; ClientRepository is not
        // built in this factory and must be supplied by the caller.
        return TimeEntryRepository(
            apiRequestManager,
            meManager,
            appDatabase.getEstimateDao(),
            appDatabase.getNotificationDao(),
            appDatabase.getAttachmentDao(),
            context,
            projectRepo,
            taskRepo,
            clientRepo
        )
    }
}
