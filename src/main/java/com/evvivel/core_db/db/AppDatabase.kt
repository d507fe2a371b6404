/*
 * Defines the app's Room database: the entity classes stored as tables, two type converters, the
 * DAO getters Room implements, and a process-wide singleton that builds it. Callers go through
 * getDatabase, which creates the instance once under a lock and caches it. The database file is
 * evvivelDatabase at version 57 and falls back to destructive migration, so a version change
 * without a migration drops all tables, after which a callback clears six preference keys. When
 * the file is first created, another callback starts a thread that passes empty lists to three
 * DAOs.
 */
package com.evvivel.core_db.db

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import com.evvivel.core_db.db.dao.AvatarDao
import com.evvivel.core_db.db.dao.CategoryDao
import com.evvivel.core_db.db.dao.ClientDao
import com.evvivel.core_db.db.dao.CurrencyDao
import com.evvivel.core_db.db.dao.EstimateDao
import com.evvivel.core_db.db.dao.ExpenseDao
import com.evvivel.core_db.db.dao.InvoiceDao
import com.evvivel.core_db.db.dao.ItemDao
import com.evvivel.core_db.db.dao.LateReminderDao
import com.evvivel.core_db.db.dao.NotificationDao
import com.evvivel.core_db.db.dao.PaymentDao
import com.evvivel.core_db.db.dao.ProfitLossDao
import com.evvivel.core_db.db.dao.ProjectDao
import com.evvivel.core_db.db.dao.ReceiptDao
import com.evvivel.core_db.db.dao.SegmentDao
import com.evvivel.core_db.db.dao.SpendingDao
import com.evvivel.core_db.db.dao.SummaryDao
import com.evvivel.core_db.db.dao.SummaryReportDao
import com.evvivel.core_db.db.dao.TaskDao
import com.evvivel.core_db.db.dao.TaxDao
import com.evvivel.core_db.db.dao.TimeEntryDao
import com.evvivel.core_db.db.dao.TransitionEventDao
import com.evvivel.core_db.db.dao.TripDao
import com.evvivel.core_db.db.dao.VendorDao
import com.evvivel.core_db.entities.converters.ActivityTypeConverter
import com.evvivel.core_db.entities.converters.TransitionTypeConverter
import com.evvivel.core_db.entities.enzo.Segment
import com.evvivel.core_db.entities.enzo.SummaryReport
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.core_db.entities.evolve.AllowedGateway
import com.evvivel.core_db.entities.evolve.Attachment
import com.evvivel.core_db.entities.evolve.Avatar
import com.evvivel.core_db.entities.evolve.Category
import com.evvivel.core_db.entities.evolve.Client
import com.evvivel.core_db.entities.evolve.Currency
import com.evvivel.core_db.entities.evolve.Estimate
import com.evvivel.core_db.entities.evolve.Expense
import com.evvivel.core_db.entities.evolve.Invoice
import com.evvivel.core_db.entities.evolve.Item
import com.evvivel.core_db.entities.evolve.LateReminder
import com.evvivel.core_db.entities.evolve.Line
import com.evvivel.core_db.entities.evolve.Notification
import com.evvivel.core_db.entities.evolve.NotificationActor
import com.evvivel.core_db.entities.evolve.Payment
import com.evvivel.core_db.entities.evolve.PaymentSchedule
import com.evvivel.core_db.entities.evolve.ProfitLoss
import com.evvivel.core_db.entities.evolve.ProfitLossData
import com.evvivel.core_db.entities.evolve.Project
import com.evvivel.core_db.entities.evolve.QuantitativeAmount
import com.evvivel.core_db.entities.evolve.Receipt
import com.evvivel.core_db.entities.evolve.Section
import com.evvivel.core_db.entities.evolve.Service
import com.evvivel.core_db.entities.evolve.Spending
import com.evvivel.core_db.entities.evolve.SpendingCategoryData
import com.evvivel.core_db.entities.evolve.SpendingParentCategoryData
import com.evvivel.core_db.entities.evolve.Summary
import com.evvivel.core_db.entities.evolve.Task
import com.evvivel.core_db.entities.evolve.Tax
import com.evvivel.core_db.entities.evolve.TimeEntry
import com.evvivel.core_db.entities.evolve.Vendor
import com.evvivel.core_db.model.TransitionEvent
import com.evvivel.core_db.model.TripSegmentEntity
import kotlin.concurrent.thread

/**
 * Every class listed becomes a table; raising version without registering a Migration means that,
 * through fallbackToDestructiveMigration below, existing installs lose all local rows on their
 * next open.
 */
@Database(
    entities = [Expense::class, Client::class, LateReminder::class, Category::class, Spending::class,
        SpendingParentCategoryData::class, SpendingCategoryData::class, ProfitLoss::class, ProfitLossData::class,
        Summary::class, QuantitativeAmount::class,
        NotificationActor::class, Notification::class,
        TimeEntry::class, Payment::class, Invoice::class, Line::class, Attachment::class, PaymentSchedule::class,
        Estimate::class, Section::class, Tax::class, Item::class, Task::class,
        Project::class, Service::class, AllowedGateway::class, Avatar::class, Vendor::class, Receipt::class, Currency::class,
        TransitionEvent::class, TripSegmentEntity::class, TripData::class, Segment::class, SummaryReport::class],
    version = 57
)
/**
 * Room applies these converters to any column of a type they handle, across all entities and DAOs
 * in this database.
 */
@TypeConverters(ActivityTypeConverter::class, TransitionTypeConverter::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room implements each getter from its declared return type alone, so the name does not pick
     * the DAO: getExpenseDao() hands out AvatarDao, getTaxDao() a TripDao, getItemDao() a
     * SegmentDao, and so on down the list; read the return type when choosing a getter.
     */
    abstract fun getExpenseDao(): AvatarDao
    abstract fun getClientDao(): CategoryDao
    abstract fun getLateReminderDao(): ClientDao
    abstract fun getCategoryDao(): CurrencyDao
    abstract fun getSpendingDao(): EstimateDao
    abstract fun getSpendingParentCategoryDao(): ExpenseDao
    abstract fun getSpendingCategoryDao(): InvoiceDao
    abstract fun getProfitLossDao(): ItemDao
    abstract fun getProfitLossDataDao(): LateReminderDao
    abstract fun getSummaryDao(): NotificationDao
    abstract fun getQuantitativeAmountDao(): PaymentDao
    abstract fun getNotificationActorDao(): ProfitLossDao
    abstract fun getNotificationDao(): ProjectDao
    abstract fun getTimeEntryDao(): ReceiptDao
    abstract fun getPaymentDao(): SpendingDao
    abstract fun getInvoiceDao(): SummaryDao
    abstract fun getLineDao(): SummaryReportDao
    abstract fun getAttachmentDao(): TaskDao
    abstract fun getPaymentScheduleDao(): TaxDao
    abstract fun getEstimateDao(): TimeEntryDao
    abstract fun getSectionDao(): TransitionEventDao
    abstract fun getTaxDao(): TripDao
    abstract fun getItemDao(): SegmentDao
    abstract fun getTaskDao(): VendorDao

    /**
     * The names callers use: `xDao` and `xDao()` stand for `getXDao()`; `receiptDao()` and `timeEntryDao()`
     * return the DAO their names tell.
     */
    val attachmentDao @JvmName("attachmentDaoProperty") get() = getAttachmentDao()
    val categoryDao @JvmName("categoryDaoProperty") get() = getCategoryDao()
    val clientDao @JvmName("clientDaoProperty") get() = getClientDao()
    val estimateDao @JvmName("estimateDaoProperty") get() = getEstimateDao()
    val invoiceDao @JvmName("invoiceDaoProperty") get() = getInvoiceDao()
    val lineDao @JvmName("lineDaoProperty") get() = getLineDao()
    val notificationActorDao @JvmName("notificationActorDaoProperty") get() = getNotificationActorDao()
    val notificationDao @JvmName("notificationDaoProperty") get() = getNotificationDao()
    val paymentDao @JvmName("paymentDaoProperty") get() = getPaymentDao()
    val paymentScheduleDao @JvmName("paymentScheduleDaoProperty") get() = getPaymentScheduleDao()
    val profitLossDao @JvmName("profitLossDaoProperty") get() = getProfitLossDao()
    val quantitativeAmountDao @JvmName("quantitativeAmountDaoProperty") get() = getQuantitativeAmountDao()
    val spendingCategoryDao @JvmName("spendingCategoryDaoProperty") get() = getSpendingCategoryDao()
    val spendingDao @JvmName("spendingDaoProperty") get() = getSpendingDao()
    val spendingParentCategoryDao @JvmName("spendingParentCategoryDaoProperty") get() = getSpendingParentCategoryDao()
    val taskDao @JvmName("taskDaoProperty") get() = getTaskDao()
    val taxDao @JvmName("taxDaoProperty") get() = getTaxDao()
    /**
     * Each of these adds no behavior and returns whatever type its target getter declares, so for
     * example expenseDao() gives AvatarDao and taxDao() gives TripDao.
     */
    fun attachmentDao() = getAttachmentDao()
    fun categoryDao() = getCategoryDao()
    fun clientDao() = getClientDao()
    fun expenseDao() = getExpenseDao()
    fun invoiceDao() = getInvoiceDao()
    fun itemDao() = getItemDao()
    fun lateReminderDao() = getLateReminderDao()
    fun lineDao() = getLineDao()
    fun notificationActorDao() = getNotificationActorDao()
    fun notificationDao() = getNotificationDao()
    fun paymentDao() = getPaymentDao()
    fun spendingCategoryDao() = getSpendingCategoryDao()
    fun spendingDao() = getSpendingDao()
    fun spendingParentCategoryDao() = getSpendingParentCategoryDao()
    fun summaryDao() = getSummaryDao()
    fun taskDao() = getTaskDao()
    fun taxDao() = getTaxDao()
    /**
     * Routed through getTimeEntryDao() because that getter is the one typed ReceiptDao; likewise
     * timeEntryDao() below uses getEstimateDao(), which is typed TimeEntryDao.
     */
    fun receiptDao() = getTimeEntryDao()
    fun timeEntryDao() = getEstimateDao()

    companion object {
        // @Volatile makes a write to INSTANCE visible to other threads at once, which the
        // unsynchronized first read in getDatabase depends on.
        @Volatile
        private var INSTANCE: AppDatabase? = null

        // Double-checked locking: the fast path returns the cached instance without a lock, and
        // inside synchronized on the companion INSTANCE is checked again, so two threads that both
        // saw null build only one database.
        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        // Each call builds a fresh instance; only getDatabase stores it in INSTANCE, so calling
        // this directly yields a second database object on the same file.
        fun buildDatabase(appContext: Context): AppDatabase {
            val callback: RoomDatabase.Callback = object : RoomDatabase.Callback() {
                // Room calls this when the database file is first created, on the thread whose
                // access opened it.
                override fun onCreate(db: SupportSQLiteDatabase) {
                    super.onCreate(db)
                    // insert empty lists off the calling thread once the database has been created
                    thread {
                        // getSectionDao(), getItemDao() and getTaxDao() return TransitionEventDao,
                        // SegmentDao and TripDao, which is why these insert calls fit them;
                        // getDatabase here returns the cached INSTANCE, or waits on its lock if
                        // the build has not finished.
                        getDatabase(appContext).getSectionDao().insertTransitionEvents(emptyList())
                        getDatabase(appContext).getItemDao().insertSegments(emptyList())
                        getDatabase(appContext).getTaxDao().insertTripList(emptyList())
                    }
                }

                // Room calls this after dropping the tables during a fallback migration; these
                // keys live in the default shared preferences, outside the database, so the drop
                // alone would leave them set.
                override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                    // db destructive migration triggers this callback
                    // clear preferences
                    val prefs = PreferenceManager.getDefaultSharedPreferences(appContext)
                    // Each removal opens its own editor, and apply() commits it to memory at once
                    // and to disk in the background, so the keys read as absent right after this
                    // callback.
                    prefs.edit().remove("INVOICES_COUNT_LAST_UPDATE").apply()
                    prefs.edit().remove("EXPENSES_COUNT_LAST_UPDATE").apply()
                    prefs.edit().remove("CURRENCIES_LAST_UPDATE").apply()
                    prefs.edit().remove("SUMMARIES_LAST_UPDATE").apply()
                    prefs.edit().remove("PROFITLOSS_LAST_UPDATE").apply()
                    prefs.edit().remove("SPENDING_LAST_UPDATE").apply()
                }
            }

            // fallbackToDestructiveMigration drops and recreates all tables whenever the stored
            // version differs from 57 and no migration path covers the change, and addCallback
            // wires in both hooks above; build() does not open the file, so onCreate fires on
            // first access.
            val db = Room.databaseBuilder(appContext, AppDatabase::class.java, "evvivelDatabase")
                    .fallbackToDestructiveMigration()
                    .addCallback(callback)
                    .build()

            return db
        }
    }
}
