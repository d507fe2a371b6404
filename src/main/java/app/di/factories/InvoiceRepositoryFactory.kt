package app.di.factories

import android.content.Context
import app.abilities.MeManager
import api.request.ApiRequestManager
import app.invoice.repository.DashboardRepository
import app.invoice.repository.GatewayRepository
import app.invoice.repository.IdListRequester
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.PaymentRepository
import app.invoice.repository.TaxRepository
import com.evvivel.core_db.db.AppDatabase

/**
 * Invoice Repository Provider Factory
 *
 * Provides the dashboard, gateway, invoice, payment and tax repositories
 */
object InvoiceRepositoryFactory {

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
        // Arguments are positional, so their order must match the DashboardRepository constructor;
        // the five DAOs all come from the one AppDatabase passed in.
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
     * Provides GatewayRepository with all necessary dependencies
     */
    @JvmStatic
    fun provideTimerRepository(
        apiRequestManager: ApiRequestManager,
        meManager: MeManager,
        appContext: Context
    ): GatewayRepository {
        // GatewayRepository takes no DAO, so this provider needs no AppDatabase and does no local
        // storage wiring here.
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
        // InvoiceRepository is built with appDatabase.getSpendingCategoryDao(); the arguments are
        // positional and must follow the constructor order.
        return InvoiceRepository(
            apiRequestManager,
            meManager,
            appDatabase.getSpendingCategoryDao(),
            appContext
        )
    }

    /**
     * Provides InvoiceRepository as IdListRequester
     */
    @JvmStatic
    fun bindInvoiceRepository(
        invoiceRepository: InvoiceRepository
    ): IdListRequester {
        // Returns the same instance it is given, so callers asking for IdListRequester share state
        // with callers of InvoiceRepository.
        return invoiceRepository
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
        // PaymentRepository is built with appDatabase.getQuantitativeAmountDao(), passed positionally
        // after meManager.
        return PaymentRepository(
            apiRequestManager,
            meManager,
            appDatabase.getQuantitativeAmountDao(),
            appContext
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
        // TaxRepository is built with appDatabase.getPaymentScheduleDao(); the same wiring appears in
        // the other factories, so a change here should be kept in step with them.
        return TaxRepository(
            apiRequestManager,
            meManager,
            appDatabase.getPaymentScheduleDao(),
            appContext
        )
    }
}
