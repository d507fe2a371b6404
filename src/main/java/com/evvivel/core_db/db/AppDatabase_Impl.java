/*
 * Supplies the concrete Room database behind AppDatabase. createOpenHelper hands Room an open
 * helper whose delegate does four jobs: it creates 36 tables in a new file, drops them during a
 * destructive migration, forwards create and open events to the registered callbacks, and checks
 * every table against its expected shape. createInvalidationTracker lists the same 36 tables so
 * observers hear about writes, and clearAllTables empties them in one transaction and then
 * compacts the file. The 24 DAO getters each build their implementation on first call and cache it
 * in a volatile field under a lock on this object. A table name has to stay identical across the
 * create, drop, validate, track and clear lists.
 */
package com.evvivel.core_db.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evvivel.core_db.db.dao.ProjectDao;
import com.evvivel.core_db.db.dao.AvatarDaoImpl;
import com.evvivel.core_db.db.dao.ProjectDao2;
import com.evvivel.core_db.db.dao.ReceiptDao;
import com.evvivel.core_db.db.dao.ReceiptDao2;
import com.evvivel.core_db.db.dao.CategoryDao;
import com.evvivel.core_db.db.dao.SpendingDao;
import com.evvivel.core_db.db.dao.CategoryDaoImpl;
import com.evvivel.core_db.db.dao.SpendingDao2;
import com.evvivel.core_db.db.dao.ClientDao;
import com.evvivel.core_db.db.dao.SummaryDao;
import com.evvivel.core_db.db.dao.ClientDaoImpl;
import com.evvivel.core_db.db.dao.SummaryDaoImpl;
import com.evvivel.core_db.db.dao.CurrencyDao;
import com.evvivel.core_db.db.dao.SummaryReportDao;
import com.evvivel.core_db.db.dao.CurrencyDaoImpl;
import com.evvivel.core_db.db.dao.SummaryReportDaoImpl;
import com.evvivel.core_db.db.dao.EstimateDao;
import com.evvivel.core_db.db.dao.EstimateDao_Impl;
import com.evvivel.core_db.db.dao.TaskDao;
import com.evvivel.core_db.db.dao.ExpenseDao;
import com.evvivel.core_db.db.dao.TaskDaoImpl;
import com.evvivel.core_db.db.dao.ExpenseDaoImpl;
import com.evvivel.core_db.db.dao.TaxDao;
import com.evvivel.core_db.db.dao.InvoiceDao;
import com.evvivel.core_db.db.dao.TaxDaoImpl;
import com.evvivel.core_db.db.dao.InvoiceDaoImpl;
import com.evvivel.core_db.db.dao.TimeEntryDao;
import com.evvivel.core_db.db.dao.TimeEntryDaoImpl;
import com.evvivel.core_db.db.dao.ItemDao;
import com.evvivel.core_db.db.dao.TransitionEventDao;
import com.evvivel.core_db.db.dao.ItemDaoImpl;
import com.evvivel.core_db.db.dao.TransitionEventDaoImpl;
import com.evvivel.core_db.db.dao.LateReminderDao;
import com.evvivel.core_db.db.dao.TripDao;
import com.evvivel.core_db.db.dao.LateReminderDaoImpl;
import com.evvivel.core_db.db.dao.TripDaoImpl;
import com.evvivel.core_db.db.dao.NotificationDao;
import com.evvivel.core_db.db.dao.SegmentDao;
import com.evvivel.core_db.db.dao.NotificationDao2;
import com.evvivel.core_db.db.dao.SegmentDaoImpl;
import com.evvivel.core_db.db.dao.PaymentDao;
import com.evvivel.core_db.db.dao.VendorDao;
import com.evvivel.core_db.db.dao.PaymentDaoImpl;
import com.evvivel.core_db.db.dao.VendorDaoImpl;
import com.evvivel.core_db.db.dao.ProfitLossDao;
import com.evvivel.core_db.db.dao.ProfitLossDaoImpl;
import com.evvivel.core_db.db.dao.AvatarDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room drives this class through createOpenHelper and createInvalidationTracker, and callers reach
 * data only through the DAO getters at the end. The getters, not the field names, decide which
 * field holds which DAO, so check the getter before renaming or reusing a field. Every field below
 * is written only inside its own getter's synchronized block and is never cleared, so one DAO
 * instance serves this database object for its whole life.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Holds the LateReminderDao that getProfitLossDataDao builds as LateReminderDaoImpl, and is null
   * until that first call. Being volatile, the unlocked read at the top of the getter sees either
   * null or a fully constructed object, never a half-built one.
   */
  private volatile LateReminderDao summaryReportDao;

  /**
   * Holds the CategoryDao that getClientDao creates as CategoryDaoImpl on first request, and stays
   * null before then.
   */
  private volatile CategoryDao expenseDao;

  /**
   * Holds the PaymentDao that getQuantitativeAmountDao creates as PaymentDaoImpl, set once under
   * the lock.
   */
  private volatile PaymentDao clientDao;

  /**
   * Holds the ClientDao that getLateReminderDao creates as ClientDaoImpl on its first call.
   */
  private volatile ClientDao invoiceDao;

  /**
   * Holds the SummaryDao that getInvoiceDao creates as SummaryDaoImpl, lazily and only once.
   */
  private volatile SummaryDao estimateDao;

  /**
   * Holds the ProfitLossDao that getNotificationActorDao creates as ProfitLossDaoImpl on first
   * use.
   */
  private volatile ProfitLossDao taxDao;

  /**
   * Holds the SpendingDao that getPaymentDao creates as SpendingDao2, kept here for every later
   * call.
   */
  private volatile SpendingDao lineDao;

  /**
   * Holds the ExpenseDao that getSpendingParentCategoryDao creates as ExpenseDaoImpl the first
   * time it is asked for.
   */
  private volatile ExpenseDao notificationDao;

  /**
   * Holds the InvoiceDao cached by getSpendingCategoryDao; volatile for the same unlocked first
   * read that every getter here performs.
   */
  private volatile InvoiceDao timeEntryDao;

  /**
   * Holds the EstimateDao that getSpendingDao creates as EstimateDao_Impl, set once and then
   * reused.
   */
  private volatile EstimateDao profitLossDao;

  /**
   * Holds the TaxDao that getPaymentScheduleDao creates as TaxDaoImpl on its first call.
   */
  private volatile TaxDao paymentDao;

  /**
   * Holds the ItemDao that getProfitLossDao creates as ItemDaoImpl, null until then.
   */
  private volatile ItemDao segmentDao;

  /**
   * Holds the ProjectDao that getNotificationDao creates as ProjectDao2 on first request.
   */
  private volatile ProjectDao summaryDao;

  /**
   * Holds the TaskDao that getAttachmentDao creates as TaskDaoImpl, built once under the lock.
   */
  private volatile TaskDao receiptDao;

  /**
   * Holds the NotificationDao that getSummaryDao creates as NotificationDao2 the first time it is
   * requested.
   */
  private volatile NotificationDao attachmentDao;

  /**
   * Holds the TimeEntryDao that getEstimateDao creates as TimeEntryDaoImpl, cached for later
   * calls.
   */
  private volatile TimeEntryDao tripDao;

  /**
   * Holds the AvatarDao that getExpenseDao creates as AvatarDaoImpl on first use.
   */
  private volatile AvatarDao spendingDao;

  /**
   * Holds the VendorDao that getTaskDao creates as VendorDaoImpl; this is one of the few fields
   * whose name matches the type it holds.
   */
  private volatile VendorDao vendorDao;

  /**
   * Holds the ReceiptDao that getTimeEntryDao creates as ReceiptDao2, lazily and only once.
   */
  private volatile ReceiptDao itemDao;

  /**
   * Holds the CurrencyDao that getCategoryDao creates as CurrencyDaoImpl the first time it is
   * called.
   */
  private volatile CurrencyDao avatarDao;

  /**
   * Holds the TransitionEventDao that getSectionDao creates as TransitionEventDaoImpl, kept for
   * all later calls.
   */
  private volatile TransitionEventDao serviceDao;

  /**
   * Holds the SegmentDao that getItemDao creates as SegmentDaoImpl on its first request.
   */
  private volatile SegmentDao taskDao;

  /**
   * Holds the TripDao that getTaxDao creates as TripDaoImpl, null until then.
   */
  private volatile TripDao locationDao;

  /**
   * Holds the SummaryReportDao that getLineDao creates as SummaryReportDaoImpl, set once under the
   * lock on this object.
   */
  private volatile SummaryReportDao currencyDao;

  /**
   * Room calls this while the database object is being set up and keeps the returned helper for
   * every later connection. The schema logic lives in the anonymous delegate, which is wrapped in
   * a RoomOpenHelper callback together with two hash strings. The helper itself comes from the
   * factory in the configuration, so the same create, migrate and validate steps run whatever
   * SQLite backend that factory supplies.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 57 is the schema version this delegate describes. RoomOpenHelper compares it with the
    // version stored in an existing file to choose between creating, migrating or leaving the file
    // alone. Raising it without a matching migration path, or without a destructive fallback in
    // the configuration, leaves older files unopenable.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(57) {
      // Runs on a file with no schema yet, and again right after dropAllTables during a
      // destructive migration, so it must always build the full current schema. Every statement
      // uses IF NOT EXISTS, which leaves a table that already exists untouched even when its
      // columns differ. Such a difference only shows up later, when onValidateSchema compares the
      // real table with the expected one.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Expense is keyed by its TEXT id, which is its only NOT NULL column. Integer flags such
        // as has_receipt, is_cogs and include_receipt therefore accept null as well as 0 and 1.
        // The attachment_ columns repeat the Attachment table's columns under a prefix, so each
        // expense row carries its own copy and nothing links it to Attachment rows. Amounts such
        // as expense_amount are TEXT, so SQL ordering on them is by text: '100' sorts before '20'.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Expense` (`categoryid` INTEGER, `markup_percent` TEXT, `projectid` INTEGER, `clientid` INTEGER, `taxPercent1` TEXT, `taxName2` TEXT, `taxName1` TEXT, `invoiceid` INTEGER, `status` INTEGER, `date` TEXT, `has_receipt` INTEGER, `compounded_tax` INTEGER, `accountid` TEXT, `taxPercent2` TEXT, `is_cogs` INTEGER, `expenseid` INTEGER, `notes` TEXT, `staffid` INTEGER, `vendor` TEXT, `include_receipt` INTEGER, `id` TEXT NOT NULL, `updated` TEXT, `vis_state` TEXT, `tax2_amount` TEXT, `tax2_code` TEXT, `tax1_amount` TEXT, `tax1_code` TEXT, `attachment_attachmentid` INTEGER, `attachment_jwt` TEXT, `attachment_expenseid` INTEGER, `attachment_media_type` TEXT, `attachment_invoiceid` INTEGER, `attachment_estimateid` INTEGER, `expense_amount` TEXT, `expense_code` TEXT, PRIMARY KEY(`id`))");
        // Client's row key is order_index, an INTEGER PRIMARY KEY AUTOINCREMENT, while the TEXT id
        // gets its uniqueness only from the index created next. Inserting with a null order_index
        // assigns the next value: with rows 1, 2 and 3 the new row gets 4, and after deleting 4
        // the next insert gets 5, because AUTOINCREMENT never reuses a value. bus_phone and
        // allow_late_notifications are NOT NULL, so inserts without them fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Client` (`bus_phone` TEXT NOT NULL, `accounting_systemid` TEXT, `p_city` TEXT, `allow_late_notifications` INTEGER NOT NULL, `allow_late_fees` INTEGER, `userid` INTEGER, `p_province` TEXT, `p_code` TEXT, `organization` TEXT, `username` TEXT, `vat_number` TEXT, `company_industry` TEXT, `currency_code` TEXT, `fname` TEXT, `note` TEXT, `lname` TEXT, `p_country` TEXT, `mobPhone` TEXT, `vat_name` TEXT, `p_street` TEXT, `email` TEXT, `home_phone` TEXT, `language` TEXT, `credit_balance` TEXT, `order_index` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT NOT NULL, `updated` TEXT, `vis_state` TEXT, `late_fee_compounded_tax` INTEGER, `late_fee_days` INTEGER, `late_fee_enabled` INTEGER, `late_fee_first_tax_name` TEXT, `late_fee_first_tax_percent` TEXT, `late_fee_second_tax_name` TEXT, `late_fee_second_tax_percent` TEXT, `late_fee_repeat` INTEGER, `late_fee_type` TEXT, `late_fee_value` TEXT, `late_fee_created_at` TEXT, `late_fee_userid` INTEGER, `late_fee_invoiceid` INTEGER, `late_fee_id` TEXT, `late_fee_updated` TEXT, `late_fee_vis_state` TEXT)");
        // Enforces one Client row per id even though id is not the primary key. A second insert
        // with an existing id violates this index even when its order_index differs. The index
        // name, the unique flag and the column list must equal the Index entry that
        // onValidateSchema checks for Client.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Client_id` ON `Client` (`id`)");
        // LateReminder ids come from AUTOINCREMENT and are never reused after deletes. All other
        // columns accept null. invoiceid and userid are plain integers with no foreign key, so
        // removing rows elsewhere never removes or blocks reminders that refer to them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LateReminder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `body` TEXT, `created_at` TEXT, `delay` INTEGER, `enabled` INTEGER, `position` INTEGER, `subject` TEXT, `updated_at` TEXT, `days` INTEGER, `invoiceid` INTEGER, `userid` INTEGER, `updated` TEXT)");
        // Category rows are keyed by a TEXT id, and is_editable is the only other NOT NULL column.
        // parentid points to another row only by value; with no constraint declared, deleting a
        // parent leaves its children in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Category` (`category` TEXT, `is_editable` INTEGER NOT NULL, `is_cogs` INTEGER, `parentid` INTEGER, `parent_name` TEXT, `accessed` INTEGER, `id` TEXT NOT NULL, `updated` TEXT, `vis_state` TEXT, PRIMARY KEY(`id`))");
        // Spending's INTEGER primary key has no AUTOINCREMENT, so SQLite picks one more than the
        // current largest id. With rows 1, 2 and 3, deleting 3 makes the next automatic id 3
        // again. An explicit id that already exists conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Spending` (`id` INTEGER NOT NULL, `start_date` TEXT, `end_date` TEXT, PRIMARY KEY(`id`))");
        // The next table has exactly the same columns as this one, yet the two are separate. Rows
        // written to one are invisible to queries on the other, and both names must appear in
        // every table list in this class. Both use AUTOINCREMENT ids and a nullable integer
        // parent_id with no constraint behind it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SpendingParentCategoryData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` TEXT, `parent_id` INTEGER, `amount` TEXT, `code` TEXT)");
        // Same layout as SpendingParentCategoryData, with its own AUTOINCREMENT sequence, so ids
        // in the two tables overlap freely and mean nothing across tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SpendingCategoryData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `category` TEXT, `parent_id` INTEGER, `amount` TEXT, `code` TEXT)");
        // ProfitLoss keeps labels as a single TEXT column, just as ProfitLossData keeps amounts
        // next. Whatever structure those values carry lives inside the text itself, and SQL cannot
        // filter on its parts without string functions.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProfitLoss` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `resolution` TEXT, `labels` TEXT, `start_date` TEXT, `end_date` TEXT)");
        // parent_id is a nullable integer with no foreign key or cascade, so deleting rows in
        // another table never removes these rows. Matching them up is left to queries.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProfitLossData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `amounts` TEXT, `label` TEXT, `parent_id` INTEGER)");
        // Summary is keyed by TEXT id, and counts is a NOT NULL integer that every insert must
        // supply. QuantitativeAmount.parent_id, created next, is also TEXT, so equality joins
        // between them compare text with text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Summary` (`id` TEXT NOT NULL, `counts` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // parent_id is TEXT NOT NULL, so a QuantitativeAmount row cannot be stored without a
        // parent value. count, amount and code may be null, and amount is kept as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `QuantitativeAmount` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `count` INTEGER, `parent_id` TEXT NOT NULL, `amount` TEXT, `code` TEXT)");
        // NotificationActor uses the composite key (id, notification_id). Rows (5, 'a') and (5,
        // 'b') can both exist, while a second (5, 'a') conflicts. The same actor id can therefore
        // appear once under each notification.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationActor` (`id` INTEGER NOT NULL, `notification_id` TEXT NOT NULL, `actor_type_id` INTEGER, `name` TEXT, `email` TEXT, `actor_type` TEXT, PRIMARY KEY(`id`, `notification_id`))");
        // Notification requires acknowledged and seen on every insert because both are NOT NULL
        // integers. Every extra_ column is nullable TEXT, including extra_project_id and the
        // amount and code pairs, so numeric ordering on them needs a cast.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`id` TEXT NOT NULL, `object_id` INTEGER, `action_verb` TEXT, `entity_type` TEXT, `updated_at` TEXT, `created_at` TEXT, `acknowledged` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `extra_comment` TEXT, `extra_invoice_number` TEXT, `extra_comment_id` TEXT, `extra_accountid` TEXT, `extra_project_id` TEXT, `extra_project_title` TEXT, `extra_file_bundle` TEXT, `extra_thread_creator` TEXT, `extra_thread_comment` TEXT, `extra_thread_id` TEXT, `extra_project_group_id` TEXT, `extra_estimate_number` TEXT, `extra_invoice_amount` TEXT, `extra_invoice_code` TEXT, `extra_estimate_amount` TEXT, `extra_estimate_code` TEXT, PRIMARY KEY(`id`))");
        // TimeEntry is keyed by TEXT id. project_id, task_id, service_id and client_id are
        // nullable integers with no constraints, and timer_id and timer_is_running keep the timer
        // state in the same row. duration is TEXT, so ORDER BY duration sorts '90' after '120'.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TimeEntry` (`project_id` INTEGER, `task_id` INTEGER, `service_id` INTEGER, `is_logged` INTEGER, `billable` INTEGER, `note` TEXT, `active` INTEGER, `identity_id` INTEGER, `client_id` INTEGER, `duration` TEXT, `billed` INTEGER, `started_at` TEXT, `created_at` TEXT, `internal` INTEGER, `id` TEXT NOT NULL, `updated` TEXT, `vis_state` TEXT, `timer_id` INTEGER, `timer_is_running` INTEGER, PRIMARY KEY(`id`))");
        // invoiceid is NOT NULL here, although Invoice.invoiceid itself accepts null. A payment
        // therefore always carries an invoice number, even when no Invoice row has it. amount and
        // code form a TEXT pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Payment` (`invoiceid` INTEGER NOT NULL, `note` TEXT, `date` TEXT, `from_credit` INTEGER, `type` TEXT, `clientid` INTEGER, `id` TEXT NOT NULL, `updated` TEXT, `vis_state` TEXT, `amount` TEXT, `code` TEXT, PRIMARY KEY(`id`))");
        // Invoice is the widest table, and id is its only NOT NULL column. Its late_fee_ columns
        // have the same names and types as Client's late_fee_ columns. paid_, outstanding_,
        // discount_total_ and deposit_amount_ each pair an amount with a code, and all of them are
        // stored as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Invoice` (`invoiceid` INTEGER, `invoice_number` TEXT, `accounting_systemid` TEXT, `display_status` TEXT, `vat_number` TEXT, `description` TEXT, `last_order_status` TEXT, `estimateid` INTEGER, `due_date` TEXT, `v3_status` TEXT, `deposit_status` TEXT, `date_paid` TEXT, `accountid` TEXT, `show_attachments` TEXT, `vat_name` TEXT, `address` TEXT, `presentation` TEXT, `create_date` TEXT, `created_at` TEXT, `notes` TEXT, `terms` TEXT, `currency_code` TEXT, `street` TEXT, `city` TEXT, `province` TEXT, `country` TEXT, `language` TEXT, `fname` TEXT, `lname` TEXT, `organization` TEXT, `current_organization` TEXT, `deposit_percentage` TEXT, `customerid` INTEGER, `po_number` TEXT, `discount_value` TEXT, `template` TEXT, `due_offset_days` INTEGER, `id` TEXT NOT NULL, `updated` TEXT, `vis_state` TEXT, `amount` TEXT, `code` TEXT, `paid_amount` TEXT, `paid_code` TEXT, `outstanding_amount` TEXT, `outstanding_code` TEXT, `late_fee_compounded_tax` INTEGER, `late_fee_days` INTEGER, `late_fee_enabled` INTEGER, `late_fee_first_tax_name` TEXT, `late_fee_first_tax_percent` TEXT, `late_fee_second_tax_name` TEXT, `late_fee_second_tax_percent` TEXT, `late_fee_repeat` INTEGER, `late_fee_type` TEXT, `late_fee_value` TEXT, `late_fee_created_at` TEXT, `late_fee_userid` INTEGER, `late_fee_invoiceid` INTEGER, `late_fee_id` TEXT, `late_fee_updated` TEXT, `late_fee_vis_state` TEXT, `discount_total_amount` TEXT, `discount_total_code` TEXT, `deposit_amount_amount` TEXT, `deposit_amount_code` TEXT, PRIMARY KEY(`id`))");
        // Each Line gets an AUTOINCREMENT id, and type is NOT NULL. vis_state is INTEGER here and
        // in Item but TEXT in every other table that has it, so comparing vis_state across tables
        // mixes storage types. invoiceid, estimateid and expenseid are nullable, so one line table
        // can serve more than one parent kind.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Line` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `taxAmount1` TEXT, `taxAmount2` TEXT, `taxName1` TEXT, `taxName2` TEXT, `compounded_tax` INTEGER, `invoiceid` INTEGER, `estimateid` INTEGER, `lineid` INTEGER, `expenseid` INTEGER, `taskno` INTEGER, `date` TEXT, `modern_time_entries` TEXT, `modern_project_id` INTEGER, `name` TEXT, `description` TEXT, `type` TEXT NOT NULL, `qty` TEXT, `updated` TEXT, `vis_state` INTEGER, `billable` INTEGER, `amount` TEXT, `code` TEXT, `unit_cost_amount` TEXT, `unit_cost_code` TEXT)");
        // attachmentid is a nullable INTEGER PRIMARY KEY, which makes it the rowid, so an insert
        // with null gets the next free number. expenseid is NOT NULL even for attachments that
        // also carry an invoiceid or estimateid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Attachment` (`attachmentid` INTEGER, `jwt` TEXT, `expenseid` INTEGER NOT NULL, `media_type` TEXT, `invoiceid` INTEGER, `estimateid` INTEGER, PRIMARY KEY(`attachmentid`))");
        // scheduleid is the rowid and is filled in automatically when null. payment_number must
        // always be given. invoiceid is TEXT here, as in AllowedGateway, while the other tables
        // store invoiceid as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PaymentSchedule` (`scheduleid` INTEGER, `status` TEXT, `due_date` TEXT, `payment_number` INTEGER NOT NULL, `invoiceid` TEXT, `payable_amount` TEXT, `payable_code` TEXT, `amount` TEXT, `code` TEXT, PRIMARY KEY(`scheduleid`))");
        // Estimate shares many column names with Invoice, such as address, currency, discount and
        // deposit, but has no late_fee_ or paid_ columns. It adds estimate and signature fields.
        // id is again the only NOT NULL column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Estimate` (`accounting_systemid` TEXT, `display_status` TEXT, `vat_number` TEXT, `description` TEXT, `state` TEXT, `status` TEXT, `estimateid` INTEGER, `ownerid` INTEGER, `ui_status` TEXT, `sentid` INTEGER, `accountid` TEXT, `vat_name` TEXT, `address` TEXT, `presentation` TEXT, `estimate_number` TEXT, `rich_proposal` INTEGER, `invoiced` INTEGER, `require_client_signature` INTEGER, `create_date` TEXT, `created_at` TEXT, `notes` TEXT, `terms` TEXT, `currency_code` TEXT, `street` TEXT, `city` TEXT, `province` TEXT, `country` TEXT, `language` TEXT, `fname` TEXT, `lname` TEXT, `organization` TEXT, `current_organization` TEXT, `deposit_percentage` TEXT, `customerid` INTEGER, `po_number` TEXT, `discount_value` TEXT, `template` TEXT, `due_offset_days` INTEGER, `id` TEXT NOT NULL, `updated` TEXT, `vis_state` TEXT, `amount` TEXT, `code` TEXT, `outstanding_amount` TEXT, `outstanding_code` TEXT, `signatory_name` TEXT, `discount_total_amount` TEXT, `discount_total_code` TEXT, `deposit_amount_amount` TEXT, `deposit_amount_code` TEXT, PRIMARY KEY(`id`))");
        // sectionid is a nullable INTEGER PRIMARY KEY and so the rowid. estimateid ties a section
        // to an estimate by value only, with no constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Section` (`sectionid` INTEGER, `body` TEXT, `title` TEXT, `group_name` TEXT, `type` TEXT, `estimateid` INTEGER, PRIMARY KEY(`sectionid`))");
        // Tax is keyed by TEXT id, separate from the nullable integer taxid. amount is TEXT, and
        // compound is a nullable integer flag.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Tax` (`accounting_systemid` TEXT, `name` TEXT, `number` TEXT, `taxid` INTEGER, `amount` TEXT, `compound` INTEGER, `id` TEXT NOT NULL, `updated` TEXT, `vis_state` TEXT, PRIMARY KEY(`id`))");
        // objectid is a nullable INTEGER PRIMARY KEY and acts as the rowid. type is the only NOT
        // NULL column. tax1 and tax2 are nullable integers with no reference declared to the Tax
        // table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Item` (`objectid` INTEGER, `tax1` INTEGER, `tax2` INTEGER, `accounting_systemid` TEXT, `name` TEXT, `description` TEXT, `type` TEXT NOT NULL, `qty` TEXT, `updated` TEXT, `vis_state` INTEGER, `billable` INTEGER, `unit_cost_amount` TEXT, `unit_cost_code` TEXT, PRIMARY KEY(`objectid`))");
        // Task uses the composite key (project_id, taskid), and both parts are NOT NULL. Task 7
        // may exist under projects 3 and 4 at once, but a second (3, 7) conflicts. Lookups by
        // taskid alone are not unique.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Task` (`project_id` INTEGER NOT NULL, `taskid` INTEGER NOT NULL, `description` TEXT, `billable` INTEGER, `name` TEXT, `business_id` INTEGER, `updated` TEXT, `vis_state` TEXT, `rate_amount` TEXT, `rate_code` TEXT, PRIMARY KEY(`project_id`, `taskid`))");
        // Project requires sample, active and service_ids. service_ids is one TEXT value, so
        // however many ids it carries, they are stored and matched as a single string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Project` (`due_date` TEXT, `description` TEXT, `title` TEXT, `created_at` TEXT, `updated_at` TEXT, `sample` INTEGER NOT NULL, `client_id` INTEGER, `active` INTEGER NOT NULL, `project_type` TEXT, `service_ids` TEXT NOT NULL, `internal` INTEGER, `rate` TEXT, `id` TEXT NOT NULL, `updated` TEXT, `vis_state` TEXT, PRIMARY KEY(`id`))");
        // Service's INTEGER id is its key without AUTOINCREMENT. project_id links to a project
        // only by value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Service` (`id` INTEGER NOT NULL, `business_id` INTEGER, `name` TEXT, `project_id` INTEGER, PRIMARY KEY(`id`))");
        // allowedid is the rowid key. The separate id column is an ordinary nullable integer and
        // is not unique, so two rows may share it. tos_accepted is NOT NULL, and invoiceid is
        // TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AllowedGateway` (`allowedid` INTEGER, `id` INTEGER, `gatewayid` INTEGER, `connectionid` TEXT, `gateway_name` TEXT, `invoiceid` TEXT, `tos_accepted` INTEGER NOT NULL, PRIMARY KEY(`allowedid`))");
        // Avatar is keyed by identityId, a NOT NULL integer, so the table holds at most one avatar
        // per identity. Inserting a second row with the same identityId conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Avatar` (`publicId` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `filename` TEXT, `identityId` INTEGER NOT NULL, `email` TEXT, PRIMARY KEY(`identityId`))");
        // vendorName is NOT NULL but not unique, so two Vendor rows with the same name can coexist
        // and differ only by their AUTOINCREMENT id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Vendor` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `vendorName` TEXT NOT NULL)");
        // expenseId is the rowid key, so each expense id has at most one receiptUri. This table is
        // separate from Expense.has_receipt and Expense.include_receipt, and nothing in the schema
        // keeps them in step.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Receipt` (`expenseId` INTEGER, `receiptUri` TEXT, PRIMARY KEY(`expenseId`))");
        // Currency requires both id and currency_code, and both are TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Currency` (`id` TEXT NOT NULL, `currency_code` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The transitions table name is lowercase, and the quoted name must match exactly in the
        // drop, validate, track and clear lists. Its id is AUTOINCREMENT without NOT NULL.
        // elapsedRealTimeNanos and eventTimeMillis are NOT NULL INTEGER columns; SQLite integers
        // hold up to 8 bytes, which fits Java long values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `transitions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `activityType` TEXT NOT NULL, `transitionType` TEXT NOT NULL, `elapsedRealTimeNanos` INTEGER NOT NULL, `eventTimeMillis` INTEGER NOT NULL)");
        // This unique index covers transitions.id, which is already the primary key. It is still
        // part of the expected schema: dropping it here without also removing it from
        // onValidateSchema makes validation fail on a new file.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_transitions_id` ON `transitions` (`id`)");
        // segments, with a trailing s, is a different table from Segment below. Times and duration
        // are NOT NULL integers, and coordinates and speed are NOT NULL REAL values. Only
        // mode_of_transportation accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `segments` (`segment_id` INTEGER PRIMARY KEY AUTOINCREMENT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `start_lat` REAL NOT NULL, `start_long` REAL NOT NULL, `end_lat` REAL NOT NULL, `end_long` REAL NOT NULL, `speed` REAL NOT NULL, `mode_of_transportation` TEXT)");
        // Unique index on segment_id, which is already the key; onValidateSchema expects it by
        // this exact name.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_segments_segment_id` ON `segments` (`segment_id`)");
        // trips is keyed by an AUTOINCREMENT localId, and serverId may be null. Start location
        // fields, times, distance and mode of transport are NOT NULL, while the end location
        // fields and attributesexternalId accept null. needToUpload is a NOT NULL integer flag.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trips` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `type` TEXT NOT NULL, `needToUpload` INTEGER NOT NULL, `attributescategory` TEXT NOT NULL, `attributesdescription` TEXT NOT NULL, `attributesdistanceUnit` TEXT NOT NULL, `attributesendedAt` TEXT NOT NULL, `attributesexternalId` TEXT, `attributesstartedAt` TEXT NOT NULL, `attributestotalDistance` TEXT NOT NULL, `attributesendLocationlatitude` TEXT, `attributesendLocationlongitude` TEXT, `attributesendLocationname` TEXT, `attributesmodeOfTransportconfidencePercentage` INTEGER NOT NULL, `attributesmodeOfTransporttransportType` TEXT NOT NULL, `attributesstartLocationlatitude` TEXT NOT NULL, `attributesstartLocationlongitude` TEXT NOT NULL, `attributesstartLocationname` TEXT NOT NULL, `relationshipsbusinessbusinessDataid` TEXT, `relationshipsbusinessbusinessDatatype` TEXT, `relationshipsidentityidentityDataid` TEXT, `relationshipsidentityidentityDatatype` TEXT, `relationshipssegmentslinksselfhref` TEXT)");
        // In SQLite a unique index treats NULLs as distinct. Any number of trips may have a null
        // serverId, but two rows with the same non-null serverId conflict.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_trips_serverId` ON `trips` (`serverId`)");
        // Segment's localId is AUTOINCREMENT without NOT NULL. tripId and tripServerId refer to
        // trips by value, with no foreign key. Unlike trips, the end location fields are NOT NULL
        // here, and the column names use underscores where trips joins the parts together.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Segment` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT, `serverId` TEXT, `tripId` INTEGER, `tripServerId` TEXT, `type` TEXT NOT NULL, `relationships_businessbusinessDataid` TEXT, `relationships_businessbusinessDatatype` TEXT, `relationships_identityidentityDataid` TEXT, `relationships_identityidentityDatatype` TEXT, `relationships_segmentslinksselfhref` TEXT, `attributes_distanceUnit` TEXT NOT NULL, `attributes_endedAt` TEXT NOT NULL, `attributes_startedAt` TEXT NOT NULL, `attributes_distance` TEXT NOT NULL, `attributes_endLocation_latitude` TEXT NOT NULL, `attributes_endLocation_longitude` TEXT NOT NULL, `attributes_endLocation_name` TEXT NOT NULL, `attributes_modeOfTransport_confidencePercentage` INTEGER NOT NULL, `attributes_modeOfTransport_transportType` TEXT NOT NULL, `attributes_startLocation_latitude` TEXT NOT NULL, `attributes_startLocation_longitude` TEXT NOT NULL, `attributes_startLocation_name` TEXT NOT NULL)");
        // Same NULL rule as index_trips_serverId: many Segment rows may lack a serverId, but a
        // non-null serverId may appear only once.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Segment_serverId` ON `Segment` (`serverId`)");
        // summaryReport is keyed by year, so it holds one row per year. All columns are NOT NULL,
        // the distances and potentialDeduction are REAL, and totalDistancesByCategory is a single
        // TEXT value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `summaryReport` (`year` INTEGER NOT NULL, `distanceUnit` TEXT NOT NULL, `totalDistancesByCategory` TEXT NOT NULL, `potentialDeduction` REAL NOT NULL, `businessDistance` REAL NOT NULL, `personalDistance` REAL NOT NULL, `uncategorizedDistance` REAL NOT NULL, PRIMARY KEY(`year`))");
        // Room keeps its schema identity row in room_master_table; it is not one of the 36 data
        // tables and none of the lists in this class name it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed primary-key value keeps exactly one row, so running it
        // again overwrites rather than adds. The stored hash must equal the expected identity hash
        // passed to RoomOpenHelper together with this delegate, or the next open rejects the file.
        // Both copies have to change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '28443b1c416fe248e3eac10c842eaf79')");
      }

      // Used when a destructive migration is allowed and no migration path fits the stored
      // version: every data table is dropped, losing all rows, and createAllTables then rebuilds
      // them. IF EXISTS lets it run on a file that lacks some tables. room_master_table is not
      // dropped here.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Expense`");
        _db.execSQL("DROP TABLE IF EXISTS `Client`");
        _db.execSQL("DROP TABLE IF EXISTS `LateReminder`");
        _db.execSQL("DROP TABLE IF EXISTS `Category`");
        _db.execSQL("DROP TABLE IF EXISTS `Spending`");
        _db.execSQL("DROP TABLE IF EXISTS `SpendingParentCategoryData`");
        _db.execSQL("DROP TABLE IF EXISTS `SpendingCategoryData`");
        _db.execSQL("DROP TABLE IF EXISTS `ProfitLoss`");
        _db.execSQL("DROP TABLE IF EXISTS `ProfitLossData`");
        _db.execSQL("DROP TABLE IF EXISTS `Summary`");
        _db.execSQL("DROP TABLE IF EXISTS `QuantitativeAmount`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationActor`");
        _db.execSQL("DROP TABLE IF EXISTS `Notification`");
        _db.execSQL("DROP TABLE IF EXISTS `TimeEntry`");
        _db.execSQL("DROP TABLE IF EXISTS `Payment`");
        _db.execSQL("DROP TABLE IF EXISTS `Invoice`");
        _db.execSQL("DROP TABLE IF EXISTS `Line`");
        _db.execSQL("DROP TABLE IF EXISTS `Attachment`");
        _db.execSQL("DROP TABLE IF EXISTS `PaymentSchedule`");
        _db.execSQL("DROP TABLE IF EXISTS `Estimate`");
        _db.execSQL("DROP TABLE IF EXISTS `Section`");
        _db.execSQL("DROP TABLE IF EXISTS `Tax`");
        _db.execSQL("DROP TABLE IF EXISTS `Item`");
        _db.execSQL("DROP TABLE IF EXISTS `Task`");
        _db.execSQL("DROP TABLE IF EXISTS `Project`");
        _db.execSQL("DROP TABLE IF EXISTS `Service`");
        _db.execSQL("DROP TABLE IF EXISTS `AllowedGateway`");
        _db.execSQL("DROP TABLE IF EXISTS `Avatar`");
        _db.execSQL("DROP TABLE IF EXISTS `Vendor`");
        _db.execSQL("DROP TABLE IF EXISTS `Receipt`");
        _db.execSQL("DROP TABLE IF EXISTS `Currency`");
        _db.execSQL("DROP TABLE IF EXISTS `transitions`");
        _db.execSQL("DROP TABLE IF EXISTS `segments`");
        _db.execSQL("DROP TABLE IF EXISTS `trips`");
        _db.execSQL("DROP TABLE IF EXISTS `Segment`");
        _db.execSQL("DROP TABLE IF EXISTS `summaryReport`");
        // mCallbacks is null when no callbacks were registered. The callbacks run only after all
        // drops, so each one sees the emptied file and can react, for example by clearing state
        // kept elsewhere.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once for a brand-new file, after the tables exist. The delegate adds no work of its
      // own and passes the database to each registered callback, which can, for example, insert
      // starting rows.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after RoomOpenHelper has accepted the file's identity. The steps must
      // keep this order: store the handle, start change tracking, then hand the database to
      // callbacks.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase has to be set first, because the invalidation tracker set up on the next line
        // and later database work go through this handle.
        mDatabase = _db;
        // Prepares change tracking on this connection before any callback runs, so the tracker is
        // ready by the time callback code touches the database.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations and removes Room's FTS content-sync triggers so migrations can
      // alter tables freely. The shadow-table map in createInvalidationTracker is empty, which
      // shows that this schema declares no FTS tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Runs after migrations. It is empty because, with no FTS tables declared, there are no sync
      // triggers to restore.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the tables one by one, in creation order, by building the expected shape from
      // column descriptors and comparing it with what TableInfo.read finds in the file. The first
      // mismatch returns a failing result, so later tables stay unchecked until that one is fixed.
      // Room runs this after migrations and treats a failure as a fatal migration error.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, declared type, not-null flag, position in the primary key (0
        // when the column is not in the key), default value (none in this schema) and source. The
        // HashMap capacity is only a sizing hint. Keys must equal the column names exactly, since
        // the maps are compared as wholes.
        final HashMap<String, TableInfo.Column> _columnsExpense = new HashMap<String, TableInfo.Column>(35);
        _columnsExpense.put("categoryid", new TableInfo.Column("categoryid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("markup_percent", new TableInfo.Column("markup_percent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("projectid", new TableInfo.Column("projectid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("clientid", new TableInfo.Column("clientid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("taxPercent1", new TableInfo.Column("taxPercent1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("taxName2", new TableInfo.Column("taxName2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("taxName1", new TableInfo.Column("taxName1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("invoiceid", new TableInfo.Column("invoiceid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("has_receipt", new TableInfo.Column("has_receipt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("compounded_tax", new TableInfo.Column("compounded_tax", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("accountid", new TableInfo.Column("accountid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("taxPercent2", new TableInfo.Column("taxPercent2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("is_cogs", new TableInfo.Column("is_cogs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("expenseid", new TableInfo.Column("expenseid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("staffid", new TableInfo.Column("staffid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("vendor", new TableInfo.Column("vendor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("include_receipt", new TableInfo.Column("include_receipt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is the only Expense column with notNull true and key position 1, matching NOT NULL
        // and PRIMARY KEY(id) in the DDL. Editing either side alone makes equals fail for Expense.
        _columnsExpense.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("vis_state", new TableInfo.Column("vis_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("tax2_amount", new TableInfo.Column("tax2_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("tax2_code", new TableInfo.Column("tax2_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("tax1_amount", new TableInfo.Column("tax1_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("tax1_code", new TableInfo.Column("tax1_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("attachment_attachmentid", new TableInfo.Column("attachment_attachmentid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("attachment_jwt", new TableInfo.Column("attachment_jwt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("attachment_expenseid", new TableInfo.Column("attachment_expenseid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("attachment_media_type", new TableInfo.Column("attachment_media_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("attachment_invoiceid", new TableInfo.Column("attachment_invoiceid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("attachment_estimateid", new TableInfo.Column("attachment_estimateid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("expense_amount", new TableInfo.Column("expense_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExpense.put("expense_code", new TableInfo.Column("expense_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because the Expense DDL declares no foreign keys and no indices.
        // Every foreign-key set in this method is likewise left empty, matching DDL that has no
        // REFERENCES clauses.
        final HashSet<TableInfo.ForeignKey> _foreignKeysExpense = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExpense = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExpense = new TableInfo("Expense", _columnsExpense, _foreignKeysExpense, _indicesExpense);
        // TableInfo.read asks SQLite for the table's current columns, foreign keys and indices. A
        // missing table comes back with no columns, which can never equal the expected shape, so a
        // table that was never created is reported like any other mismatch.
        final TableInfo _existingExpense = TableInfo.read(_db, "Expense");
        // The comparison covers the table name, each column's name, type, not-null flag and key
        // position, and the foreign-key and index sets. Changing nullability on a single column is
        // enough to reject the whole file.
        if (!_infoExpense.equals(_existingExpense)) {
          // The message names the table and the entity class it was declared from, then lists the
          // expected and found descriptions, so a failed migration can be diffed column by column.
          return new RoomOpenHelper.ValidationResult(false, "Expense(com.evvivel.core_db.entities.evolve.Expense).\n"
                  + " Expected:\n" + _infoExpense + "\n"
                  + " Found:\n" + _existingExpense);
        }
        // Client has three not-null columns: bus_phone, allow_late_notifications and id. The
        // expected map has to list those and the key position of order_index exactly as the DDL
        // declares them.
        final HashMap<String, TableInfo.Column> _columnsClient = new HashMap<String, TableInfo.Column>(44);
        _columnsClient.put("bus_phone", new TableInfo.Column("bus_phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("accounting_systemid", new TableInfo.Column("accounting_systemid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("p_city", new TableInfo.Column("p_city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("allow_late_notifications", new TableInfo.Column("allow_late_notifications", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("allow_late_fees", new TableInfo.Column("allow_late_fees", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("userid", new TableInfo.Column("userid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("p_province", new TableInfo.Column("p_province", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("p_code", new TableInfo.Column("p_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("organization", new TableInfo.Column("organization", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("vat_number", new TableInfo.Column("vat_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("company_industry", new TableInfo.Column("company_industry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("currency_code", new TableInfo.Column("currency_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("fname", new TableInfo.Column("fname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("lname", new TableInfo.Column("lname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("p_country", new TableInfo.Column("p_country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("mobPhone", new TableInfo.Column("mobPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("vat_name", new TableInfo.Column("vat_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("p_street", new TableInfo.Column("p_street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("home_phone", new TableInfo.Column("home_phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("credit_balance", new TableInfo.Column("credit_balance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // order_index has notNull false but key position 1, because the DDL leaves NOT NULL off
        // this INTEGER PRIMARY KEY AUTOINCREMENT. Adding NOT NULL on only one side breaks
        // validation.
        _columnsClient.put("order_index", new TableInfo.Column("order_index", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // id is not-null but not part of the primary key, so its position is 0; its uniqueness
        // comes from the index added below.
        _columnsClient.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("vis_state", new TableInfo.Column("vis_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_compounded_tax", new TableInfo.Column("late_fee_compounded_tax", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_days", new TableInfo.Column("late_fee_days", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_enabled", new TableInfo.Column("late_fee_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_first_tax_name", new TableInfo.Column("late_fee_first_tax_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_first_tax_percent", new TableInfo.Column("late_fee_first_tax_percent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_second_tax_name", new TableInfo.Column("late_fee_second_tax_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_second_tax_percent", new TableInfo.Column("late_fee_second_tax_percent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_repeat", new TableInfo.Column("late_fee_repeat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_type", new TableInfo.Column("late_fee_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_value", new TableInfo.Column("late_fee_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_created_at", new TableInfo.Column("late_fee_created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_userid", new TableInfo.Column("late_fee_userid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_invoiceid", new TableInfo.Column("late_fee_invoiceid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_id", new TableInfo.Column("late_fee_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_updated", new TableInfo.Column("late_fee_updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClient.put("late_fee_vis_state", new TableInfo.Column("late_fee_vis_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClient = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClient = new HashSet<TableInfo.Index>(1);
        // The index name, unique flag and column list must match the CREATE UNIQUE INDEX statement
        // for Client. Arrays.asList keeps the column order, which matters once an index covers
        // more than one column.
        _indicesClient.add(new TableInfo.Index("index_Client_id", true, Arrays.asList("id")));
        final TableInfo _infoClient = new TableInfo("Client", _columnsClient, _foreignKeysClient, _indicesClient);
        final TableInfo _existingClient = TableInfo.read(_db, "Client");
        if (!_infoClient.equals(_existingClient)) {
          return new RoomOpenHelper.ValidationResult(false, "Client(com.evvivel.core_db.entities.evolve.Client).\n"
                  + " Expected:\n" + _infoClient + "\n"
                  + " Found:\n" + _existingClient);
        }
        final HashMap<String, TableInfo.Column> _columnsLateReminder = new HashMap<String, TableInfo.Column>(12);
        // id has notNull true and position 1, matching INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL
        // in the LateReminder DDL.
        _columnsLateReminder.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLateReminder.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLateReminder.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLateReminder.put("delay", new TableInfo.Column("delay", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLateReminder.put("enabled", new TableInfo.Column("enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLateReminder.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLateReminder.put("subject", new TableInfo.Column("subject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLateReminder.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLateReminder.put("days", new TableInfo.Column("days", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLateReminder.put("invoiceid", new TableInfo.Column("invoiceid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLateReminder.put("userid", new TableInfo.Column("userid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLateReminder.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLateReminder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLateReminder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLateReminder = new TableInfo("LateReminder", _columnsLateReminder, _foreignKeysLateReminder, _indicesLateReminder);
        final TableInfo _existingLateReminder = TableInfo.read(_db, "LateReminder");
        if (!_infoLateReminder.equals(_existingLateReminder)) {
          return new RoomOpenHelper.ValidationResult(false, "LateReminder(com.evvivel.core_db.entities.evolve.LateReminder).\n"
                  + " Expected:\n" + _infoLateReminder + "\n"
                  + " Found:\n" + _existingLateReminder);
        }
        final HashMap<String, TableInfo.Column> _columnsCategory = new HashMap<String, TableInfo.Column>(9);
        _columnsCategory.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // is_editable is the only Category column besides id that is marked not-null, matching the
        // DDL.
        _columnsCategory.put("is_editable", new TableInfo.Column("is_editable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("is_cogs", new TableInfo.Column("is_cogs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("parentid", new TableInfo.Column("parentid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("parent_name", new TableInfo.Column("parent_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("accessed", new TableInfo.Column("accessed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategory.put("vis_state", new TableInfo.Column("vis_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategory = new TableInfo("Category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
        final TableInfo _existingCategory = TableInfo.read(_db, "Category");
        if (!_infoCategory.equals(_existingCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "Category(com.evvivel.core_db.entities.evolve.Category).\n"
                  + " Expected:\n" + _infoCategory + "\n"
                  + " Found:\n" + _existingCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsSpending = new HashMap<String, TableInfo.Column>(3);
        // Spending's id is both not-null and the key, while start_date and end_date stay nullable
        // TEXT.
        _columnsSpending.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpending.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpending.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpending = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpending = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpending = new TableInfo("Spending", _columnsSpending, _foreignKeysSpending, _indicesSpending);
        final TableInfo _existingSpending = TableInfo.read(_db, "Spending");
        if (!_infoSpending.equals(_existingSpending)) {
          return new RoomOpenHelper.ValidationResult(false, "Spending(com.evvivel.core_db.entities.evolve.Spending).\n"
                  + " Expected:\n" + _infoSpending + "\n"
                  + " Found:\n" + _existingSpending);
        }
        final HashMap<String, TableInfo.Column> _columnsSpendingParentCategoryData = new HashMap<String, TableInfo.Column>(5);
        _columnsSpendingParentCategoryData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpendingParentCategoryData.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpendingParentCategoryData.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpendingParentCategoryData.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpendingParentCategoryData.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpendingParentCategoryData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpendingParentCategoryData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpendingParentCategoryData = new TableInfo("SpendingParentCategoryData", _columnsSpendingParentCategoryData, _foreignKeysSpendingParentCategoryData, _indicesSpendingParentCategoryData);
        final TableInfo _existingSpendingParentCategoryData = TableInfo.read(_db, "SpendingParentCategoryData");
        if (!_infoSpendingParentCategoryData.equals(_existingSpendingParentCategoryData)) {
          return new RoomOpenHelper.ValidationResult(false, "SpendingParentCategoryData(com.evvivel.core_db.entities.evolve.SpendingParentCategoryData).\n"
                  + " Expected:\n" + _infoSpendingParentCategoryData + "\n"
                  + " Found:\n" + _existingSpendingParentCategoryData);
        }
        final HashMap<String, TableInfo.Column> _columnsSpendingCategoryData = new HashMap<String, TableInfo.Column>(5);
        _columnsSpendingCategoryData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpendingCategoryData.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpendingCategoryData.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpendingCategoryData.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpendingCategoryData.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpendingCategoryData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpendingCategoryData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpendingCategoryData = new TableInfo("SpendingCategoryData", _columnsSpendingCategoryData, _foreignKeysSpendingCategoryData, _indicesSpendingCategoryData);
        final TableInfo _existingSpendingCategoryData = TableInfo.read(_db, "SpendingCategoryData");
        if (!_infoSpendingCategoryData.equals(_existingSpendingCategoryData)) {
          return new RoomOpenHelper.ValidationResult(false, "SpendingCategoryData(com.evvivel.core_db.entities.evolve.SpendingCategoryData).\n"
                  + " Expected:\n" + _infoSpendingCategoryData + "\n"
                  + " Found:\n" + _existingSpendingCategoryData);
        }
        final HashMap<String, TableInfo.Column> _columnsProfitLoss = new HashMap<String, TableInfo.Column>(5);
        _columnsProfitLoss.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfitLoss.put("resolution", new TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfitLoss.put("labels", new TableInfo.Column("labels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfitLoss.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfitLoss.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfitLoss = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfitLoss = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfitLoss = new TableInfo("ProfitLoss", _columnsProfitLoss, _foreignKeysProfitLoss, _indicesProfitLoss);
        final TableInfo _existingProfitLoss = TableInfo.read(_db, "ProfitLoss");
        if (!_infoProfitLoss.equals(_existingProfitLoss)) {
          return new RoomOpenHelper.ValidationResult(false, "ProfitLoss(com.evvivel.core_db.entities.evolve.ProfitLoss).\n"
                  + " Expected:\n" + _infoProfitLoss + "\n"
                  + " Found:\n" + _existingProfitLoss);
        }
        final HashMap<String, TableInfo.Column> _columnsProfitLossData = new HashMap<String, TableInfo.Column>(4);
        _columnsProfitLossData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfitLossData.put("amounts", new TableInfo.Column("amounts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfitLossData.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfitLossData.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfitLossData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfitLossData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfitLossData = new TableInfo("ProfitLossData", _columnsProfitLossData, _foreignKeysProfitLossData, _indicesProfitLossData);
        final TableInfo _existingProfitLossData = TableInfo.read(_db, "ProfitLossData");
        if (!_infoProfitLossData.equals(_existingProfitLossData)) {
          return new RoomOpenHelper.ValidationResult(false, "ProfitLossData(com.evvivel.core_db.entities.evolve.ProfitLossData).\n"
                  + " Expected:\n" + _infoProfitLossData + "\n"
                  + " Found:\n" + _existingProfitLossData);
        }
        final HashMap<String, TableInfo.Column> _columnsSummary = new HashMap<String, TableInfo.Column>(2);
        _columnsSummary.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // counts is not-null with position 0, matching INTEGER NOT NULL and the fact that only id
        // forms Summary's key.
        _columnsSummary.put("counts", new TableInfo.Column("counts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSummary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSummary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSummary = new TableInfo("Summary", _columnsSummary, _foreignKeysSummary, _indicesSummary);
        final TableInfo _existingSummary = TableInfo.read(_db, "Summary");
        if (!_infoSummary.equals(_existingSummary)) {
          return new RoomOpenHelper.ValidationResult(false, "Summary(com.evvivel.core_db.entities.evolve.Summary).\n"
                  + " Expected:\n" + _infoSummary + "\n"
                  + " Found:\n" + _existingSummary);
        }
        final HashMap<String, TableInfo.Column> _columnsQuantitativeAmount = new HashMap<String, TableInfo.Column>(5);
        _columnsQuantitativeAmount.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuantitativeAmount.put("count", new TableInfo.Column("count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // parent_id is TEXT and not-null, mirroring TEXT NOT NULL in the QuantitativeAmount DDL;
        // the key is the separate integer id.
        _columnsQuantitativeAmount.put("parent_id", new TableInfo.Column("parent_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuantitativeAmount.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuantitativeAmount.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuantitativeAmount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuantitativeAmount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuantitativeAmount = new TableInfo("QuantitativeAmount", _columnsQuantitativeAmount, _foreignKeysQuantitativeAmount, _indicesQuantitativeAmount);
        final TableInfo _existingQuantitativeAmount = TableInfo.read(_db, "QuantitativeAmount");
        if (!_infoQuantitativeAmount.equals(_existingQuantitativeAmount)) {
          return new RoomOpenHelper.ValidationResult(false, "QuantitativeAmount(com.evvivel.core_db.entities.evolve.QuantitativeAmount).\n"
                  + " Expected:\n" + _infoQuantitativeAmount + "\n"
                  + " Found:\n" + _existingQuantitativeAmount);
        }
        final HashMap<String, TableInfo.Column> _columnsNotificationActor = new HashMap<String, TableInfo.Column>(6);
        // Positions 1 and 2 encode the order in PRIMARY KEY(id, notification_id). Swapping them
        // describes a different key and fails validation.
        _columnsNotificationActor.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notification_id is the second key column and is TEXT, while id, the first, is INTEGER.
        _columnsNotificationActor.put("notification_id", new TableInfo.Column("notification_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationActor.put("actor_type_id", new TableInfo.Column("actor_type_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationActor.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationActor.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationActor.put("actor_type", new TableInfo.Column("actor_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationActor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationActor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationActor = new TableInfo("NotificationActor", _columnsNotificationActor, _foreignKeysNotificationActor, _indicesNotificationActor);
        final TableInfo _existingNotificationActor = TableInfo.read(_db, "NotificationActor");
        if (!_infoNotificationActor.equals(_existingNotificationActor)) {
          return new RoomOpenHelper.ValidationResult(false, "NotificationActor(com.evvivel.core_db.entities.evolve.NotificationActor).\n"
                  + " Expected:\n" + _infoNotificationActor + "\n"
                  + " Found:\n" + _existingNotificationActor);
        }
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(24);
        _columnsNotification.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("object_id", new TableInfo.Column("object_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("action_verb", new TableInfo.Column("action_verb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("entity_type", new TableInfo.Column("entity_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // acknowledged and seen, on the next line, are the only not-null Notification columns
        // besides id.
        _columnsNotification.put("acknowledged", new TableInfo.Column("acknowledged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_comment", new TableInfo.Column("extra_comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_invoice_number", new TableInfo.Column("extra_invoice_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_comment_id", new TableInfo.Column("extra_comment_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_accountid", new TableInfo.Column("extra_accountid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_project_id", new TableInfo.Column("extra_project_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_project_title", new TableInfo.Column("extra_project_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_file_bundle", new TableInfo.Column("extra_file_bundle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_thread_creator", new TableInfo.Column("extra_thread_creator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_thread_comment", new TableInfo.Column("extra_thread_comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_thread_id", new TableInfo.Column("extra_thread_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_project_group_id", new TableInfo.Column("extra_project_group_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_estimate_number", new TableInfo.Column("extra_estimate_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_invoice_amount", new TableInfo.Column("extra_invoice_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_invoice_code", new TableInfo.Column("extra_invoice_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_estimate_amount", new TableInfo.Column("extra_estimate_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("extra_estimate_code", new TableInfo.Column("extra_estimate_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "Notification");
        if (!_infoNotification.equals(_existingNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "Notification(com.evvivel.core_db.entities.evolve.Notification).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        final HashMap<String, TableInfo.Column> _columnsTimeEntry = new HashMap<String, TableInfo.Column>(19);
        _columnsTimeEntry.put("project_id", new TableInfo.Column("project_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("task_id", new TableInfo.Column("task_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("service_id", new TableInfo.Column("service_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("is_logged", new TableInfo.Column("is_logged", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("billable", new TableInfo.Column("billable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("active", new TableInfo.Column("active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("identity_id", new TableInfo.Column("identity_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("client_id", new TableInfo.Column("client_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("billed", new TableInfo.Column("billed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("started_at", new TableInfo.Column("started_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("internal", new TableInfo.Column("internal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is the TimeEntry key and its only not-null column; every foreign-looking id column
        // above it is nullable.
        _columnsTimeEntry.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("vis_state", new TableInfo.Column("vis_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("timer_id", new TableInfo.Column("timer_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTimeEntry.put("timer_is_running", new TableInfo.Column("timer_is_running", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimeEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimeEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimeEntry = new TableInfo("TimeEntry", _columnsTimeEntry, _foreignKeysTimeEntry, _indicesTimeEntry);
        final TableInfo _existingTimeEntry = TableInfo.read(_db, "TimeEntry");
        if (!_infoTimeEntry.equals(_existingTimeEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "TimeEntry(com.evvivel.core_db.entities.evolve.TimeEntry).\n"
                  + " Expected:\n" + _infoTimeEntry + "\n"
                  + " Found:\n" + _existingTimeEntry);
        }
        final HashMap<String, TableInfo.Column> _columnsPayment = new HashMap<String, TableInfo.Column>(11);
        // Payment.invoiceid is marked not-null, unlike the same-named column in Invoice and in
        // most other tables.
        _columnsPayment.put("invoiceid", new TableInfo.Column("invoiceid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("from_credit", new TableInfo.Column("from_credit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("clientid", new TableInfo.Column("clientid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("vis_state", new TableInfo.Column("vis_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPayment.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayment = new TableInfo("Payment", _columnsPayment, _foreignKeysPayment, _indicesPayment);
        final TableInfo _existingPayment = TableInfo.read(_db, "Payment");
        if (!_infoPayment.equals(_existingPayment)) {
          return new RoomOpenHelper.ValidationResult(false, "Payment(com.evvivel.core_db.entities.evolve.Payment).\n"
                  + " Expected:\n" + _infoPayment + "\n"
                  + " Found:\n" + _existingPayment);
        }
        // Invoice's expected map holds every column from its DDL, and only id is marked not-null.
        final HashMap<String, TableInfo.Column> _columnsInvoice = new HashMap<String, TableInfo.Column>(66);
        _columnsInvoice.put("invoiceid", new TableInfo.Column("invoiceid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("invoice_number", new TableInfo.Column("invoice_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("accounting_systemid", new TableInfo.Column("accounting_systemid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("display_status", new TableInfo.Column("display_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("vat_number", new TableInfo.Column("vat_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("last_order_status", new TableInfo.Column("last_order_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("estimateid", new TableInfo.Column("estimateid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("due_date", new TableInfo.Column("due_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("v3_status", new TableInfo.Column("v3_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("deposit_status", new TableInfo.Column("deposit_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("date_paid", new TableInfo.Column("date_paid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("accountid", new TableInfo.Column("accountid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("show_attachments", new TableInfo.Column("show_attachments", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("vat_name", new TableInfo.Column("vat_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("presentation", new TableInfo.Column("presentation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("terms", new TableInfo.Column("terms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("currency_code", new TableInfo.Column("currency_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("fname", new TableInfo.Column("fname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("lname", new TableInfo.Column("lname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("organization", new TableInfo.Column("organization", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("current_organization", new TableInfo.Column("current_organization", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("deposit_percentage", new TableInfo.Column("deposit_percentage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("customerid", new TableInfo.Column("customerid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("po_number", new TableInfo.Column("po_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("discount_value", new TableInfo.Column("discount_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("template", new TableInfo.Column("template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("due_offset_days", new TableInfo.Column("due_offset_days", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id carries key position 1 and is the only not-null Invoice column.
        _columnsInvoice.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("vis_state", new TableInfo.Column("vis_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("paid_amount", new TableInfo.Column("paid_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("paid_code", new TableInfo.Column("paid_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("outstanding_amount", new TableInfo.Column("outstanding_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("outstanding_code", new TableInfo.Column("outstanding_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_compounded_tax", new TableInfo.Column("late_fee_compounded_tax", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_days", new TableInfo.Column("late_fee_days", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_enabled", new TableInfo.Column("late_fee_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_first_tax_name", new TableInfo.Column("late_fee_first_tax_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_first_tax_percent", new TableInfo.Column("late_fee_first_tax_percent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_second_tax_name", new TableInfo.Column("late_fee_second_tax_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_second_tax_percent", new TableInfo.Column("late_fee_second_tax_percent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_repeat", new TableInfo.Column("late_fee_repeat", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_type", new TableInfo.Column("late_fee_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_value", new TableInfo.Column("late_fee_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_created_at", new TableInfo.Column("late_fee_created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_userid", new TableInfo.Column("late_fee_userid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_invoiceid", new TableInfo.Column("late_fee_invoiceid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_id", new TableInfo.Column("late_fee_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_updated", new TableInfo.Column("late_fee_updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("late_fee_vis_state", new TableInfo.Column("late_fee_vis_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("discount_total_amount", new TableInfo.Column("discount_total_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("discount_total_code", new TableInfo.Column("discount_total_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("deposit_amount_amount", new TableInfo.Column("deposit_amount_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvoice.put("deposit_amount_code", new TableInfo.Column("deposit_amount_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInvoice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInvoice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInvoice = new TableInfo("Invoice", _columnsInvoice, _foreignKeysInvoice, _indicesInvoice);
        final TableInfo _existingInvoice = TableInfo.read(_db, "Invoice");
        if (!_infoInvoice.equals(_existingInvoice)) {
          return new RoomOpenHelper.ValidationResult(false, "Invoice(com.evvivel.core_db.entities.evolve.Invoice).\n"
                  + " Expected:\n" + _infoInvoice + "\n"
                  + " Found:\n" + _existingInvoice);
        }
        final HashMap<String, TableInfo.Column> _columnsLine = new HashMap<String, TableInfo.Column>(25);
        _columnsLine.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("taxAmount1", new TableInfo.Column("taxAmount1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("taxAmount2", new TableInfo.Column("taxAmount2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("taxName1", new TableInfo.Column("taxName1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("taxName2", new TableInfo.Column("taxName2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("compounded_tax", new TableInfo.Column("compounded_tax", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("invoiceid", new TableInfo.Column("invoiceid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("estimateid", new TableInfo.Column("estimateid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("lineid", new TableInfo.Column("lineid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("expenseid", new TableInfo.Column("expenseid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("taskno", new TableInfo.Column("taskno", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("modern_time_entries", new TableInfo.Column("modern_time_entries", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("modern_project_id", new TableInfo.Column("modern_project_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // type is the only not-null Line column apart from the AUTOINCREMENT id.
        _columnsLine.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("qty", new TableInfo.Column("qty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // vis_state is declared INTEGER here, while most tables expect TEXT for vis_state;
        // validation checks the type per table.
        _columnsLine.put("vis_state", new TableInfo.Column("vis_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("billable", new TableInfo.Column("billable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("unit_cost_amount", new TableInfo.Column("unit_cost_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLine.put("unit_cost_code", new TableInfo.Column("unit_cost_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLine = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLine = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLine = new TableInfo("Line", _columnsLine, _foreignKeysLine, _indicesLine);
        final TableInfo _existingLine = TableInfo.read(_db, "Line");
        if (!_infoLine.equals(_existingLine)) {
          return new RoomOpenHelper.ValidationResult(false, "Line(com.evvivel.core_db.entities.evolve.Line).\n"
                  + " Expected:\n" + _infoLine + "\n"
                  + " Found:\n" + _existingLine);
        }
        final HashMap<String, TableInfo.Column> _columnsAttachment = new HashMap<String, TableInfo.Column>(6);
        // attachmentid has notNull false with key position 1, so null inserts get a rowid
        // assigned, and validation expects no NOT NULL on it.
        _columnsAttachment.put("attachmentid", new TableInfo.Column("attachmentid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("jwt", new TableInfo.Column("jwt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // expenseid is not-null, matching INTEGER NOT NULL in the Attachment DDL.
        _columnsAttachment.put("expenseid", new TableInfo.Column("expenseid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("media_type", new TableInfo.Column("media_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("invoiceid", new TableInfo.Column("invoiceid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAttachment.put("estimateid", new TableInfo.Column("estimateid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttachment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttachment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttachment = new TableInfo("Attachment", _columnsAttachment, _foreignKeysAttachment, _indicesAttachment);
        final TableInfo _existingAttachment = TableInfo.read(_db, "Attachment");
        if (!_infoAttachment.equals(_existingAttachment)) {
          return new RoomOpenHelper.ValidationResult(false, "Attachment(com.evvivel.core_db.entities.evolve.Attachment).\n"
                  + " Expected:\n" + _infoAttachment + "\n"
                  + " Found:\n" + _existingAttachment);
        }
        final HashMap<String, TableInfo.Column> _columnsPaymentSchedule = new HashMap<String, TableInfo.Column>(9);
        // scheduleid is the key with notNull false, like the other nullable INTEGER keys in this
        // schema.
        _columnsPaymentSchedule.put("scheduleid", new TableInfo.Column("scheduleid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentSchedule.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentSchedule.put("due_date", new TableInfo.Column("due_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // payment_number is the only not-null PaymentSchedule column.
        _columnsPaymentSchedule.put("payment_number", new TableInfo.Column("payment_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // invoiceid is expected as TEXT here; changing it to INTEGER in the DDL alone fails this
        // check.
        _columnsPaymentSchedule.put("invoiceid", new TableInfo.Column("invoiceid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentSchedule.put("payable_amount", new TableInfo.Column("payable_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentSchedule.put("payable_code", new TableInfo.Column("payable_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentSchedule.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaymentSchedule.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaymentSchedule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaymentSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaymentSchedule = new TableInfo("PaymentSchedule", _columnsPaymentSchedule, _foreignKeysPaymentSchedule, _indicesPaymentSchedule);
        final TableInfo _existingPaymentSchedule = TableInfo.read(_db, "PaymentSchedule");
        if (!_infoPaymentSchedule.equals(_existingPaymentSchedule)) {
          return new RoomOpenHelper.ValidationResult(false, "PaymentSchedule(com.evvivel.core_db.entities.evolve.PaymentSchedule).\n"
                  + " Expected:\n" + _infoPaymentSchedule + "\n"
                  + " Found:\n" + _existingPaymentSchedule);
        }
        // Estimate's expected map mirrors its DDL, and id is the only not-null column.
        final HashMap<String, TableInfo.Column> _columnsEstimate = new HashMap<String, TableInfo.Column>(50);
        _columnsEstimate.put("accounting_systemid", new TableInfo.Column("accounting_systemid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("display_status", new TableInfo.Column("display_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("vat_number", new TableInfo.Column("vat_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("estimateid", new TableInfo.Column("estimateid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("ownerid", new TableInfo.Column("ownerid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("ui_status", new TableInfo.Column("ui_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("sentid", new TableInfo.Column("sentid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("accountid", new TableInfo.Column("accountid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("vat_name", new TableInfo.Column("vat_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("presentation", new TableInfo.Column("presentation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("estimate_number", new TableInfo.Column("estimate_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("rich_proposal", new TableInfo.Column("rich_proposal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("invoiced", new TableInfo.Column("invoiced", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("require_client_signature", new TableInfo.Column("require_client_signature", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("terms", new TableInfo.Column("terms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("currency_code", new TableInfo.Column("currency_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("province", new TableInfo.Column("province", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("fname", new TableInfo.Column("fname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("lname", new TableInfo.Column("lname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("organization", new TableInfo.Column("organization", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("current_organization", new TableInfo.Column("current_organization", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("deposit_percentage", new TableInfo.Column("deposit_percentage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("customerid", new TableInfo.Column("customerid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("po_number", new TableInfo.Column("po_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("discount_value", new TableInfo.Column("discount_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("template", new TableInfo.Column("template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("due_offset_days", new TableInfo.Column("due_offset_days", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("vis_state", new TableInfo.Column("vis_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("outstanding_amount", new TableInfo.Column("outstanding_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("outstanding_code", new TableInfo.Column("outstanding_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // signatory_name appears only in Estimate, not in Invoice, despite their many shared
        // column names.
        _columnsEstimate.put("signatory_name", new TableInfo.Column("signatory_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("discount_total_amount", new TableInfo.Column("discount_total_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("discount_total_code", new TableInfo.Column("discount_total_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("deposit_amount_amount", new TableInfo.Column("deposit_amount_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEstimate.put("deposit_amount_code", new TableInfo.Column("deposit_amount_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEstimate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEstimate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEstimate = new TableInfo("Estimate", _columnsEstimate, _foreignKeysEstimate, _indicesEstimate);
        final TableInfo _existingEstimate = TableInfo.read(_db, "Estimate");
        if (!_infoEstimate.equals(_existingEstimate)) {
          return new RoomOpenHelper.ValidationResult(false, "Estimate(com.evvivel.core_db.entities.evolve.Estimate).\n"
                  + " Expected:\n" + _infoEstimate + "\n"
                  + " Found:\n" + _existingEstimate);
        }
        final HashMap<String, TableInfo.Column> _columnsSection = new HashMap<String, TableInfo.Column>(6);
        // sectionid is a nullable key at position 1, as in Attachment and PaymentSchedule.
        _columnsSection.put("sectionid", new TableInfo.Column("sectionid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSection.put("estimateid", new TableInfo.Column("estimateid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSection = new TableInfo("Section", _columnsSection, _foreignKeysSection, _indicesSection);
        final TableInfo _existingSection = TableInfo.read(_db, "Section");
        if (!_infoSection.equals(_existingSection)) {
          return new RoomOpenHelper.ValidationResult(false, "Section(com.evvivel.core_db.entities.evolve.Section).\n"
                  + " Expected:\n" + _infoSection + "\n"
                  + " Found:\n" + _existingSection);
        }
        final HashMap<String, TableInfo.Column> _columnsTax = new HashMap<String, TableInfo.Column>(9);
        _columnsTax.put("accounting_systemid", new TableInfo.Column("accounting_systemid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTax.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTax.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // taxid is an ordinary nullable integer; Tax's key is the TEXT id further down.
        _columnsTax.put("taxid", new TableInfo.Column("taxid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTax.put("amount", new TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTax.put("compound", new TableInfo.Column("compound", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTax.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTax.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTax.put("vis_state", new TableInfo.Column("vis_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTax = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTax = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTax = new TableInfo("Tax", _columnsTax, _foreignKeysTax, _indicesTax);
        final TableInfo _existingTax = TableInfo.read(_db, "Tax");
        if (!_infoTax.equals(_existingTax)) {
          return new RoomOpenHelper.ValidationResult(false, "Tax(com.evvivel.core_db.entities.evolve.Tax).\n"
                  + " Expected:\n" + _infoTax + "\n"
                  + " Found:\n" + _existingTax);
        }
        final HashMap<String, TableInfo.Column> _columnsItem = new HashMap<String, TableInfo.Column>(13);
        // objectid is Item's key with notNull false, so it behaves as an automatically filled
        // rowid.
        _columnsItem.put("objectid", new TableInfo.Column("objectid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("tax1", new TableInfo.Column("tax1", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("tax2", new TableInfo.Column("tax2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("accounting_systemid", new TableInfo.Column("accounting_systemid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // type is not-null, matching TEXT NOT NULL in the Item DDL.
        _columnsItem.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("qty", new TableInfo.Column("qty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("vis_state", new TableInfo.Column("vis_state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("billable", new TableInfo.Column("billable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("unit_cost_amount", new TableInfo.Column("unit_cost_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItem.put("unit_cost_code", new TableInfo.Column("unit_cost_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItem = new TableInfo("Item", _columnsItem, _foreignKeysItem, _indicesItem);
        final TableInfo _existingItem = TableInfo.read(_db, "Item");
        if (!_infoItem.equals(_existingItem)) {
          return new RoomOpenHelper.ValidationResult(false, "Item(com.evvivel.core_db.entities.evolve.Item).\n"
                  + " Expected:\n" + _infoItem + "\n"
                  + " Found:\n" + _existingItem);
        }
        final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(10);
        // project_id is the first part of Task's composite key, and taskid on the next line is the
        // second; both are not-null.
        _columnsTask.put("project_id", new TableInfo.Column("project_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("taskid", new TableInfo.Column("taskid", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("billable", new TableInfo.Column("billable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("business_id", new TableInfo.Column("business_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("vis_state", new TableInfo.Column("vis_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("rate_amount", new TableInfo.Column("rate_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTask.put("rate_code", new TableInfo.Column("rate_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTask = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTask = new TableInfo("Task", _columnsTask, _foreignKeysTask, _indicesTask);
        final TableInfo _existingTask = TableInfo.read(_db, "Task");
        if (!_infoTask.equals(_existingTask)) {
          return new RoomOpenHelper.ValidationResult(false, "Task(com.evvivel.core_db.entities.evolve.Task).\n"
                  + " Expected:\n" + _infoTask + "\n"
                  + " Found:\n" + _existingTask);
        }
        final HashMap<String, TableInfo.Column> _columnsProject = new HashMap<String, TableInfo.Column>(15);
        _columnsProject.put("due_date", new TableInfo.Column("due_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sample is marked not-null; active and service_ids follow the same rule.
        _columnsProject.put("sample", new TableInfo.Column("sample", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("client_id", new TableInfo.Column("client_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("project_type", new TableInfo.Column("project_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // service_ids is TEXT and not-null, so an empty list still needs some stored text value.
        _columnsProject.put("service_ids", new TableInfo.Column("service_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("internal", new TableInfo.Column("internal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("rate", new TableInfo.Column("rate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProject.put("vis_state", new TableInfo.Column("vis_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProject = new TableInfo("Project", _columnsProject, _foreignKeysProject, _indicesProject);
        final TableInfo _existingProject = TableInfo.read(_db, "Project");
        if (!_infoProject.equals(_existingProject)) {
          return new RoomOpenHelper.ValidationResult(false, "Project(com.evvivel.core_db.entities.evolve.Project).\n"
                  + " Expected:\n" + _infoProject + "\n"
                  + " Found:\n" + _existingProject);
        }
        final HashMap<String, TableInfo.Column> _columnsService = new HashMap<String, TableInfo.Column>(4);
        // Service's id is not-null with position 1, matching INTEGER NOT NULL and PRIMARY KEY(id).
        _columnsService.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsService.put("business_id", new TableInfo.Column("business_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsService.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsService.put("project_id", new TableInfo.Column("project_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysService = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesService = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoService = new TableInfo("Service", _columnsService, _foreignKeysService, _indicesService);
        final TableInfo _existingService = TableInfo.read(_db, "Service");
        if (!_infoService.equals(_existingService)) {
          return new RoomOpenHelper.ValidationResult(false, "Service(com.evvivel.core_db.entities.evolve.Service).\n"
                  + " Expected:\n" + _infoService + "\n"
                  + " Found:\n" + _existingService);
        }
        final HashMap<String, TableInfo.Column> _columnsAllowedGateway = new HashMap<String, TableInfo.Column>(7);
        // allowedid is the key; the separate id column on the next line has key position 0 and is
        // just data.
        _columnsAllowedGateway.put("allowedid", new TableInfo.Column("allowedid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllowedGateway.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllowedGateway.put("gatewayid", new TableInfo.Column("gatewayid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllowedGateway.put("connectionid", new TableInfo.Column("connectionid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllowedGateway.put("gateway_name", new TableInfo.Column("gateway_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAllowedGateway.put("invoiceid", new TableInfo.Column("invoiceid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // tos_accepted is the only not-null AllowedGateway column.
        _columnsAllowedGateway.put("tos_accepted", new TableInfo.Column("tos_accepted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAllowedGateway = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAllowedGateway = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAllowedGateway = new TableInfo("AllowedGateway", _columnsAllowedGateway, _foreignKeysAllowedGateway, _indicesAllowedGateway);
        final TableInfo _existingAllowedGateway = TableInfo.read(_db, "AllowedGateway");
        if (!_infoAllowedGateway.equals(_existingAllowedGateway)) {
          return new RoomOpenHelper.ValidationResult(false, "AllowedGateway(com.evvivel.core_db.entities.evolve.AllowedGateway).\n"
                  + " Expected:\n" + _infoAllowedGateway + "\n"
                  + " Found:\n" + _existingAllowedGateway);
        }
        final HashMap<String, TableInfo.Column> _columnsAvatar = new HashMap<String, TableInfo.Column>(6);
        _columnsAvatar.put("publicId", new TableInfo.Column("publicId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvatar.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvatar.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvatar.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // identityId is not-null with position 1 and is Avatar's only key column.
        _columnsAvatar.put("identityId", new TableInfo.Column("identityId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAvatar.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAvatar = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAvatar = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAvatar = new TableInfo("Avatar", _columnsAvatar, _foreignKeysAvatar, _indicesAvatar);
        final TableInfo _existingAvatar = TableInfo.read(_db, "Avatar");
        if (!_infoAvatar.equals(_existingAvatar)) {
          return new RoomOpenHelper.ValidationResult(false, "Avatar(com.evvivel.core_db.entities.evolve.Avatar).\n"
                  + " Expected:\n" + _infoAvatar + "\n"
                  + " Found:\n" + _existingAvatar);
        }
        final HashMap<String, TableInfo.Column> _columnsVendor = new HashMap<String, TableInfo.Column>(2);
        _columnsVendor.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // vendorName is not-null, and no index makes it unique.
        _columnsVendor.put("vendorName", new TableInfo.Column("vendorName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVendor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVendor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVendor = new TableInfo("Vendor", _columnsVendor, _foreignKeysVendor, _indicesVendor);
        final TableInfo _existingVendor = TableInfo.read(_db, "Vendor");
        if (!_infoVendor.equals(_existingVendor)) {
          return new RoomOpenHelper.ValidationResult(false, "Vendor(com.evvivel.core_db.entities.evolve.Vendor).\n"
                  + " Expected:\n" + _infoVendor + "\n"
                  + " Found:\n" + _existingVendor);
        }
        final HashMap<String, TableInfo.Column> _columnsReceipt = new HashMap<String, TableInfo.Column>(2);
        // expenseId is the Receipt key with notNull false, matching the nullable INTEGER PRIMARY
        // KEY in the DDL.
        _columnsReceipt.put("expenseId", new TableInfo.Column("expenseId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceipt.put("receiptUri", new TableInfo.Column("receiptUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReceipt = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReceipt = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReceipt = new TableInfo("Receipt", _columnsReceipt, _foreignKeysReceipt, _indicesReceipt);
        final TableInfo _existingReceipt = TableInfo.read(_db, "Receipt");
        if (!_infoReceipt.equals(_existingReceipt)) {
          return new RoomOpenHelper.ValidationResult(false, "Receipt(com.evvivel.core_db.entities.evolve.Receipt).\n"
                  + " Expected:\n" + _infoReceipt + "\n"
                  + " Found:\n" + _existingReceipt);
        }
        final HashMap<String, TableInfo.Column> _columnsCurrency = new HashMap<String, TableInfo.Column>(2);
        _columnsCurrency.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Both Currency columns are not-null; only id is in the key.
        _columnsCurrency.put("currency_code", new TableInfo.Column("currency_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCurrency = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCurrency = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCurrency = new TableInfo("Currency", _columnsCurrency, _foreignKeysCurrency, _indicesCurrency);
        final TableInfo _existingCurrency = TableInfo.read(_db, "Currency");
        if (!_infoCurrency.equals(_existingCurrency)) {
          return new RoomOpenHelper.ValidationResult(false, "Currency(com.evvivel.core_db.entities.evolve.Currency).\n"
                  + " Expected:\n" + _infoCurrency + "\n"
                  + " Found:\n" + _existingCurrency);
        }
        final HashMap<String, TableInfo.Column> _columnsTransitions = new HashMap<String, TableInfo.Column>(5);
        // transitions.id has notNull false and position 1, because its AUTOINCREMENT key is
        // declared without NOT NULL.
        _columnsTransitions.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransitions.put("activityType", new TableInfo.Column("activityType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransitions.put("transitionType", new TableInfo.Column("transitionType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransitions.put("elapsedRealTimeNanos", new TableInfo.Column("elapsedRealTimeNanos", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransitions.put("eventTimeMillis", new TableInfo.Column("eventTimeMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransitions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransitions = new HashSet<TableInfo.Index>(1);
        // Expects the unique index on id that createAllTables builds, so the table carries both
        // the primary key and this index.
        _indicesTransitions.add(new TableInfo.Index("index_transitions_id", true, Arrays.asList("id")));
        final TableInfo _infoTransitions = new TableInfo("transitions", _columnsTransitions, _foreignKeysTransitions, _indicesTransitions);
        final TableInfo _existingTransitions = TableInfo.read(_db, "transitions");
        if (!_infoTransitions.equals(_existingTransitions)) {
          return new RoomOpenHelper.ValidationResult(false, "transitions(com.evvivel.core_db.model.TransitionEvent).\n"
                  + " Expected:\n" + _infoTransitions + "\n"
                  + " Found:\n" + _existingTransitions);
        }
        final HashMap<String, TableInfo.Column> _columnsSegments = new HashMap<String, TableInfo.Column>(10);
        // segment_id is the nullable AUTOINCREMENT key; every other column except
        // mode_of_transportation is marked not-null.
        _columnsSegments.put("segment_id", new TableInfo.Column("segment_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegments.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegments.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegments.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegments.put("start_lat", new TableInfo.Column("start_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegments.put("start_long", new TableInfo.Column("start_long", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegments.put("end_lat", new TableInfo.Column("end_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegments.put("end_long", new TableInfo.Column("end_long", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegments.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegments.put("mode_of_transportation", new TableInfo.Column("mode_of_transportation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSegments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSegments = new HashSet<TableInfo.Index>(1);
        // Expects index_segments_segment_id by exact name and column; a file without it fails
        // validation.
        _indicesSegments.add(new TableInfo.Index("index_segments_segment_id", true, Arrays.asList("segment_id")));
        final TableInfo _infoSegments = new TableInfo("segments", _columnsSegments, _foreignKeysSegments, _indicesSegments);
        final TableInfo _existingSegments = TableInfo.read(_db, "segments");
        if (!_infoSegments.equals(_existingSegments)) {
          return new RoomOpenHelper.ValidationResult(false, "segments(com.evvivel.core_db.model.TripSegmentEntity).\n"
                  + " Expected:\n" + _infoSegments + "\n"
                  + " Found:\n" + _existingSegments);
        }
        final HashMap<String, TableInfo.Column> _columnsTrips = new HashMap<String, TableInfo.Column>(24);
        // trips.localId is not-null with position 1, unlike Segment.localId, which is nullable.
        _columnsTrips.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // needToUpload is a not-null integer flag.
        _columnsTrips.put("needToUpload", new TableInfo.Column("needToUpload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("attributescategory", new TableInfo.Column("attributescategory", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("attributesdescription", new TableInfo.Column("attributesdescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("attributesdistanceUnit", new TableInfo.Column("attributesdistanceUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("attributesendedAt", new TableInfo.Column("attributesendedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("attributesexternalId", new TableInfo.Column("attributesexternalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("attributesstartedAt", new TableInfo.Column("attributesstartedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("attributestotalDistance", new TableInfo.Column("attributestotalDistance", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("attributesendLocationlatitude", new TableInfo.Column("attributesendLocationlatitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("attributesendLocationlongitude", new TableInfo.Column("attributesendLocationlongitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("attributesendLocationname", new TableInfo.Column("attributesendLocationname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("attributesmodeOfTransportconfidencePercentage", new TableInfo.Column("attributesmodeOfTransportconfidencePercentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("attributesmodeOfTransporttransportType", new TableInfo.Column("attributesmodeOfTransporttransportType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("attributesstartLocationlatitude", new TableInfo.Column("attributesstartLocationlatitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("attributesstartLocationlongitude", new TableInfo.Column("attributesstartLocationlongitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("attributesstartLocationname", new TableInfo.Column("attributesstartLocationname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("relationshipsbusinessbusinessDataid", new TableInfo.Column("relationshipsbusinessbusinessDataid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("relationshipsbusinessbusinessDatatype", new TableInfo.Column("relationshipsbusinessbusinessDatatype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("relationshipsidentityidentityDataid", new TableInfo.Column("relationshipsidentityidentityDataid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("relationshipsidentityidentityDatatype", new TableInfo.Column("relationshipsidentityidentityDatatype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("relationshipssegmentslinksselfhref", new TableInfo.Column("relationshipssegmentslinksselfhref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrips = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrips = new HashSet<TableInfo.Index>(1);
        // Expects the unique serverId index on trips; it allows many NULLs but no repeated
        // non-null value.
        _indicesTrips.add(new TableInfo.Index("index_trips_serverId", true, Arrays.asList("serverId")));
        final TableInfo _infoTrips = new TableInfo("trips", _columnsTrips, _foreignKeysTrips, _indicesTrips);
        final TableInfo _existingTrips = TableInfo.read(_db, "trips");
        if (!_infoTrips.equals(_existingTrips)) {
          return new RoomOpenHelper.ValidationResult(false, "trips(com.evvivel.core_db.entities.enzo.TripData).\n"
                  + " Expected:\n" + _infoTrips + "\n"
                  + " Found:\n" + _existingTrips);
        }
        final HashMap<String, TableInfo.Column> _columnsSegment = new HashMap<String, TableInfo.Column>(22);
        // Segment.localId has notNull false and position 1, matching AUTOINCREMENT declared
        // without NOT NULL.
        _columnsSegment.put("localId", new TableInfo.Column("localId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // tripId and tripServerId are both nullable and carry no foreign key, so a segment can be
        // stored before its trip is known.
        _columnsSegment.put("tripId", new TableInfo.Column("tripId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("tripServerId", new TableInfo.Column("tripServerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("relationships_businessbusinessDataid", new TableInfo.Column("relationships_businessbusinessDataid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("relationships_businessbusinessDatatype", new TableInfo.Column("relationships_businessbusinessDatatype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("relationships_identityidentityDataid", new TableInfo.Column("relationships_identityidentityDataid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("relationships_identityidentityDatatype", new TableInfo.Column("relationships_identityidentityDatatype", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("relationships_segmentslinksselfhref", new TableInfo.Column("relationships_segmentslinksselfhref", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("attributes_distanceUnit", new TableInfo.Column("attributes_distanceUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("attributes_endedAt", new TableInfo.Column("attributes_endedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("attributes_startedAt", new TableInfo.Column("attributes_startedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("attributes_distance", new TableInfo.Column("attributes_distance", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("attributes_endLocation_latitude", new TableInfo.Column("attributes_endLocation_latitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("attributes_endLocation_longitude", new TableInfo.Column("attributes_endLocation_longitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("attributes_endLocation_name", new TableInfo.Column("attributes_endLocation_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("attributes_modeOfTransport_confidencePercentage", new TableInfo.Column("attributes_modeOfTransport_confidencePercentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("attributes_modeOfTransport_transportType", new TableInfo.Column("attributes_modeOfTransport_transportType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("attributes_startLocation_latitude", new TableInfo.Column("attributes_startLocation_latitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("attributes_startLocation_longitude", new TableInfo.Column("attributes_startLocation_longitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSegment.put("attributes_startLocation_name", new TableInfo.Column("attributes_startLocation_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSegment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSegment = new HashSet<TableInfo.Index>(1);
        // Expects the unique serverId index on Segment, under its own name.
        _indicesSegment.add(new TableInfo.Index("index_Segment_serverId", true, Arrays.asList("serverId")));
        final TableInfo _infoSegment = new TableInfo("Segment", _columnsSegment, _foreignKeysSegment, _indicesSegment);
        final TableInfo _existingSegment = TableInfo.read(_db, "Segment");
        if (!_infoSegment.equals(_existingSegment)) {
          return new RoomOpenHelper.ValidationResult(false, "Segment(com.evvivel.core_db.entities.enzo.Segment).\n"
                  + " Expected:\n" + _infoSegment + "\n"
                  + " Found:\n" + _existingSegment);
        }
        final HashMap<String, TableInfo.Column> _columnsSummaryReport = new HashMap<String, TableInfo.Column>(7);
        // year is not-null and the only key column, so each year maps to one summary row.
        _columnsSummaryReport.put("year", new TableInfo.Column("year", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSummaryReport.put("distanceUnit", new TableInfo.Column("distanceUnit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSummaryReport.put("totalDistancesByCategory", new TableInfo.Column("totalDistancesByCategory", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // potentialDeduction and the distance columns below are not-null REAL values.
        _columnsSummaryReport.put("potentialDeduction", new TableInfo.Column("potentialDeduction", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSummaryReport.put("businessDistance", new TableInfo.Column("businessDistance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSummaryReport.put("personalDistance", new TableInfo.Column("personalDistance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSummaryReport.put("uncategorizedDistance", new TableInfo.Column("uncategorizedDistance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSummaryReport = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSummaryReport = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSummaryReport = new TableInfo("summaryReport", _columnsSummaryReport, _foreignKeysSummaryReport, _indicesSummaryReport);
        final TableInfo _existingSummaryReport = TableInfo.read(_db, "summaryReport");
        if (!_infoSummaryReport.equals(_existingSummaryReport)) {
          return new RoomOpenHelper.ValidationResult(false, "summaryReport(com.evvivel.core_db.entities.enzo.SummaryReport).\n"
                  + " Expected:\n" + _infoSummaryReport + "\n"
                  + " Found:\n" + _existingSummaryReport);
        }
        // Reached only when all 36 tables matched, so the result is valid and carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "28443b1c416fe248e3eac10c842eaf79", "d5a2346ec9d60cb979a9a1ae540f202b");
    // The database name comes from the configuration; SupportSQLiteOpenHelper treats a null name
    // as an in-memory database. The callback built above is attached here, so every open of this
    // helper runs the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration builds the helper. The file itself is opened later, on the
    // first getWritableDatabase or getReadableDatabase call, and that first call triggers create,
    // migrate or validate.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Tells Room which tables to watch. Observers of a table hear about writes to it through this
   * tracker, so a table missing from the list would never notify anyone.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS shadow tables and no views whose base tables need
    // mapping.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The 36 names must match the CREATE TABLE names exactly, including the lowercase transitions,
    // segments, trips and summaryReport. Segment and segments are two separate entries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Expense","Client","LateReminder","Category","Spending","SpendingParentCategoryData","SpendingCategoryData","ProfitLoss","ProfitLossData","Summary","QuantitativeAmount","NotificationActor","Notification","TimeEntry","Payment","Invoice","Line","Attachment","PaymentSchedule","Estimate","Section","Tax","Item","Task","Project","Service","AllowedGateway","Avatar","Vendor","Receipt","Currency","transitions","segments","trips","Segment","summaryReport");
  }

  /**
   * Removes every row from all 36 tables in one transaction and then compacts the file. Row
   * deletes do not reset the AUTOINCREMENT counters kept by SQLite, so new ids continue after the
   * old highest values. room_master_table is not touched, so the identity row stays in place.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries,
    // because the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    // Uses the writable database from the open helper, which opens the file if needed.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction: either every table is emptied or, if any DELETE throws,
      // none of them are.
      super.beginTransaction();
      // The order of deletes does not matter for constraints, since no table declares a foreign
      // key.
      _db.execSQL("DELETE FROM `Expense`");
      _db.execSQL("DELETE FROM `Client`");
      _db.execSQL("DELETE FROM `LateReminder`");
      _db.execSQL("DELETE FROM `Category`");
      _db.execSQL("DELETE FROM `Spending`");
      _db.execSQL("DELETE FROM `SpendingParentCategoryData`");
      _db.execSQL("DELETE FROM `SpendingCategoryData`");
      _db.execSQL("DELETE FROM `ProfitLoss`");
      _db.execSQL("DELETE FROM `ProfitLossData`");
      _db.execSQL("DELETE FROM `Summary`");
      _db.execSQL("DELETE FROM `QuantitativeAmount`");
      _db.execSQL("DELETE FROM `NotificationActor`");
      _db.execSQL("DELETE FROM `Notification`");
      _db.execSQL("DELETE FROM `TimeEntry`");
      _db.execSQL("DELETE FROM `Payment`");
      _db.execSQL("DELETE FROM `Invoice`");
      _db.execSQL("DELETE FROM `Line`");
      _db.execSQL("DELETE FROM `Attachment`");
      _db.execSQL("DELETE FROM `PaymentSchedule`");
      _db.execSQL("DELETE FROM `Estimate`");
      _db.execSQL("DELETE FROM `Section`");
      _db.execSQL("DELETE FROM `Tax`");
      _db.execSQL("DELETE FROM `Item`");
      _db.execSQL("DELETE FROM `Task`");
      _db.execSQL("DELETE FROM `Project`");
      _db.execSQL("DELETE FROM `Service`");
      _db.execSQL("DELETE FROM `AllowedGateway`");
      _db.execSQL("DELETE FROM `Avatar`");
      _db.execSQL("DELETE FROM `Vendor`");
      _db.execSQL("DELETE FROM `Receipt`");
      _db.execSQL("DELETE FROM `Currency`");
      _db.execSQL("DELETE FROM `transitions`");
      _db.execSQL("DELETE FROM `segments`");
      _db.execSQL("DELETE FROM `trips`");
      _db.execSQL("DELETE FROM `Segment`");
      _db.execSQL("DELETE FROM `summaryReport`");
      // Marks success only after the last DELETE. An exception before this line lets
      // endTransaction roll back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back the transaction. Room's own transaction handling then notifies the
      // invalidation tracker, so observers of these tables learn about the deletions.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If an outer transaction is still open,
      // endTransaction leaves inTransaction true and the space is not reclaimed on this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the AvatarDao, built as AvatarDaoImpl on first call and cached in spendingDao. The
   * first check reads the volatile field without locking, so later calls cost one read. The second
   * check inside synchronized(this) means two threads that both saw null still create only one
   * instance. Every getter below follows this pattern.
   */
  @Override
  public AvatarDao getExpenseDao() {
    if (spendingDao != null) {
      return spendingDao;
    } else {
      // Locking on this database object means the DAO getters share one lock; contention only
      // happens while some DAO is being created for the first time.
      synchronized(this) {
        // This second null test is what stops a thread that waited on the lock from replacing an
        // instance another thread has just created.
        if(spendingDao == null) {
          spendingDao = new AvatarDaoImpl(this);
        }
        return spendingDao;
      }
    }
  }

  /**
   * Returns the CategoryDao, creating CategoryDaoImpl with this database on first call and caching
   * it in expenseDao; later calls return the same object.
   */
  @Override
  public CategoryDao getClientDao() {
    if (expenseDao != null) {
      return expenseDao;
    } else {
      synchronized(this) {
        if(expenseDao == null) {
          expenseDao = new CategoryDaoImpl(this);
        }
        return expenseDao;
      }
    }
  }

  /**
   * Returns the ClientDao, created once as ClientDaoImpl and kept in invoiceDao.
   */
  @Override
  public ClientDao getLateReminderDao() {
    if (invoiceDao != null) {
      return invoiceDao;
    } else {
      synchronized(this) {
        if(invoiceDao == null) {
          invoiceDao = new ClientDaoImpl(this);
        }
        return invoiceDao;
      }
    }
  }

  /**
   * Returns the CurrencyDao, created once as CurrencyDaoImpl and kept in avatarDao for every later
   * call.
   */
  @Override
  public CurrencyDao getCategoryDao() {
    if (avatarDao != null) {
      return avatarDao;
    } else {
      synchronized(this) {
        if(avatarDao == null) {
          avatarDao = new CurrencyDaoImpl(this);
        }
        return avatarDao;
      }
    }
  }

  /**
   * Returns the EstimateDao, created once as EstimateDao_Impl and cached in profitLossDao.
   */
  @Override
  public EstimateDao getSpendingDao() {
    if (profitLossDao != null) {
      return profitLossDao;
    } else {
      synchronized(this) {
        if(profitLossDao == null) {
          profitLossDao = new EstimateDao_Impl(this);
        }
        return profitLossDao;
      }
    }
  }

  /**
   * Returns the ExpenseDao, created once as ExpenseDaoImpl and stored in notificationDao.
   */
  @Override
  public ExpenseDao getSpendingParentCategoryDao() {
    if (notificationDao != null) {
      return notificationDao;
    } else {
      synchronized(this) {
        if(notificationDao == null) {
          notificationDao = new ExpenseDaoImpl(this);
        }
        return notificationDao;
      }
    }
  }

  /**
   * Same double-checked pattern as getExpenseDao; the cached instance is shared by all threads
   * once created.
   */
  @Override
  public InvoiceDao getSpendingCategoryDao() {
    if (timeEntryDao != null) {
      return timeEntryDao;
    } else {
      synchronized(this) {
        if(timeEntryDao == null) {
          // getSpendingCategoryDao returns the InvoiceDao, implemented by InvoiceDaoImpl and kept in
          // timeEntryDao.
          timeEntryDao = new InvoiceDaoImpl(this);
        }
        return timeEntryDao;
      }
    }
  }

  /**
   * Returns the ItemDao, built as ItemDaoImpl on first request and cached in segmentDao.
   */
  @Override
  public ItemDao getProfitLossDao() {
    if (segmentDao != null) {
      return segmentDao;
    } else {
      synchronized(this) {
        if(segmentDao == null) {
          segmentDao = new ItemDaoImpl(this);
        }
        return segmentDao;
      }
    }
  }

  /**
   * Returns the LateReminderDao, built as LateReminderDaoImpl once and held in summaryReportDao.
   */
  @Override
  public LateReminderDao getProfitLossDataDao() {
    if (summaryReportDao != null) {
      return summaryReportDao;
    } else {
      synchronized(this) {
        if(summaryReportDao == null) {
          summaryReportDao = new LateReminderDaoImpl(this);
        }
        return summaryReportDao;
      }
    }
  }

  /**
   * Returns the NotificationDao, built as NotificationDao2 on first call and held in
   * attachmentDao.
   */
  @Override
  public NotificationDao getSummaryDao() {
    if (attachmentDao != null) {
      return attachmentDao;
    } else {
      synchronized(this) {
        if(attachmentDao == null) {
          attachmentDao = new NotificationDao2(this);
        }
        return attachmentDao;
      }
    }
  }

  /**
   * Returns the PaymentDao, built as PaymentDaoImpl once and cached in clientDao.
   */
  @Override
  public PaymentDao getQuantitativeAmountDao() {
    if (clientDao != null) {
      return clientDao;
    } else {
      synchronized(this) {
        if(clientDao == null) {
          clientDao = new PaymentDaoImpl(this);
        }
        return clientDao;
      }
    }
  }

  /**
   * Returns the ProfitLossDao, built as ProfitLossDaoImpl on first call and cached in taxDao.
   */
  @Override
  public ProfitLossDao getNotificationActorDao() {
    if (taxDao != null) {
      return taxDao;
    } else {
      synchronized(this) {
        if(taxDao == null) {
          taxDao = new ProfitLossDaoImpl(this);
        }
        return taxDao;
      }
    }
  }

  /**
   * Returns the ProjectDao, built as ProjectDao2 once and stored in summaryDao.
   */
  @Override
  public ProjectDao getNotificationDao() {
    if (summaryDao != null) {
      return summaryDao;
    } else {
      synchronized(this) {
        if(summaryDao == null) {
          summaryDao = new ProjectDao2(this);
        }
        return summaryDao;
      }
    }
  }

  /**
   * Returns the ReceiptDao, built as ReceiptDao2 on first request and kept in itemDao.
   */
  @Override
  public ReceiptDao getTimeEntryDao() {
    if (itemDao != null) {
      return itemDao;
    } else {
      synchronized(this) {
        if(itemDao == null) {
          itemDao = new ReceiptDao2(this);
        }
        return itemDao;
      }
    }
  }

  /**
   * Returns the SpendingDao, built as SpendingDao2 once and cached in lineDao.
   */
  @Override
  public SpendingDao getPaymentDao() {
    if (lineDao != null) {
      return lineDao;
    } else {
      synchronized(this) {
        if(lineDao == null) {
          lineDao = new SpendingDao2(this);
        }
        return lineDao;
      }
    }
  }

  /**
   * Returns the SummaryDao, built as SummaryDaoImpl on first call and kept in estimateDao.
   */
  @Override
  public SummaryDao getInvoiceDao() {
    if (estimateDao != null) {
      return estimateDao;
    } else {
      synchronized(this) {
        if(estimateDao == null) {
          estimateDao = new SummaryDaoImpl(this);
        }
        return estimateDao;
      }
    }
  }

  /**
   * Returns the SummaryReportDao, built as SummaryReportDaoImpl once and cached in currencyDao.
   */
  @Override
  public SummaryReportDao getLineDao() {
    if (currencyDao != null) {
      return currencyDao;
    } else {
      synchronized(this) {
        if(currencyDao == null) {
          currencyDao = new SummaryReportDaoImpl(this);
        }
        return currencyDao;
      }
    }
  }

  /**
   * Returns the TaskDao, built as TaskDaoImpl on first request and stored in receiptDao.
   */
  @Override
  public TaskDao getAttachmentDao() {
    if (receiptDao != null) {
      return receiptDao;
    } else {
      synchronized(this) {
        if(receiptDao == null) {
          receiptDao = new TaskDaoImpl(this);
        }
        return receiptDao;
      }
    }
  }

  /**
   * Returns the TaxDao, built as TaxDaoImpl once and held in paymentDao.
   */
  @Override
  public TaxDao getPaymentScheduleDao() {
    if (paymentDao != null) {
      return paymentDao;
    } else {
      synchronized(this) {
        if(paymentDao == null) {
          paymentDao = new TaxDaoImpl(this);
        }
        return paymentDao;
      }
    }
  }

  /**
   * Returns the TimeEntryDao, built as TimeEntryDaoImpl on first call and cached in tripDao.
   */
  @Override
  public TimeEntryDao getEstimateDao() {
    if (tripDao != null) {
      return tripDao;
    } else {
      synchronized(this) {
        if(tripDao == null) {
          tripDao = new TimeEntryDaoImpl(this);
        }
        return tripDao;
      }
    }
  }

  /**
   * Returns the TransitionEventDao, built as TransitionEventDaoImpl once and kept in serviceDao.
   */
  @Override
  public TransitionEventDao getSectionDao() {
    if (serviceDao != null) {
      return serviceDao;
    } else {
      synchronized(this) {
        if(serviceDao == null) {
          serviceDao = new TransitionEventDaoImpl(this);
        }
        return serviceDao;
      }
    }
  }

  /**
   * Returns the TripDao, built as TripDaoImpl on first request and cached in locationDao.
   */
  @Override
  public TripDao getTaxDao() {
    if (locationDao != null) {
      return locationDao;
    } else {
      synchronized(this) {
        if(locationDao == null) {
          locationDao = new TripDaoImpl(this);
        }
        return locationDao;
      }
    }
  }

  /**
   * Returns the SegmentDao, built as SegmentDaoImpl once and held in taskDao.
   */
  @Override
  public SegmentDao getItemDao() {
    if (taskDao != null) {
      return taskDao;
    } else {
      synchronized(this) {
        if(taskDao == null) {
          taskDao = new SegmentDaoImpl(this);
        }
        return taskDao;
      }
    }
  }

  /**
   * Returns the VendorDao, built as VendorDaoImpl on first call and cached in vendorDao; it is the
   * last of the 24 lazily created DAOs.
   */
  @Override
  public VendorDao getTaskDao() {
    if (vendorDao != null) {
      return vendorDao;
    } else {
      synchronized(this) {
        if(vendorDao == null) {
          vendorDao = new VendorDaoImpl(this);
        }
        return vendorDao;
      }
    }
  }
}
