/*
 * Stores invoices and their child records in SQLite through Room, and reads invoices back as
 * InvoiceModel objects that carry six child lists and an optional late-fee object. Writes go
 * through insertion adapters and shared DELETE statements that the constructor builds once. Each
 * adapter's bind routine maps entity getters to numbered placeholders, and each delete is
 * acquired, bound, run inside a transaction and released. Reads run one parent query and walk the
 * cursor once to register every invoice id in six maps; the private load methods then fill those
 * maps with one IN query per child table, and a second walk over the rewound cursor builds the
 * models. Every insert and delete opens its own transaction, as do getInvoices, findInvoiceById
 * and the three methods that wrap the superclass, while the remaining reads run without one.
 */
package com.evvivel.core_db.db.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvivel.core_db.db.AppDatabase;
import com.evvivel.core_db.entities.converters.ArrayIntConverter;
import com.evvivel.core_db.entities.converters.BigDecimalConverter;
import com.evvivel.core_db.entities.converters.IntegerListConverter;
import com.evvivel.core_db.entities.converters.PresentationConverter;
import com.evvivel.core_db.entities.converters.ShortDateConverter;
import com.evvivel.core_db.entities.converters.StringToFormatWithoutTimeZoneDateConverter;
import com.evvivel.core_db.entities.converters.StringToShortDateConverter;
import com.evvivel.core_db.entities.evolve.AllowedGateway;
import com.evvivel.core_db.entities.evolve.Amount;
import com.evvivel.core_db.entities.evolve.Attachment;
import com.evvivel.core_db.entities.evolve.Invoice;
import com.evvivel.core_db.entities.evolve.LateFee;
import com.evvivel.core_db.entities.evolve.LateReminder;
import com.evvivel.core_db.entities.evolve.Line;
import com.evvivel.core_db.entities.evolve.Payment;
import com.evvivel.core_db.entities.evolve.PaymentSchedule;
import com.evvivel.core_db.model.AttachmentModel;
import com.evvivel.core_db.model.GatewayModel;
import com.evvivel.core_db.model.InvoiceModel;
import com.evvivel.core_db.model.LateFeeModel;
import com.evvivel.core_db.model.LateReminderModel;
import com.evvivel.core_db.model.LineModel;
import com.evvivel.core_db.model.Payment2;
import com.evvivel.core_db.model.PaymentScheduleModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Every field is final and assigned during construction, so each adapter and statement exists
 * before any DAO method can run. The only state that changes between calls is inside the Room
 * statement objects, which hold on to their compiled SQL and to the values last bound to it.
 */
public final class InvoiceDaoImpl extends InvoiceDao {
  /**
   * The four converter fields are instances and are used only when reading rows back. The bind
   * routines call static methods on PresentationConverter, BigDecimalConverter and
   * ArrayIntConverter instead, so no write path depends on these objects. This one turns the
   * stored text of a line's modern_time_entries column into a List of Integer inside loadLines.
   */
  private final IntegerListConverter integerListConverter = new IntegerListConverter();
  /**
   * Turns stored text into the model's date values for the invoice columns due_date and date_paid,
   * and for a payment's date column in loadPayments. A null string from the cursor is passed
   * straight to it, so whatever it does with null decides what the model receives.
   */
  private final ShortDateConverter shortDateConverter = new ShortDateConverter();
  /**
   * Used for the invoice columns create_date and updated in all four invoice readers. Those two
   * columns go through a different converter class from due_date and date_paid, so changing one
   * class leaves the other columns' parsing as it is.
   */
  private final StringToShortDateConverter stringToShortDateConverter = new StringToShortDateConverter();
  /**
   * Reads only the invoice created_at column, once in each of the four invoice readers, and is the
   * sole user of this converter class in the DAO.
   */
  private final StringToFormatWithoutTimeZoneDateConverter stringToFormatWithoutTimeZoneDateConverter = new StringToFormatWithoutTimeZoneDateConverter();
  /**
   * Every adapter, shared statement, query and transaction in this class runs against this
   * database. The constructor receives an AppDatabase but keeps it as the RoomDatabase base type,
   * because every call made here is defined on that base type.
   */
  private final RoomDatabase __db;
  /**
   * Holds the Invoice INSERT OR REPLACE statement and its 66-column bind routine. Being private,
   * it is reached only through insert and insertAll. A row that collides with an existing key
   * replaces that row instead of failing the insert.
   */
  private final EntityInsertionAdapter<Invoice> __insertionAdapterOfInvoice;
  /**
   * Line adapter, reached only through insertLines. Its statement passes the id through nullif, so
   * an id of 0 is written as NULL.
   */
  private final EntityInsertionAdapter<Line> __insertionAdapterOfLine;
  /**
   * Attachment adapter, reached only through insertAttachments. The attachment, invoice and
   * estimate ids are bound from their int values.
   */
  private final EntityInsertionAdapter<Attachment> __insertionAdapterOfAttachment;
  /**
   * PaymentSchedule adapter, reached only through insertPaymentSchedules. The schedule's two
   * embedded Amount objects fill its last four columns.
   */
  private final EntityInsertionAdapter<PaymentSchedule> __insertionAdapterOfPaymentSchedule;
  /**
   * AllowedGateway adapter, reached only through insertAllowedGateways, which hands it an array
   * rather than a List.
   */
  private final EntityInsertionAdapter<AllowedGateway> __insertionAdapterOfAllowedGateway;
  /**
   * LateReminder adapter, reached only through insertLateReminders. Like the Line adapter, it
   * turns an id of 0 into NULL through nullif.
   */
  private final EntityInsertionAdapter<LateReminder> __insertionAdapterOfLateReminder;
  /**
   * Each SharedSQLiteStatement wraps one fixed DELETE. acquire hands out a compiled statement that
   * is kept for reuse, but only while the previous caller has released it; without a release every
   * later call compiles a fresh statement, so each delete method releases in a finally block. The
   * five by-invoice statements take one parameter matched against the child table's invoiceid.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllowedGatewaysByInvoiceId;
  private final SharedSQLiteStatement __preparedStmtOfDeletePaymentSchedulesByInvoiceId;
  private final SharedSQLiteStatement __preparedStmtOfDeleteLateRemindersByInvoiceId;
  private final SharedSQLiteStatement __preparedStmtOfDeleteLinesByInvoiceId;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAttachmentsByInvoiceId;
  /**
   * Removes every invoice row, with no WHERE clause. The statement names only the invoice table,
   * so lines, attachments and the other child rows are not removed by it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllInvoices;
  /**
   * Matches invoices on customerid, bound as a long from the int argument of
   * deleteInvoicesByClientId.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteInvoicesByCustomerId;
  /**
   * Matches invoices on the id column, which is also the column the readers use as the key for
   * child rows.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteInvoiceById;

  /**
   * Calls super with the database first, then builds every adapter and statement. None of them
   * compiles its SQL here, because a SharedSQLiteStatement compiles on its first acquire, so
   * construction does no database work. The fields must all be set here since they are final and
   * every method depends on them.
   */
  public InvoiceDaoImpl(final AppDatabase __db) {
    super(__db);
    this.__db = __db;
    this.__insertionAdapterOfInvoice = new EntityInsertionAdapter<Invoice>(__db) {
      @Override
      public String createQuery() {
        // Lists 66 columns and 66 placeholders. Placeholder n receives whatever bind puts at index
        // n, so a new column must be added to this list and to bind at the same position. Under OR
        // REPLACE a key conflict deletes the stored row and inserts this one, so fields that are
        // null on the new entity overwrite the stored values with NULL.
        return "INSERT OR REPLACE INTO `Invoice` (`invoiceid`,`invoice_number`,`accounting_systemid`,`display_status`,`vat_number`,`description`,`last_order_status`,`estimateid`,`due_date`,`v3_status`,`deposit_status`,`date_paid`,`accountid`,`show_attachments`,`vat_name`,`address`,`presentation`,`create_date`,`created_at`,`notes`,`terms`,`currency_code`,`street`,`city`,`province`,`country`,`language`,`fname`,`lname`,`organization`,`current_organization`,`deposit_percentage`,`customerid`,`po_number`,`discount_value`,`template`,`due_offset_days`,`id`,`updated`,`vis_state`,`amount`,`code`,`paid_amount`,`paid_code`,`outstanding_amount`,`outstanding_code`,`late_fee_compounded_tax`,`late_fee_days`,`late_fee_enabled`,`late_fee_first_tax_name`,`late_fee_first_tax_percent`,`late_fee_second_tax_name`,`late_fee_second_tax_percent`,`late_fee_repeat`,`late_fee_type`,`late_fee_value`,`late_fee_created_at`,`late_fee_userid`,`late_fee_invoiceid`,`late_fee_id`,`late_fee_updated`,`late_fee_vis_state`,`discount_total_amount`,`discount_total_code`,`deposit_amount_amount`,`deposit_amount_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invoice value) {
        if(value.getInvoiceid() == null) {
          stmt.bindNull(1);
        } else {
          // The boxed id is unboxed for bindLong only after the null check above, so a null id
          // never reaches the unboxing.
          stmt.bindLong(1, value.getInvoiceid());
        }

        if(value.getInvoiceNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInvoiceNumber());
        }

        if(value.getAccountId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccountId());
        }

        if(value.getDisplayStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayStatus());
        }

        if(value.getVatNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVatNumber());
        }

        if(value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }

        if(value.getLastOrderStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastOrderStatus());
        }

        if(value.getEstimateid() == null) {
          stmt.bindNull(8);
        } else {
          // estimateid, customerid and due_offset_days are written as integers through longValue.
          // Text fields such as id, accountid and the dates go in with bindString.
          stmt.bindLong(8, value.getEstimateid().longValue());
        }

        if(value.getDueDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDueDate());
        }

        if(value.getV3Status() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getV3Status());
        }

        if(value.getDepositStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDepositStatus());
        }

        if(value.getDatePaid() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDatePaid());
        }

        if(value.getAccountid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAccountid());
        }

        if(value.getShowAttachments() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getShowAttachments());
        }

        if(value.getVatName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVatName());
        }

        if(value.getAddress() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAddress());
        }

        String _tmp;
        // The presentation object is turned into text by the static converter. A null result,
        // whether from a null presentation or from the converter itself, becomes NULL in column
        // 17.
        _tmp = PresentationConverter.fromPresentationToString(value.getPresentation());
        if(_tmp == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp);
        }

        if(value.getCreateDate() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCreateDate());
        }

        if(value.getCreatedAt() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCreatedAt());
        }

        if(value.getNotes() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getNotes());
        }

        if(value.getTerms() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getTerms());
        }

        if(value.getCurrencyCode() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getCurrencyCode());
        }

        if(value.getStreet() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getStreet());
        }

        if(value.getCity() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCity());
        }

        if(value.getProvince() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getProvince());
        }

        if(value.getCountry() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCountry());
        }

        if(value.getLanguage() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getLanguage());
        }

        if(value.getFname() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getFname());
        }

        if(value.getLname() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getLname());
        }

        if(value.getOrganization() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getOrganization());
        }

        if(value.getCurrentOrganization() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getCurrentOrganization());
        }

        String _tmp_1;
        // Decimal fields are written as the converter's String result with bindString, so
        // deposit_percentage and the money columns hold text rather than floating-point values.
        // The readers turn that text back with BigDecimalConverter.fromString.
        _tmp_1 = BigDecimalConverter.toBigDecimal(value.getDepositPercentage());
        if(_tmp_1 == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, _tmp_1);
        }

        if(value.getCustomerid() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.getCustomerid().longValue());
        }

        if(value.getPoNumber() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getPoNumber());
        }

        String _tmp_2;
        _tmp_2 = BigDecimalConverter.toBigDecimal(value.getDiscountValue());
        if(_tmp_2 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, _tmp_2);
        }

        if(value.getTemplate() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getTemplate());
        }

        if(value.getDueOffsetDays() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.getDueOffsetDays().longValue());
        }

        if(value.getId() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getId());
        }

        if(value.getUpdated() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getUpdated());
        }

        if(value.getVisState() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getVisState());
        }

        // Each embedded Amount fills two adjacent columns, its number and its code. A null Amount
        // nulls both columns; a present Amount whose number is null still writes its code. For
        // example, an Amount with a null number and code "USD" stores NULL in 41 and "USD" in 42.
        Amount _tmpAmount = value.getAmount();
        if(_tmpAmount != null) {
          String _tmp_3;
          _tmp_3 = BigDecimalConverter.toBigDecimal(_tmpAmount.getAmount());
          if(_tmp_3 == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindString(41, _tmp_3);
          }

          if(_tmpAmount.getCode() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmpAmount.getCode());
          }

        } else {
          stmt.bindNull(41);
          stmt.bindNull(42);
        }

        // The paid Amount uses columns 43 and 44 under the same two-column rule.
        Amount _tmpPaid = value.getPaid();
        if(_tmpPaid != null) {
          String _tmp_4;
          _tmp_4 = BigDecimalConverter.toBigDecimal(_tmpPaid.getAmount());
          if(_tmp_4 == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmp_4);
          }

          if(_tmpPaid.getCode() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmpPaid.getCode());
          }

        } else {
          stmt.bindNull(43);
          stmt.bindNull(44);
        }

        // The outstanding Amount uses columns 45 and 46 the same way.
        Amount _tmpOutstanding = value.getOutstanding();
        if(_tmpOutstanding != null) {
          String _tmp_5;
          _tmp_5 = BigDecimalConverter.toBigDecimal(_tmpOutstanding.getAmount());
          if(_tmp_5 == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmp_5);
          }

          if(_tmpOutstanding.getCode() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmpOutstanding.getCode());
          }

        } else {
          stmt.bindNull(45);
          stmt.bindNull(46);
        }

        // The late fee is flattened into 16 columns, 47 through 62. When the whole object is null,
        // the else branch nulls all 16 so no earlier binding survives. The readers treat a set of
        // late-fee columns that are all NULL as no late fee, so a null LateFee is read back as
        // null.
        LateFee _tmpLateFee = value.getLateFee();
        if(_tmpLateFee != null) {
          Integer _tmp_6;
          if(_tmpLateFee.getCompoundedTaxes() == null) {
            _tmp_6 = null;
          } else {
            // The Boolean flags keep three states on disk: TRUE becomes 1, FALSE becomes 0 and
            // null stays NULL. The invoice readers, however, read a NULL flag back as false
            // whenever they build a late fee at all.
            _tmp_6 = _tmpLateFee.getCompoundedTaxes().booleanValue() ? 1 : 0;
          }

          if(_tmp_6 == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindLong(47, _tmp_6.intValue());
          }

          // days is written through longValue as an integer. A null count stays NULL, and the
          // readers keep it as null.
          if(_tmpLateFee.getDays() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindLong(48, _tmpLateFee.getDays().longValue());
          }

          Integer _tmp_7;
          if(_tmpLateFee.getEnabled() == null) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _tmpLateFee.getEnabled().booleanValue() ? 1 : 0;
          }

          if(_tmp_7 == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindLong(49, _tmp_7.intValue());
          }

          if(_tmpLateFee.getFirstTaxName() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmpLateFee.getFirstTaxName());
          }

          String _tmp_8;
          // Tax percentages go through the same String conversion as the other decimals, and a
          // null percentage becomes NULL.
          _tmp_8 = BigDecimalConverter.toBigDecimal(_tmpLateFee.getFirstTaxPercent());
          if(_tmp_8 == null) {
            stmt.bindNull(51);
          } else {
            stmt.bindString(51, _tmp_8);
          }

          if(_tmpLateFee.getSecondTaxName() == null) {
            stmt.bindNull(52);
          } else {
            stmt.bindString(52, _tmpLateFee.getSecondTaxName());
          }

          String _tmp_9;
          _tmp_9 = BigDecimalConverter.toBigDecimal(_tmpLateFee.getSecondTaxPercent());
          if(_tmp_9 == null) {
            stmt.bindNull(53);
          } else {
            stmt.bindString(53, _tmp_9);
          }

          Integer _tmp_10;
          if(_tmpLateFee.getRepeat() == null) {
            _tmp_10 = null;
          } else {
            _tmp_10 = _tmpLateFee.getRepeat().booleanValue() ? 1 : 0;
          }

          if(_tmp_10 == null) {
            stmt.bindNull(54);
          } else {
            stmt.bindLong(54, _tmp_10.intValue());
          }

          if(_tmpLateFee.getType() == null) {
            stmt.bindNull(55);
          } else {
            stmt.bindString(55, _tmpLateFee.getType());
          }

          String _tmp_11;
          _tmp_11 = BigDecimalConverter.toBigDecimal(_tmpLateFee.getValue());
          if(_tmp_11 == null) {
            stmt.bindNull(56);
          } else {
            stmt.bindString(56, _tmp_11);
          }

          if(_tmpLateFee.getCreatedAt() == null) {
            stmt.bindNull(57);
          } else {
            stmt.bindString(57, _tmpLateFee.getCreatedAt());
          }

          // userid and invoiceid inside the late fee are written as integers. The late fee's own
          // id, updated and vis_state in columns 60 to 62 are written as text.
          if(_tmpLateFee.getUserId() == null) {
            stmt.bindNull(58);
          } else {
            stmt.bindLong(58, _tmpLateFee.getUserId().longValue());
          }

          if(_tmpLateFee.getInvoiceId() == null) {
            stmt.bindNull(59);
          } else {
            stmt.bindLong(59, _tmpLateFee.getInvoiceId().longValue());
          }

          if(_tmpLateFee.getId() == null) {
            stmt.bindNull(60);
          } else {
            stmt.bindString(60, _tmpLateFee.getId());
          }

          if(_tmpLateFee.getUpdated() == null) {
            stmt.bindNull(61);
          } else {
            stmt.bindString(61, _tmpLateFee.getUpdated());
          }

          if(_tmpLateFee.getVisState() == null) {
            stmt.bindNull(62);
          } else {
            stmt.bindString(62, _tmpLateFee.getVisState());
          }

        } else {
          // These 16 calls must cover exactly 47 through 62. Leaving one out would keep a value
          // bound for an earlier invoice in the same insert batch.
          stmt.bindNull(47);
          stmt.bindNull(48);
          stmt.bindNull(49);
          stmt.bindNull(50);
          stmt.bindNull(51);
          stmt.bindNull(52);
          stmt.bindNull(53);
          stmt.bindNull(54);
          stmt.bindNull(55);
          stmt.bindNull(56);
          stmt.bindNull(57);
          stmt.bindNull(58);
          stmt.bindNull(59);
          stmt.bindNull(60);
          stmt.bindNull(61);
          stmt.bindNull(62);
        }

        // The discount total and the deposit amount close the list in columns 63 to 66, with the
        // same two-column rule as the other Amount fields.
        Amount _tmpDiscountTotal = value.getDiscountTotal();
        if(_tmpDiscountTotal != null) {
          String _tmp_12;
          _tmp_12 = BigDecimalConverter.toBigDecimal(_tmpDiscountTotal.getAmount());
          if(_tmp_12 == null) {
            stmt.bindNull(63);
          } else {
            stmt.bindString(63, _tmp_12);
          }

          if(_tmpDiscountTotal.getCode() == null) {
            stmt.bindNull(64);
          } else {
            stmt.bindString(64, _tmpDiscountTotal.getCode());
          }

        } else {
          stmt.bindNull(63);
          stmt.bindNull(64);
        }

        Amount _tmpDepositAmount = value.getDepositAmount();
        if(_tmpDepositAmount != null) {
          String _tmp_13;
          _tmp_13 = BigDecimalConverter.toBigDecimal(_tmpDepositAmount.getAmount());
          if(_tmp_13 == null) {
            stmt.bindNull(65);
          } else {
            stmt.bindString(65, _tmp_13);
          }

          if(_tmpDepositAmount.getCode() == null) {
            stmt.bindNull(66);
          } else {
            stmt.bindString(66, _tmpDepositAmount.getCode());
          }

        } else {
          stmt.bindNull(65);
          stmt.bindNull(66);
        }

      }
    };
    this.__insertionAdapterOfLine = new EntityInsertionAdapter<Line>(__db) {
      @Override
      public String createQuery() {
        // Lists 25 columns. nullif(?, 0) sends NULL for the first placeholder when the bound id is
        // 0, so a line never given an id is inserted with a NULL id. When id is the table's
        // integer primary key, SQLite then assigns a fresh rowid; a nonzero id replaces any row
        // already holding that id.
        return "INSERT OR REPLACE INTO `Line` (`id`,`taxAmount1`,`taxAmount2`,`taxName1`,`taxName2`,`compounded_tax`,`invoiceid`,`estimateid`,`lineid`,`expenseid`,`taskno`,`date`,`modern_time_entries`,`modern_project_id`,`name`,`description`,`type`,`qty`,`updated`,`vis_state`,`billable`,`amount`,`code`,`unit_cost_amount`,`unit_cost_code`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Line value) {
        // The id goes to bindLong with no null check. The nullif in the SQL is what handles the 0
        // case.
        stmt.bindLong(1, value.getId());
        String _tmp;
        _tmp = BigDecimalConverter.toBigDecimal(value.getTaxAmount1());
        if(_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }

        String _tmp_1;
        _tmp_1 = BigDecimalConverter.toBigDecimal(value.getTaxAmount2());
        if(_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }

        if(value.getTaxName1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTaxName1());
        }

        if(value.getTaxName2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTaxName2());
        }

        Integer _tmp_2;
        if(value.getCompoundedTax() == null) {
          _tmp_2 = null;
        } else {
          // compounded_tax follows the same three-state rule as the invoice flags: 1, 0 or NULL.
          _tmp_2 = value.getCompoundedTax().booleanValue() ? 1 : 0;
        }

        if(_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2.intValue());
        }

        if(value.getInvoiceid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getInvoiceid().longValue());
        }

        if(value.getEstimateid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getEstimateid().longValue());
        }

        if(value.getLineid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getLineid().longValue());
        }

        if(value.getExpenseid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getExpenseid().longValue());
        }

        if(value.getTaskno() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getTaskno().longValue());
        }

        if(value.getDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDate());
        }

        String _tmp_3;
        // The time-entry array is stored as the text that ArrayIntConverter produces. loadLines
        // reads that column back through integerListConverter.toIntegerList, so the two converters
        // have to agree on the text format.
        _tmp_3 = ArrayIntConverter.fromIntArray(value.getTimeEntries());
        if(_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }

        if(value.getModernProjectId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getModernProjectId().longValue());
        }

        if(value.getName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getName());
        }

        if(value.getDescription() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDescription());
        }

        if(value.getType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getType());
        }

        String _tmp_4;
        // qty is written as text like the other decimals, and a null quantity becomes NULL.
        _tmp_4 = BigDecimalConverter.toBigDecimal(value.getQty());
        if(_tmp_4 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_4);
        }

        if(value.getUpdated() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUpdated());
        }

        if(value.getVisState() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getVisState().longValue());
        }

        Integer _tmp_5;
        if(value.getBillable() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getBillable().booleanValue() ? 1 : 0;
        }

        if(_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_5.intValue());
        }

        // The line amount and unit cost fill the last four columns, 22 to 25, each as a number and
        // a code. Both columns of a pair are NULL when that Amount is null.
        Amount _tmpAmount = value.getAmount();
        if(_tmpAmount != null) {
          String _tmp_6;
          _tmp_6 = BigDecimalConverter.toBigDecimal(_tmpAmount.getAmount());
          if(_tmp_6 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmp_6);
          }

          if(_tmpAmount.getCode() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpAmount.getCode());
          }

        } else {
          stmt.bindNull(22);
          stmt.bindNull(23);
        }

        Amount _tmpUnitCost = value.getUnitCost();
        if(_tmpUnitCost != null) {
          String _tmp_7;
          _tmp_7 = BigDecimalConverter.toBigDecimal(_tmpUnitCost.getAmount());
          if(_tmp_7 == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmp_7);
          }

          if(_tmpUnitCost.getCode() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpUnitCost.getCode());
          }

        } else {
          stmt.bindNull(24);
          stmt.bindNull(25);
        }

      }
    };
    this.__insertionAdapterOfAttachment = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        // Six columns, with a plain placeholder for attachmentid. Unlike Line, an id of 0 is
        // stored as 0, and a null attachment id is stored as NULL.
        return "INSERT OR REPLACE INTO `Attachment` (`attachmentid`,`jwt`,`expenseid`,`media_type`,`invoiceid`,`estimateid`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        if(value.getAttachmentId() == null) {
          stmt.bindNull(1);
        } else {
          // The boxed ids are narrowed with intValue before bindLong widens them back to long, so
          // only values within int range reach the column.
          stmt.bindLong(1, value.getAttachmentId().intValue());
        }

        if(value.getAttachmentPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAttachmentPath());
        }

        // expenseid is bound with no null check, so whatever getExpenseId returns is written as a
        // number.
        stmt.bindLong(3, value.getExpenseId());
        if(value.getMediaType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMediaType());
        }

        if(value.getInvoiceid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getInvoiceid().intValue());
        }

        if(value.getEstimateId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getEstimateId().intValue());
        }

      }
    };
    this.__insertionAdapterOfPaymentSchedule = new EntityInsertionAdapter<PaymentSchedule>(__db) {
      @Override
      public String createQuery() {
        // Nine columns. invoiceid is bound as text here, and the schedule's two Amount objects
        // fill columns 6 to 9.
        return "INSERT OR REPLACE INTO `PaymentSchedule` (`scheduleid`,`status`,`due_date`,`payment_number`,`invoiceid`,`payable_amount`,`payable_code`,`amount`,`code`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaymentSchedule value) {
        if(value.getScheduleId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getScheduleId().intValue());
        }

        if(value.getStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStatus());
        }

        if(value.getDueDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDueDate());
        }

        // payment_number has no null check and is always written as a number.
        stmt.bindLong(4, value.getPaymentNumber());
        if(value.getInvoiceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInvoiceId());
        }

        // A null payable amount nulls columns 6 and 7. A present one with a null number still
        // keeps its code in column 7.
        Amount _tmpPayableAmount = value.getPayableAmount();
        if(_tmpPayableAmount != null) {
          String _tmp;
          _tmp = BigDecimalConverter.toBigDecimal(_tmpPayableAmount.getAmount());
          if(_tmp == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmp);
          }

          if(_tmpPayableAmount.getCode() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpPayableAmount.getCode());
          }

        } else {
          stmt.bindNull(6);
          stmt.bindNull(7);
        }

        Amount _tmpAmount = value.getAmount();
        if(_tmpAmount != null) {
          String _tmp_1;
          _tmp_1 = BigDecimalConverter.toBigDecimal(_tmpAmount.getAmount());
          if(_tmp_1 == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmp_1);
          }

          if(_tmpAmount.getCode() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpAmount.getCode());
          }

        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
        }

      }
    };
    this.__insertionAdapterOfAllowedGateway = new EntityInsertionAdapter<AllowedGateway>(__db) {
      @Override
      public String createQuery() {
        // Seven columns: allowedid, id and gatewayid are integers, while connectionid,
        // gateway_name and invoiceid are text.
        return "INSERT OR REPLACE INTO `AllowedGateway` (`allowedid`,`id`,`gatewayid`,`connectionid`,`gateway_name`,`invoiceid`,`tos_accepted`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AllowedGateway value) {
        if(value.getAllowedId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getAllowedId().intValue());
        }

        if(value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId().intValue());
        }

        if(value.getGatewayId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getGatewayId().intValue());
        }

        if(value.getConnectionId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConnectionId());
        }

        if(value.getGatewayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGatewayName());
        }

        if(value.getInvoiceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInvoiceId());
        }

        // tos_accepted is written as 1 or 0, with no NULL case. loadAllowedGateways reads any
        // nonzero value back as true.
        stmt.bindLong(7, value.getTosAccepted()?1:0);
      }
    };
    this.__insertionAdapterOfLateReminder = new EntityInsertionAdapter<LateReminder>(__db) {
      @Override
      public String createQuery() {
        // Twelve columns. As with Line, nullif turns an id of 0 into NULL, so when id is the
        // table's integer key a reminder without an id receives a new one.
        return "INSERT OR REPLACE INTO `LateReminder` (`id`,`body`,`created_at`,`delay`,`enabled`,`position`,`subject`,`updated_at`,`days`,`invoiceid`,`userid`,`updated`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LateReminder value) {
        // The id goes in unchecked; 0 is the value the nullif above replaces with NULL.
        stmt.bindLong(1, value.getId());
        if(value.getBody() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBody());
        }

        if(value.getCreatedAt() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreatedAt());
        }

        if(value.getDelay() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDelay().longValue());
        }

        Integer _tmp;
        if(value.getEnabled() == null) {
          _tmp = null;
        } else {
          // enabled is stored as 1, 0 or NULL. loadLateReminders reads NULL back as false.
          _tmp = value.getEnabled().booleanValue() ? 1 : 0;
        }

        if(_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp.intValue());
        }

        if(value.getPosition() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPosition().longValue());
        }

        if(value.getSubject() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubject());
        }

        if(value.getUpdatedAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpdatedAt());
        }

        if(value.getDays() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDays().longValue());
        }

        // invoiceid is written here as an integer through longValue. loadLateReminders later
        // matches it against invoice ids read with getLong.
        if(value.getInvoiceId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getInvoiceId().longValue());
        }

        if(value.getUserId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getUserId().longValue());
        }

        if(value.getUpdated() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUpdated());
        }

      }
    };
    // Created but never kept; no method of this DAO uses it.
    new EntityInsertionAdapter<Payment>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Payment` (`invoiceid`,`note`,`date`,`from_credit`,`type`,`clientid`,`id`,`updated`,`vis_state`,`amount`,`code`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Payment value) {
        stmt.bindLong(1, value.getInvoiceId());
        if(value.getNote() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNote());
        }

        if(value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }

        Integer _tmp;
        if(value.getFromCredit() == null) {
          _tmp = null;
        } else {
          _tmp = value.getFromCredit().booleanValue() ? 1 : 0;
        }

        if(_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp.intValue());
        }

        if(value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }

        if(value.getClientid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getClientid().longValue());
        }

        if(value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }

        if(value.getUpdated() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpdated());
        }

        if(value.getVisState() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVisState());
        }

        Amount _tmpAmount = value.getAmount();
        if(_tmpAmount != null) {
          String _tmp_1;
          _tmp_1 = BigDecimalConverter.toBigDecimal(_tmpAmount.getAmount());
          if(_tmp_1 == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp_1);
          }

          if(_tmpAmount.getCode() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpAmount.getCode());
          }

        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
        }

      }
    };
    // Created but never kept; no method of this DAO uses it.
    new EntityDeletionOrUpdateAdapter<Invoice>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Invoice` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Invoice value) {
        if(value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }

      }
    };
    this.__preparedStmtOfDeleteAllowedGatewaysByInvoiceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Table names in SQLite are case-insensitive, so allowedgateway here reaches the
        // AllowedGateway table the adapter writes to. The parameter is bound as text, the same way
        // the adapter stores invoiceid for gateways.
        String _query = "DELETE FROM allowedgateway WHERE invoiceid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePaymentSchedulesByInvoiceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every schedule whose invoiceid equals the bound value. With a NULL parameter no
        // row matches, because NULL compared with = is never true.
        String _query = "DELETE FROM paymentschedule WHERE invoiceid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLateRemindersByInvoiceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same rule for late reminders, whose invoiceid the adapter stores as an integer. When
        // that column has integer affinity, SQLite converts a numeric text parameter such as "42"
        // before comparing, so it matches the stored 42.
        String _query = "DELETE FROM latereminder WHERE invoiceid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLinesByInvoiceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes lines by invoiceid; the same affinity rule applies when lines store invoiceid as
        // a number.
        String _query = "DELETE FROM line WHERE invoiceid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAttachmentsByInvoiceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes the attachments whose invoiceid matches the bound parameter.
        String _query = "DELETE FROM attachment WHERE invoiceid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllInvoices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause every invoice row goes. deleteAllInvoices is the only method that
        // acquires this statement.
        String _query = "DELETE FROM invoice";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInvoicesByCustomerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Filters on customerid alone, so invoices with a NULL customerid are never removed by
        // this statement.
        String _query = "DELETE FROM invoice WHERE customerid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInvoiceById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on id, the column the readers also use to key child rows.
        // deleteInvoiceByServerId binds it as a long.
        String _query = "DELETE FROM invoice WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Fills, in place, the gateway list that the caller already put under each invoice-id key, and
   * returns nothing, so results reach the caller only through those lists. Keys are the text form
   * of invoice ids. An empty map returns at once without running a query.
   */
  private void loadAllowedGateways(ArrayMap<String, ArrayList<GatewayModel>> _map) {
    Set<String> _keySet = _map.keySet();
    if(_keySet.isEmpty()) {
      return;
    }
    // More than 999 keys would need more than 999 bound parameters, over the host-parameter limit
    // that SQLite builds commonly default to. The keys are therefore copied into chunk maps of at
    // most 999, and each chunk is loaded by a recursive call. The chunks hold the caller's own
    // list objects, so filling them fills the caller's map. For 2500 keys the calls get 999, 999
    // and 502 keys.
    if(_map.size() > 999) {
      ArrayMap<String, ArrayList<GatewayModel>> _tmpInnerMap = new ArrayMap<String, ArrayList<GatewayModel>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is loaded at once and replaced by a fresh map. The recursive call sees at
        // most 999 keys and so takes the single-query path below.
        if(_tmpIndex == 999) {
          loadAllowedGateways(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<GatewayModel>>(999);
          _tmpIndex = 0;
        }
      }
      // Loads the remainder. When the key count is an exact multiple of 999, such as 1998, the
      // counter is back at 0 and no extra call is made.
      if(_tmpIndex > 0) {
        loadAllowedGateways(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // invoiceid is selected along with the model fields because each row is routed to a list by
    // that column.
    _stringBuilder.append("SELECT `gatewayid`,`gateway_name`,`allowedid`,`connectionid`,`tos_accepted`,`invoiceid` FROM `AllowedGateway` WHERE `invoiceid` IN (");
    final int _inputSize = _keySet.size();
    // Writes one placeholder per key, for example ?,?,? for three keys, so the number of bindings
    // below must equal the key count.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // Takes a query object from Room's pool, sized for exactly the number of keys.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in keySet order, starting at index 1. A null key would bind NULL, and
    // invoiceid IN (NULL) matches nothing, so such a key would simply keep an empty list.
    for (String _item : _keySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The cursor is not copied; it is read once, straight through.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "invoiceid");
      // Without an invoiceid column no row can be routed, so every list stays as the caller left
      // it.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfGatewayid = CursorUtil.getColumnIndex(_cursor, "gatewayid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "gateway_name");
      final int _cursorIndexOfAllowedId = CursorUtil.getColumnIndex(_cursor, "allowedid");
      final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndex(_cursor, "connectionid");
      final int _cursorIndexOfTosAccepted = CursorUtil.getColumnIndex(_cursor, "tos_accepted");
      while (_cursor.moveToNext()) {
        // A row with a NULL invoiceid belongs to no invoice and is skipped.
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows whose invoiceid text has no list in this map are dropped rather than creating new
        // entries, so only the lists the caller registered are ever filled.
        ArrayList<GatewayModel> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final GatewayModel _item_1;
          _item_1 = new GatewayModel();
          // Each column index is checked for -1, so a missing column leaves that field at the
          // model's default instead of throwing.
          if (_cursorIndexOfGatewayid != -1) {
            final Integer _tmpGatewayId;
            if (_cursor.isNull(_cursorIndexOfGatewayid)) {
              _tmpGatewayId = null;
            } else {
              _tmpGatewayId = _cursor.getInt(_cursorIndexOfGatewayid);
            }
            _item_1.setGatewayId(_tmpGatewayId);
          }
          if (_cursorIndexOfName != -1) {
            final String _tmpName;
            // getString returns null for a NULL column, so the gateway name may be null.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
          }
          if (_cursorIndexOfAllowedId != -1) {
            final Integer _tmpAllowedId;
            if (_cursor.isNull(_cursorIndexOfAllowedId)) {
              _tmpAllowedId = null;
            } else {
              _tmpAllowedId = _cursor.getInt(_cursorIndexOfAllowedId);
            }
            _item_1.setAllowedId(_tmpAllowedId);
          }
          if (_cursorIndexOfConnectionId != -1) {
            final String _tmpConnectionId;
            _tmpConnectionId = _cursor.getString(_cursorIndexOfConnectionId);
            _item_1.setConnectionId(_tmpConnectionId);
          }
          if (_cursorIndexOfTosAccepted != -1) {
            final boolean _tmpTosAccepted;
            final int _tmp;
            // getInt yields 0 for NULL, so a NULL tos_accepted is read as false.
            _tmp = _cursor.getInt(_cursorIndexOfTosAccepted);
            _tmpTosAccepted = _tmp != 0;
            _item_1.setTosAccepted(_tmpTosAccepted);
          }
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed even if building a model throws.
      _cursor.close();
    }
  }

  /**
   * Works like loadAllowedGateways, but the keys are invoice ids held as longs in a
   * LongSparseArray. Rows are matched by the integer value of Attachment.invoiceid, and an empty
   * array returns without a query.
   */
  private void loadAttachments(LongSparseArray<ArrayList<AttachmentModel>> _map) {
    if(_map.isEmpty()) {
      return;
    }
    // Splits the keys into chunks of at most 999 for the same parameter limit. LongSparseArray
    // keeps its keys sorted, so each chunk holds a consecutive run of ids: with 1000 ids, the 999
    // smallest go in one call and the largest goes alone in a second.
    if(_map.size() > 999) {
      LongSparseArray<ArrayList<AttachmentModel>> _tmpInnerMap = new LongSparseArray<ArrayList<AttachmentModel>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == 999) {
          loadAttachments(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<AttachmentModel>>(999);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        loadAttachments(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `attachmentid`,`jwt`,`expenseid`,`invoiceid`,`estimateid`,`media_type` FROM `Attachment` WHERE `invoiceid` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keyAt(i) at index i + 1, so the IN list follows the sorted key order.
    for (int _item = 0; _item < _map.size(); _item++) {
      long _item_1 = _map.keyAt(_item);
      _stmt.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // This lookup serves routing; the second lookup of invoiceid below fills the model's own
      // field.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "invoiceid");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndex(_cursor, "attachmentid");
      final int _cursorIndexOfJwt = CursorUtil.getColumnIndex(_cursor, "jwt");
      final int _cursorIndexOfExpenseId = CursorUtil.getColumnIndex(_cursor, "expenseid");
      final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndex(_cursor, "invoiceid");
      final int _cursorIndexOfEstimateId = CursorUtil.getColumnIndex(_cursor, "estimateid");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndex(_cursor, "media_type");
      while (_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        // getLong reads the key as an integer, which the LongSparseArray lookup needs.
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        ArrayList<AttachmentModel> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final AttachmentModel _item_1;
          _item_1 = new AttachmentModel();
          if (_cursorIndexOfAttachmentId != -1) {
            final Integer _tmpAttachmentId;
            if (_cursor.isNull(_cursorIndexOfAttachmentId)) {
              _tmpAttachmentId = null;
            } else {
              // attachmentid is read as a nullable Integer, so NULL stays null rather than
              // becoming 0.
              _tmpAttachmentId = _cursor.getInt(_cursorIndexOfAttachmentId);
            }
            _item_1.setAttachmentId(_tmpAttachmentId);
          }
          if (_cursorIndexOfJwt != -1) {
            final String _tmpJwt;
            _tmpJwt = _cursor.getString(_cursorIndexOfJwt);
            _item_1.setJwt(_tmpJwt);
          }
          if (_cursorIndexOfExpenseId != -1) {
            final Integer _tmpExpenseId;
            if (_cursor.isNull(_cursorIndexOfExpenseId)) {
              _tmpExpenseId = null;
            } else {
              _tmpExpenseId = _cursor.getInt(_cursorIndexOfExpenseId);
            }
            _item_1.setExpenseId(_tmpExpenseId);
          }
          if (_cursorIndexOfInvoiceId != -1) {
            final Integer _tmpInvoiceId;
            if (_cursor.isNull(_cursorIndexOfInvoiceId)) {
              _tmpInvoiceId = null;
            } else {
              _tmpInvoiceId = _cursor.getInt(_cursorIndexOfInvoiceId);
            }
            _item_1.setInvoiceId(_tmpInvoiceId);
          }
          if (_cursorIndexOfEstimateId != -1) {
            final Integer _tmpEstimateId;
            if (_cursor.isNull(_cursorIndexOfEstimateId)) {
              _tmpEstimateId = null;
            } else {
              _tmpEstimateId = _cursor.getInt(_cursorIndexOfEstimateId);
            }
            _item_1.setEstimateId(_tmpEstimateId);
          }
          if (_cursorIndexOfMediaType != -1) {
            final String _tmpMediaType;
            _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            _item_1.setMediaType(_tmpMediaType);
          }
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills late-reminder lists keyed by the long invoice id, in the same way as loadAttachments.
   * Only the ten columns named in the SELECT are copied into each model.
   */
  private void loadLateReminders(LongSparseArray<ArrayList<LateReminderModel>> _map) {
    if(_map.isEmpty()) {
      return;
    }
    // Splits more than 999 keys into chunks, as the other loaders do.
    if(_map.size() > 999) {
      LongSparseArray<ArrayList<LateReminderModel>> _tmpInnerMap = new LongSparseArray<ArrayList<LateReminderModel>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == 999) {
          loadLateReminders(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<LateReminderModel>>(999);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        loadLateReminders(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `body`,`created_at`,`delay`,`enabled`,`position`,`subject`,`updated_at`,`days`,`userid`,`invoiceid` FROM `LateReminder` WHERE `invoiceid` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in ascending order from index 1.
    for (int _item = 0; _item < _map.size(); _item++) {
      long _item_1 = _map.keyAt(_item);
      _stmt.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "invoiceid");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfBody = CursorUtil.getColumnIndex(_cursor, "body");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "created_at");
      final int _cursorIndexOfDelay = CursorUtil.getColumnIndex(_cursor, "delay");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndex(_cursor, "enabled");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
      final int _cursorIndexOfSubject = CursorUtil.getColumnIndex(_cursor, "subject");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updated_at");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndex(_cursor, "days");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "userid");
      final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndex(_cursor, "invoiceid");
      // Each row is routed by its integer invoiceid to the reminder list registered for that
      // invoice.
      while (_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        ArrayList<LateReminderModel> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LateReminderModel _item_1;
          _item_1 = new LateReminderModel();
          if (_cursorIndexOfBody != -1) {
            final String _tmpBody;
            _tmpBody = _cursor.getString(_cursorIndexOfBody);
            _item_1.setBody(_tmpBody);
          }
          if (_cursorIndexOfCreatedAt != -1) {
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item_1.setCreatedAt(_tmpCreatedAt);
          }
          if (_cursorIndexOfDelay != -1) {
            final Integer _tmpDelay;
            if (_cursor.isNull(_cursorIndexOfDelay)) {
              _tmpDelay = null;
            } else {
              // delay keeps NULL as null.
              _tmpDelay = _cursor.getInt(_cursorIndexOfDelay);
            }
            _item_1.setDelay(_tmpDelay);
          }
          if (_cursorIndexOfEnabled != -1) {
            final boolean _tmpEnabled;
            final int _tmp;
            // enabled has no null branch: NULL reads as 0 and so as false, unlike delay, position
            // and days, which keep null. A reminder saved with enabled null therefore comes back
            // with enabled false.
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            _item_1.setEnabled(_tmpEnabled);
          }
          if (_cursorIndexOfPosition != -1) {
            final Integer _tmpPosition;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmpPosition = null;
            } else {
              _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            }
            _item_1.setPosition(_tmpPosition);
          }
          if (_cursorIndexOfSubject != -1) {
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            _item_1.setSubject(_tmpSubject);
          }
          if (_cursorIndexOfUpdatedAt != -1) {
            final String _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            _item_1.setUpdatedAt(_tmpUpdatedAt);
          }
          if (_cursorIndexOfDays != -1) {
            final Integer _tmpDays;
            if (_cursor.isNull(_cursorIndexOfDays)) {
              _tmpDays = null;
            } else {
              _tmpDays = _cursor.getInt(_cursorIndexOfDays);
            }
            _item_1.setDays(_tmpDays);
          }
          if (_cursorIndexOfUserId != -1) {
            final Integer _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            }
            _item_1.setUserId(_tmpUserId);
          }
          if (_cursorIndexOfInvoiceId != -1) {
            final Integer _tmpInvoiceId;
            if (_cursor.isNull(_cursorIndexOfInvoiceId)) {
              _tmpInvoiceId = null;
            } else {
              _tmpInvoiceId = _cursor.getInt(_cursorIndexOfInvoiceId);
            }
            _item_1.setInvoiceId(_tmpInvoiceId);
          }
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills line-item lists keyed by the long invoice id, one SELECT of 18 Line columns per chunk of
   * at most 999 keys.
   */
  private void loadLines(LongSparseArray<ArrayList<LineModel>> _map) {
    if(_map.isEmpty()) {
      return;
    }
    // Chunks are formed and loaded the same way as in loadAttachments.
    if(_map.size() > 999) {
      LongSparseArray<ArrayList<LineModel>> _tmpInnerMap = new LongSparseArray<ArrayList<LineModel>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == 999) {
          loadLines(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<LineModel>>(999);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        loadLines(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`invoiceid`,`estimateid`,`expenseid`,`code`,`name`,`description`,`taxName1`,`taxName2`,`compounded_tax`,`type`,`amount`,`unit_cost_amount`,`qty`,`taxAmount1`,`taxAmount2`,`modern_time_entries`,`modern_project_id` FROM `Line` WHERE `invoiceid` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item = 0; _item < _map.size(); _item++) {
      long _item_1 = _map.keyAt(_item);
      _stmt.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without an invoiceid column the method returns, and every line list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "invoiceid");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndex(_cursor, "invoiceid");
      final int _cursorIndexOfEstimateId = CursorUtil.getColumnIndex(_cursor, "estimateid");
      final int _cursorIndexOfExpenseId = CursorUtil.getColumnIndex(_cursor, "expenseid");
      final int _cursorIndexOfCode2 = CursorUtil.getColumnIndex(_cursor, "code");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "description");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "taxName1");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "taxName2");
      final int _cursorIndexOfCompoundedTax = CursorUtil.getColumnIndex(_cursor, "compounded_tax");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndex(_cursor, "amount");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndex(_cursor, "unit_cost_amount");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndex(_cursor, "qty");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndex(_cursor, "taxAmount1");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndex(_cursor, "taxAmount2");
      final int _cursorIndexOfModernTimeEntries = CursorUtil.getColumnIndex(_cursor, "modern_time_entries");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(_cursor, "modern_project_id");
      // The IN list limits the rows to the requested invoices; any row whose key has no registered
      // list is still ignored.
      while (_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        ArrayList<LineModel> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LineModel _item_1;
          _item_1 = new LineModel();
          if (_cursorIndexOfId != -1) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item_1.setId(_tmpId);
          }
          if (_cursorIndexOfInvoiceId != -1) {
            final Integer _tmpInvoiceId;
            if (_cursor.isNull(_cursorIndexOfInvoiceId)) {
              _tmpInvoiceId = null;
            } else {
              _tmpInvoiceId = _cursor.getInt(_cursorIndexOfInvoiceId);
            }
            _item_1.setInvoiceId(_tmpInvoiceId);
          }
          if (_cursorIndexOfEstimateId != -1) {
            final Integer _tmpEstimateId;
            if (_cursor.isNull(_cursorIndexOfEstimateId)) {
              _tmpEstimateId = null;
            } else {
              _tmpEstimateId = _cursor.getInt(_cursorIndexOfEstimateId);
            }
            _item_1.setEstimateId(_tmpEstimateId);
          }
          if (_cursorIndexOfExpenseId != -1) {
            final Integer _tmpExpenseId;
            if (_cursor.isNull(_cursorIndexOfExpenseId)) {
              _tmpExpenseId = null;
            } else {
              _tmpExpenseId = _cursor.getInt(_cursorIndexOfExpenseId);
            }
            _item_1.setExpenseId(_tmpExpenseId);
          }
          if (_cursorIndexOfCode2 != -1) {
            final String _tmpCode2;
            _tmpCode2 = _cursor.getString(_cursorIndexOfCode2);
            _item_1.setCode2(_tmpCode2);
          }
          if (_cursorIndexOfDescription != -1) {
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item_1.setDescription(_tmpDescription);
          }
          if (_cursorIndexOfCode != -1) {
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _item_1.setCode(_tmpCode);
          }
          if (_cursorIndexOfName != -1) {
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
          }
          if (_cursorIndexOfTitle != -1) {
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item_1.setTitle(_tmpTitle);
          }
          if (_cursorIndexOfCompoundedTax != -1) {
            final Boolean _tmpCompoundedTax;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfCompoundedTax)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfCompoundedTax);
            }
            // compounded_tax keeps three states on read: NULL gives null, 0 gives false and any
            // other integer gives true, matching the 1, 0 or NULL that the Line adapter writes.
            _tmpCompoundedTax = _tmp == null ? null : _tmp != 0;
            _item_1.setCompoundedTax(_tmpCompoundedTax);
          }
          if (_cursorIndexOfType != -1) {
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item_1.setType(_tmpType);
          }
          if (_cursorIndexOfAmount != -1) {
            final BigDecimal _tmpAmount;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAmount);
            // Decimal text goes back through BigDecimalConverter.fromString; a NULL column passes
            // null to it.
            _tmpAmount = BigDecimalConverter.fromString(_tmp_1);
            _item_1.setAmount(_tmpAmount);
          }
          if (_cursorIndexOfTotal != -1) {
            final BigDecimal _tmpTotal;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfTotal);
            _tmpTotal = BigDecimalConverter.fromString(_tmp_2);
            _item_1.setTotal(_tmpTotal);
          }
          if (_cursorIndexOfTax != -1) {
            final BigDecimal _tmpTax;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfTax);
            _tmpTax = BigDecimalConverter.fromString(_tmp_3);
            _item_1.setTax(_tmpTax);
          }
          if (_cursorIndexOfSubtotal != -1) {
            final BigDecimal _tmpSubtotal;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfSubtotal);
            _tmpSubtotal = BigDecimalConverter.fromString(_tmp_4);
            _item_1.setSubtotal(_tmpSubtotal);
          }
          if (_cursorIndexOfBalance != -1) {
            final BigDecimal _tmpBalance;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfBalance);
            _tmpBalance = BigDecimalConverter.fromString(_tmp_5);
            _item_1.setBalance(_tmpBalance);
          }
          if (_cursorIndexOfModernTimeEntries != -1) {
            final List<Integer> _tmpModernTimeEntries;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfModernTimeEntries);
            // The stored text of the time entries, written earlier by ArrayIntConverter, is turned
            // into a List of Integer by the instance converter.
            _tmpModernTimeEntries = integerListConverter.toIntegerList(_tmp_6);
            _item_1.setModernTimeEntries(_tmpModernTimeEntries);
          }
          if (_cursorIndexOfProjectId != -1) {
            final Integer _tmpProjectId;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
            }
            _item_1.setProjectId(_tmpProjectId);
          }
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills payment lists keyed by the long invoice id from the Payment table, using the same
   * chunking and routing as the other long-keyed loaders.
   */
  private void loadPayments(LongSparseArray<ArrayList<Payment2>> _map) {
    if(_map.isEmpty()) {
      return;
    }
    if(_map.size() > 999) {
      LongSparseArray<ArrayList<Payment2>> _tmpInnerMap = new LongSparseArray<ArrayList<Payment2>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == 999) {
          loadPayments(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Payment2>>(999);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        loadPayments(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`clientid`,`invoiceid`,`date`,`amount`,`code`,`type`,`note`,`from_credit` FROM `Payment` WHERE `invoiceid` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item = 0; _item < _map.size(); _item++) {
      long _item_1 = _map.keyAt(_item);
      _stmt.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "invoiceid");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndex(_cursor, "clientid");
      final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndex(_cursor, "invoiceid");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndex(_cursor, "date");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndex(_cursor, "amount");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "code");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndex(_cursor, "note");
      final int _cursorIndexOfFromCredit = CursorUtil.getColumnIndex(_cursor, "from_credit");
      while (_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        final long _tmpKey = _cursor.getLong(_itemKeyIndex);
        ArrayList<Payment2> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final Payment2 _item_1;
          _item_1 = new Payment2();
          if (_cursorIndexOfId != -1) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item_1.setId(_tmpId);
          }
          if (_cursorIndexOfClientId != -1) {
            final Integer _tmpClientId;
            if (_cursor.isNull(_cursorIndexOfClientId)) {
              _tmpClientId = null;
            } else {
              _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
            }
            _item_1.setClientId(_tmpClientId);
          }
          if (_cursorIndexOfInvoiceId != -1) {
            final Integer _tmpInvoiceId;
            if (_cursor.isNull(_cursorIndexOfInvoiceId)) {
              _tmpInvoiceId = null;
            } else {
              _tmpInvoiceId = _cursor.getInt(_cursorIndexOfInvoiceId);
            }
            _item_1.setInvoiceId(_tmpInvoiceId);
          }
          if (_cursorIndexOfDate != -1) {
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDate);
            // The date text is parsed by shortDateConverter, the converter also used for invoice
            // due dates.
            _item_1.setDate(shortDateConverter.stringToDate(_tmp));
          }
          if (_cursorIndexOfAmount != -1) {
            final BigDecimal _tmpAmount;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAmount);
            _tmpAmount = BigDecimalConverter.fromString(_tmp_1);
            _item_1.setAmount(_tmpAmount);
          }
          if (_cursorIndexOfCode != -1) {
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _item_1.setCode(_tmpCode);
          }
          if (_cursorIndexOfType != -1) {
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item_1.setType(_tmpType);
          }
          if (_cursorIndexOfNote != -1) {
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            _item_1.setNote(_tmpNote);
          }
          if (_cursorIndexOfFromCredit != -1) {
            final boolean _tmpFromCredit;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfFromCredit);
            // from_credit has no null branch, so NULL reads as false.
            _tmpFromCredit = _tmp_2 != 0;
            _item_1.setFromCredit(_tmpFromCredit);
          }
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills payment-schedule lists keyed by the text of the invoice id. These keys are matched
   * against the text invoiceid that the schedule adapter writes.
   */
  private void loadPaymentSchedules(ArrayMap<String, ArrayList<PaymentScheduleModel>> _map) {
    Set<String> _keySet = _map.keySet();
    if(_keySet.isEmpty()) {
      return;
    }
    // Splits more than 999 text keys into chunks, the same way as loadAllowedGateways.
    if(_map.size() > 999) {
      ArrayMap<String, ArrayList<PaymentScheduleModel>> _tmpInnerMap = new ArrayMap<String, ArrayList<PaymentScheduleModel>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == 999) {
          loadPaymentSchedules(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<PaymentScheduleModel>>(999);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        loadPaymentSchedules(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `scheduleid`,`invoiceid`,`status`,`due_date`,`payment_number`,`code`,`payable_code`,`amount`,`payable_amount` FROM `PaymentSchedule` WHERE `invoiceid` IN (");
    final int _inputSize = _keySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound as text in keySet order, and a null key would bind NULL and match nothing.
    for (String _item : _keySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "invoiceid");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndex(_cursor, "scheduleid");
      final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndex(_cursor, "invoiceid");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndex(_cursor, "due_date");
      final int _cursorIndexOfPaymentNumber = CursorUtil.getColumnIndex(_cursor, "payment_number");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "code");
      final int _cursorIndexOfPayableCode = CursorUtil.getColumnIndex(_cursor, "payable_code");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndex(_cursor, "amount");
      final int _cursorIndexOfPayableAmount = CursorUtil.getColumnIndex(_cursor, "payable_amount");
      while (_cursor.moveToNext()) {
        if (_cursor.isNull(_itemKeyIndex)) {
          continue;
        }
        // Rows are routed by the text invoiceid, so it must equal the key text exactly: "42" and
        // "042" are different keys.
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        ArrayList<PaymentScheduleModel> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final PaymentScheduleModel _item_1;
          _item_1 = new PaymentScheduleModel();
          if (_cursorIndexOfScheduleId != -1) {
            final Integer _tmpScheduleId;
            if (_cursor.isNull(_cursorIndexOfScheduleId)) {
              _tmpScheduleId = null;
            } else {
              _tmpScheduleId = _cursor.getInt(_cursorIndexOfScheduleId);
            }
            _item_1.setScheduleId(_tmpScheduleId);
          }
          if (_cursorIndexOfInvoiceId != -1) {
            final Integer _tmpInvoiceId;
            if (_cursor.isNull(_cursorIndexOfInvoiceId)) {
              _tmpInvoiceId = null;
            } else {
              _tmpInvoiceId = _cursor.getInt(_cursorIndexOfInvoiceId);
            }
            _item_1.setId(_tmpInvoiceId);
          }
          if (_cursorIndexOfStatus != -1) {
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item_1.setStatus(_tmpStatus);
          }
          if (_cursorIndexOfDueDate != -1) {
            final String _tmpDueDate;
            _tmpDueDate = _cursor.getString(_cursorIndexOfDueDate);
            _item_1.setDueDate(_tmpDueDate);
          }
          if (_cursorIndexOfPaymentNumber != -1) {
            final Integer _tmpPaymentNumber;
            if (_cursor.isNull(_cursorIndexOfPaymentNumber)) {
              _tmpPaymentNumber = null;
            } else {
              // payment_number is read as a nullable Integer, even though the adapter always
              // writes a number.
              _tmpPaymentNumber = _cursor.getInt(_cursorIndexOfPaymentNumber);
            }
            _item_1.setPaymentNumber(_tmpPaymentNumber);
          }
          if (_cursorIndexOfCode != -1) {
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            _item_1.setCode(_tmpCode);
          }
          if (_cursorIndexOfPayableCode != -1) {
            final String _tmpPayableCode;
            _tmpPayableCode = _cursor.getString(_cursorIndexOfPayableCode);
            _item_1.setPayableCode(_tmpPayableCode);
          }
          if (_cursorIndexOfAmount != -1) {
            final BigDecimal _tmpAmount;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfAmount);
            // The amount text is turned back into a BigDecimal; a NULL column passes null to the
            // converter.
            _tmpAmount = BigDecimalConverter.fromString(_tmp);
            _item_1.setAmount(_tmpAmount);
          }
          if (_cursorIndexOfPayableAmount != -1) {
            final BigDecimal _tmpPayableAmount;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfPayableAmount);
            _tmpPayableAmount = BigDecimalConverter.fromString(_tmp_1);
            _item_1.setPayableAmount(_tmpPayableAmount);
          }
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Removes all invoice rows inside a transaction of its own.
   */
  @Override
  public void deleteAllInvoices() {
    // Room throws here when this blocking method is called inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens, and released only after the
    // transaction ends.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllInvoices.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded; deleting from an empty table succeeds.
      _stmt.executeUpdateDelete();
      // Reached only when the delete did not throw. endTransaction then commits; otherwise it
      // rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hands the compiled statement back so the next call can reuse it instead of compiling a new
      // one.
      __preparedStmtOfDeleteAllInvoices.release(_stmt);
    }
  }

  /**
   * The int customer id is bound as a long against customerid. An id with no invoices deletes
   * nothing and does not fail.
   */
  @Override
  public void deleteInvoicesByClientId(int customerId) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInvoicesByCustomerId.acquire();
    int _argIndex = 1;
    // The only parameter is bound before the transaction opens, so a binding error leaves no
    // transaction open.
    _stmt.bindLong(_argIndex, customerId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteInvoicesByCustomerId.release(_stmt);
    }
  }

  /**
   * Deletes attachments by invoice id. A null invoiceId binds NULL and, because invoiceid = NULL
   * is never true, deletes nothing.
   */
  @Override
  public void deleteAttachmentsByInvoiceId(String invoiceId) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAttachmentsByInvoiceId.acquire();
    int _argIndex = 1;
    // Null is checked here because bindString rejects null.
    if (invoiceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invoiceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAttachmentsByInvoiceId.release(_stmt);
    }
  }

  /**
   * Deletes gateways by invoice id, with the same null rule as attachments.
   */
  @Override
  public void deleteAllowedGatewaysByInvoiceId(String invoiceId) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllowedGatewaysByInvoiceId.acquire();
    int _argIndex = 1;
    if (invoiceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invoiceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllowedGatewaysByInvoiceId.release(_stmt);
    }
  }

  /**
   * Deletes invoices by the boxed Integer id. Null binds NULL and matches no row.
   */
  @Override
  public void deleteInvoiceByServerId(Integer invoiceId) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInvoiceById.acquire();
    int _argIndex = 1;
    if (invoiceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // The Integer is unboxed and widened to a long for bindLong.
      _stmt.bindLong(_argIndex, invoiceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteInvoiceById.release(_stmt);
    }
  }

  /**
   * Deletes late reminders by invoice id, with null deleting nothing.
   */
  @Override
  public void deleteLateRemindersByInvoiceId(String invoiceId) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLateRemindersByInvoiceId.acquire();
    int _argIndex = 1;
    if (invoiceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invoiceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLateRemindersByInvoiceId.release(_stmt);
    }
  }

  /**
   * Deletes lines by invoice id, with null deleting nothing.
   */
  @Override
  public void deleteLinesByInvoiceId(String invoiceId) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLinesByInvoiceId.acquire();
    int _argIndex = 1;
    if (invoiceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invoiceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLinesByInvoiceId.release(_stmt);
    }
  }

  /**
   * Deletes payment schedules by invoice id, with null deleting nothing.
   */
  @Override
  public void deletePaymentSchedulesByInvoiceId(String invoiceId) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfDeletePaymentSchedulesByInvoiceId.acquire();
    int _argIndex = 1;
    if (invoiceId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, invoiceId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePaymentSchedulesByInvoiceId.release(_stmt);
    }
  }

  /**
   * Returns one page of invoices as models with their children attached. A page past the end
   * yields an empty list, and a negative limit makes SQLite return every row from the offset on.
   */
  @Override
  public List<InvoiceModel> getInvoices(int limit, int offset) {
    // With no ORDER BY, pages follow SQLite's scan order. For limit 20 and offset 40, the query
    // returns at most 20 rows, starting with the 41st.
    final String _sql = "select * from invoice LIMIT ? OFFSET ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // Room throws here when this blocking read is called inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // The parent query and the six child queries run in one transaction, so they all read the same
    // database state.
    __db.beginTransaction();
    try {
      // The true flag lets DBUtil hand back an in-memory copy of the result; both passes below use
      // only moveToNext and moveToPosition, which work on either kind of cursor.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // The OrThrow lookups throw when a column is missing, since select * returns whatever
        // columns the table holds.
        final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_number");
        final int _cursorIndexOfVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_number");
        final int _cursorIndexOfEstimateId = CursorUtil.getColumnIndexOrThrow(_cursor, "estimateid");
        final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
        final int _cursorIndexOfV3Status = CursorUtil.getColumnIndexOrThrow(_cursor, "v3_status");
        final int _cursorIndexOfDepositStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit_status");
        final int _cursorIndexOfDatePaid = CursorUtil.getColumnIndexOrThrow(_cursor, "date_paid");
        final int _cursorIndexOfVatName = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_name");
        final int _cursorIndexOfPresentation = CursorUtil.getColumnIndexOrThrow(_cursor, "presentation");
        final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
        final int _cursorIndexOfTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "terms");
        final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
        final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
        final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
        final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "fname");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lname");
        final int _cursorIndexOfCurrentOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "current_organization");
        final int _cursorIndexOfDepositPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit_percentage");
        final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerid");
        final int _cursorIndexOfPurchaseOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number");
        final int _cursorIndexOfDiscountValue = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_value");
        final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
        final int _cursorIndexOfDueOffsetDays = CursorUtil.getColumnIndexOrThrow(_cursor, "due_offset_days");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
        final int _cursorIndexOfVisState = CursorUtil.getColumnIndexOrThrow(_cursor, "vis_state");
        final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
        final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
        final int _cursorIndexOfPaidAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "paid_amount");
        final int _cursorIndexOfOutstandingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "outstanding_amount");
        // Thirteen late-fee columns are looked up. late_fee_id, late_fee_updated and
        // late_fee_vis_state are written by the adapter but not read here.
        final int _cursorIndexOfLateFeeCompoundedTax = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_compounded_tax");
        final int _cursorIndexOfLateFeeDays = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_days");
        final int _cursorIndexOfLateFeeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_enabled");
        final int _cursorIndexOfLateFeeFirstTaxName = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_first_tax_name");
        final int _cursorIndexOfLateFeeFirstTaxPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_first_tax_percent");
        final int _cursorIndexOfLateFeeSecondTaxName = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_second_tax_name");
        final int _cursorIndexOfLateFeeSecondTaxPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_second_tax_percent");
        final int _cursorIndexOfLateFeeRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_repeat");
        final int _cursorIndexOfLateFeeType = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_type");
        final int _cursorIndexOfLateFeeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_value");
        final int _cursorIndexOfLateFeeCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_created_at");
        final int _cursorIndexOfLateFeeUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_userid");
        final int _cursorIndexOfLateFeeInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_invoiceid");
        final int _cursorIndexOfDiscountTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_total_amount");
        final int _cursorIndexOfDepositTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit_amount_amount");
        // Six maps, one per child table, each mapping an invoice id to the list its children will
        // be added to. Gateways and schedules key on the id as text; the other four key on its
        // integer value.
        final ArrayMap<String, ArrayList<GatewayModel>> _collectionGateways = new ArrayMap<String, ArrayList<GatewayModel>>();
        final ArrayMap<String, ArrayList<PaymentScheduleModel>> _collectionPaymentSchedules = new ArrayMap<String, ArrayList<PaymentScheduleModel>>();
        final LongSparseArray<ArrayList<LateReminderModel>> _collectionLateReminders = new LongSparseArray<ArrayList<LateReminderModel>>();
        final LongSparseArray<ArrayList<Payment2>> _collectionPayments = new LongSparseArray<ArrayList<Payment2>>();
        final LongSparseArray<ArrayList<LineModel>> _collectionLines = new LongSparseArray<ArrayList<LineModel>>();
        final LongSparseArray<ArrayList<AttachmentModel>> _collectionAttachments = new LongSparseArray<ArrayList<AttachmentModel>>();
        // The first pass registers an empty list for each invoice id. An id that appears on two
        // rows reuses the same list, so both models later share the same children.
        while (_cursor.moveToNext()) {
          // A row with a NULL id gets no entry here and later receives fresh empty lists.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            ArrayList<GatewayModel> _tmpGatewaysCollection = _collectionGateways.get(_tmpKey);
            if (_tmpGatewaysCollection == null) {
              _tmpGatewaysCollection = new ArrayList<GatewayModel>();
              _collectionGateways.put(_tmpKey, _tmpGatewaysCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            ArrayList<PaymentScheduleModel> _tmpPaymentSchedulesCollection = _collectionPaymentSchedules.get(_tmpKey_1);
            if (_tmpPaymentSchedulesCollection == null) {
              _tmpPaymentSchedulesCollection = new ArrayList<PaymentScheduleModel>();
              _collectionPaymentSchedules.put(_tmpKey_1, _tmpPaymentSchedulesCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            // getLong turns a text id such as "42" into 42. Text that does not start with a number
            // reads as 0, so several such ids would share the key 0.
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<LateReminderModel> _tmpLateRemindersCollection = _collectionLateReminders.get(_tmpKey_2);
            if (_tmpLateRemindersCollection == null) {
              _tmpLateRemindersCollection = new ArrayList<LateReminderModel>();
              _collectionLateReminders.put(_tmpKey_2, _tmpLateRemindersCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Payment2> _tmpPaymentsCollection = _collectionPayments.get(_tmpKey_3);
            if (_tmpPaymentsCollection == null) {
              _tmpPaymentsCollection = new ArrayList<Payment2>();
              _collectionPayments.put(_tmpKey_3, _tmpPaymentsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<LineModel> _tmpLinesCollection = _collectionLines.get(_tmpKey_4);
            if (_tmpLinesCollection == null) {
              _tmpLinesCollection = new ArrayList<LineModel>();
              _collectionLines.put(_tmpKey_4, _tmpLinesCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentModel> _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_5);
            if (_tmpAttachmentsCollection == null) {
              _tmpAttachmentsCollection = new ArrayList<AttachmentModel>();
              _collectionAttachments.put(_tmpKey_5, _tmpAttachmentsCollection);
            }
          }
        }
        // Puts the cursor before the first row so the second pass can start with moveToNext.
        _cursor.moveToPosition(-1);
        // The loaders fill the lists registered above before any model is built. Each runs its own
        // query on the same connection while this cursor stays open.
        loadAllowedGateways(_collectionGateways);
        loadPaymentSchedules(_collectionPaymentSchedules);
        loadLateReminders(_collectionLateReminders);
        loadPayments(_collectionPayments);
        loadLines(_collectionLines);
        loadAttachments(_collectionAttachments);
        // getCount gives the exact capacity for the page.
        final List<InvoiceModel> _result = new ArrayList<InvoiceModel>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final InvoiceModel _item;
          final LateFeeModel _tmpLateFee;
          // A late fee is created only if at least one of these 13 columns is non-NULL. If all are
          // NULL, as after binding a null LateFee, the model gets null.
          if (! (_cursor.isNull(_cursorIndexOfLateFeeCompoundedTax) && _cursor.isNull(_cursorIndexOfLateFeeDays) && _cursor.isNull(_cursorIndexOfLateFeeEnabled) && _cursor.isNull(_cursorIndexOfLateFeeFirstTaxName) && _cursor.isNull(_cursorIndexOfLateFeeFirstTaxPercent) && _cursor.isNull(_cursorIndexOfLateFeeSecondTaxName) && _cursor.isNull(_cursorIndexOfLateFeeSecondTaxPercent) && _cursor.isNull(_cursorIndexOfLateFeeRepeat) && _cursor.isNull(_cursorIndexOfLateFeeType) && _cursor.isNull(_cursorIndexOfLateFeeValue) && _cursor.isNull(_cursorIndexOfLateFeeCreatedAt) && _cursor.isNull(_cursorIndexOfLateFeeUserId) && _cursor.isNull(_cursorIndexOfLateFeeInvoiceId))) {
            _tmpLateFee = new LateFeeModel();
            // getInt returns 0 for NULL, so a flag that is NULL while another late-fee column is
            // set becomes false. For example, a row whose only late-fee value is late_fee_days = 7
            // yields days 7 with compoundedTax, enabled and repeat all false.
            _tmpLateFee.compoundedTax = _cursor.getInt(_cursorIndexOfLateFeeCompoundedTax) != 0;
            if (_cursor.isNull(_cursorIndexOfLateFeeDays)) {
              _tmpLateFee.days = null;
            } else {
              _tmpLateFee.days = _cursor.getInt(_cursorIndexOfLateFeeDays);
            }
            _tmpLateFee.enabled = _cursor.getInt(_cursorIndexOfLateFeeEnabled) != 0;
            _tmpLateFee.firstTaxName = _cursor.getString(_cursorIndexOfLateFeeFirstTaxName);
            // The tax percentages and the fee value come back from text through
            // BigDecimalConverter.fromString.
            _tmpLateFee.firstTaxPercent = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfLateFeeFirstTaxPercent));
            _tmpLateFee.secondTaxName = _cursor.getString(_cursorIndexOfLateFeeSecondTaxName);
            _tmpLateFee.secondTaxPercent = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfLateFeeSecondTaxPercent));
            _tmpLateFee.repeat = _cursor.getInt(_cursorIndexOfLateFeeRepeat) != 0;
            _tmpLateFee.type = _cursor.getString(_cursorIndexOfLateFeeType);
            _tmpLateFee.value = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfLateFeeValue));
            _tmpLateFee.createdAt = _cursor.getString(_cursorIndexOfLateFeeCreatedAt);
            // userid and invoiceid keep NULL as null, unlike the three flags.
            if (_cursor.isNull(_cursorIndexOfLateFeeUserId)) {
              _tmpLateFee.userId = null;
            } else {
              _tmpLateFee.userId = _cursor.getInt(_cursorIndexOfLateFeeUserId);
            }
            if (_cursor.isNull(_cursorIndexOfLateFeeInvoiceId)) {
              _tmpLateFee.invoiceId = null;
            } else {
              _tmpLateFee.invoiceId = _cursor.getInt(_cursorIndexOfLateFeeInvoiceId);
            }
          }  else  {
            _tmpLateFee = null;
          }
          // Looks up the list registered in pass one by the text id. A NULL id falls back to a new
          // empty list, so setGateways never receives null.
          ArrayList<GatewayModel> _tmpGatewaysCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey_6 = _cursor.getString(_cursorIndexOfId);
            _tmpGatewaysCollection_1 = _collectionGateways.get(_tmpKey_6);
          }
          if (_tmpGatewaysCollection_1 == null) {
            _tmpGatewaysCollection_1 = new ArrayList<GatewayModel>();
          }
          ArrayList<PaymentScheduleModel> _tmpPaymentSchedulesCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey_7 = _cursor.getString(_cursorIndexOfId);
            _tmpPaymentSchedulesCollection_1 = _collectionPaymentSchedules.get(_tmpKey_7);
          }
          if (_tmpPaymentSchedulesCollection_1 == null) {
            _tmpPaymentSchedulesCollection_1 = new ArrayList<PaymentScheduleModel>();
          }
          // The integer-keyed lists use getLong here exactly as in pass one, so the lookup key
          // matches the key that was registered.
          ArrayList<LateReminderModel> _tmpLateRemindersCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_8 = _cursor.getLong(_cursorIndexOfId);
            _tmpLateRemindersCollection_1 = _collectionLateReminders.get(_tmpKey_8);
          }
          if (_tmpLateRemindersCollection_1 == null) {
            _tmpLateRemindersCollection_1 = new ArrayList<LateReminderModel>();
          }
          ArrayList<Payment2> _tmpPaymentsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_9 = _cursor.getLong(_cursorIndexOfId);
            _tmpPaymentsCollection_1 = _collectionPayments.get(_tmpKey_9);
          }
          if (_tmpPaymentsCollection_1 == null) {
            _tmpPaymentsCollection_1 = new ArrayList<Payment2>();
          }
          ArrayList<LineModel> _tmpLinesCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_10 = _cursor.getLong(_cursorIndexOfId);
            _tmpLinesCollection_1 = _collectionLines.get(_tmpKey_10);
          }
          if (_tmpLinesCollection_1 == null) {
            _tmpLinesCollection_1 = new ArrayList<LineModel>();
          }
          ArrayList<AttachmentModel> _tmpAttachmentsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_11 = _cursor.getLong(_cursorIndexOfId);
            _tmpAttachmentsCollection_1 = _collectionAttachments.get(_tmpKey_11);
          }
          if (_tmpAttachmentsCollection_1 == null) {
            _tmpAttachmentsCollection_1 = new ArrayList<AttachmentModel>();
          }
          // The model is built only after all six child lists are fixed, then filled field by
          // field from the current row.
          _item = new InvoiceModel();
          final String _tmpSummary;
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
          _item.setSummary(_tmpSummary);
          final String _tmpVatNumber;
          _tmpVatNumber = _cursor.getString(_cursorIndexOfVatNumber);
          _item.setVatNumber(_tmpVatNumber);
          final Integer _tmpEstimateId;
          if (_cursor.isNull(_cursorIndexOfEstimateId)) {
            _tmpEstimateId = null;
          } else {
            _tmpEstimateId = _cursor.getInt(_cursorIndexOfEstimateId);
          }
          _item.setEstimateId(_tmpEstimateId);
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfDueDate);
          // due_date and date_paid go through shortDateConverter, create_date and updated through
          // stringToShortDateConverter, and created_at through the converter without time zone.
          _item.setDueDate(shortDateConverter.stringToDate(_tmp_6));
          final String _tmpV3Status;
          _tmpV3Status = _cursor.getString(_cursorIndexOfV3Status);
          _item.setV3Status(_tmpV3Status);
          final String _tmpDepositStatus;
          _tmpDepositStatus = _cursor.getString(_cursorIndexOfDepositStatus);
          _item.setDepositStatus(_tmpDepositStatus);
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfDatePaid);
          _item.setDatePaid(shortDateConverter.stringToDate(_tmp_7));
          final String _tmpVatName;
          _tmpVatName = _cursor.getString(_cursorIndexOfVatName);
          _item.setVatName(_tmpVatName);
          final String _tmp_8;
          _tmp_8 = _cursor.getString(_cursorIndexOfPresentation);
          // The stored presentation text is turned back into its object by the static converter.
          _item.setPresentation(PresentationConverter.fromStringToPresentation(_tmp_8));
          final String _tmp_9;
          _tmp_9 = _cursor.getString(_cursorIndexOfCreateDate);
          _item.setCreateDate(stringToShortDateConverter.stringToDate(_tmp_9));
          final String _tmp_10;
          _tmp_10 = _cursor.getString(_cursorIndexOfCreatedAt);
          _item.setCreatedAt(stringToFormatWithoutTimeZoneDateConverter.stringToDate(_tmp_10));
          final String _tmpNotes;
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
          _item.setNotes(_tmpNotes);
          final String _tmpTerms;
          _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
          _item.setTerms(_tmpTerms);
          final String _tmpReference;
          _tmpReference = _cursor.getString(_cursorIndexOfCurrencyCode);
          _item.setReference(_tmpReference);
          final String _tmpStreet;
          _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
          _item.setStreet(_tmpStreet);
          final String _tmpCity;
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
          _item.setCity(_tmpCity);
          final String _tmpProvince;
          _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
          _item.setProvince(_tmpProvince);
          final String _tmpCountry;
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          _item.setCountry(_tmpCountry);
          final String _tmpLanguage;
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
          _item.setLanguage(_tmpLanguage);
          final String _tmpFirstName;
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
          _item.setFirstName(_tmpFirstName);
          final String _tmpLastName;
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          _item.setLastName(_tmpLastName);
          final String _tmpCurrentOrganization;
          _tmpCurrentOrganization = _cursor.getString(_cursorIndexOfCurrentOrganization);
          _item.setCurrentOrganization(_tmpCurrentOrganization);
          final BigDecimal _tmpDepositPercentage;
          final String _tmp_11;
          _tmp_11 = _cursor.getString(_cursorIndexOfDepositPercentage);
          _tmpDepositPercentage = BigDecimalConverter.fromString(_tmp_11);
          _item.setDepositPercentage(_tmpDepositPercentage);
          final Integer _tmpCustomerId;
          if (_cursor.isNull(_cursorIndexOfCustomerId)) {
            _tmpCustomerId = null;
          } else {
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
          }
          _item.setCustomerId(_tmpCustomerId);
          final String _tmpPoNumber;
          _tmpPoNumber = _cursor.getString(_cursorIndexOfPurchaseOrderNumber);
          _item.setPoNumber(_tmpPoNumber);
          final BigDecimal _tmpDiscountValue;
          final String _tmp_12;
          _tmp_12 = _cursor.getString(_cursorIndexOfDiscountValue);
          _tmpDiscountValue = BigDecimalConverter.fromString(_tmp_12);
          _item.setDiscountValue(_tmpDiscountValue);
          final String _tmpTemplate;
          _tmpTemplate = _cursor.getString(_cursorIndexOfTemplateId);
          _item.setTemplate(_tmpTemplate);
          final Integer _tmpDueOffsetDays;
          if (_cursor.isNull(_cursorIndexOfDueOffsetDays)) {
            _tmpDueOffsetDays = null;
          } else {
            _tmpDueOffsetDays = _cursor.getInt(_cursorIndexOfDueOffsetDays);
          }
          _item.setDueOffsetDays(_tmpDueOffsetDays);
          final Integer _tmpId;
          // getInt on the id column yields the number when the stored text parses as one.
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          _item.setId(_tmpId);
          final String _tmp_13;
          _tmp_13 = _cursor.getString(_cursorIndexOfUpdated);
          _item.setUpdated(stringToShortDateConverter.stringToDate(_tmp_13));
          final String _tmpVisState;
          _tmpVisState = _cursor.getString(_cursorIndexOfVisState);
          _item.setVisState(_tmpVisState);
          final BigDecimal _tmpChargeAmount;
          final String _tmp_14;
          _tmp_14 = _cursor.getString(_cursorIndexOfAmount);
          _tmpChargeAmount = BigDecimalConverter.fromString(_tmp_14);
          _item.setAmount(_tmpChargeAmount);
          final String _tmpChargeCode;
          _tmpChargeCode = _cursor.getString(_cursorIndexOfCode);
          _item.setPostalCode(_tmpChargeCode);
          final BigDecimal _tmpAmount;
          final String _tmp_15;
          _tmp_15 = _cursor.getString(_cursorIndexOfPaidAmount);
          _tmpAmount = BigDecimalConverter.fromString(_tmp_15);
          _item.setPaidAmount(_tmpAmount);
          final BigDecimal _tmpOutstandingAmount;
          final String _tmp_16;
          _tmp_16 = _cursor.getString(_cursorIndexOfOutstandingAmount);
          _tmpOutstandingAmount = BigDecimalConverter.fromString(_tmp_16);
          _item.setOutstandingAmount(_tmpOutstandingAmount);
          final BigDecimal _tmpDiscountAmount;
          final String _tmp_17;
          _tmp_17 = _cursor.getString(_cursorIndexOfDiscountTotalAmount);
          _tmpDiscountAmount = BigDecimalConverter.fromString(_tmp_17);
          _item.setDiscountTotalAmount(_tmpDiscountAmount);
          final BigDecimal _tmpDepositAmount;
          final String _tmp_18;
          _tmp_18 = _cursor.getString(_cursorIndexOfDepositTotalAmount);
          _tmpDepositAmount = BigDecimalConverter.fromString(_tmp_18);
          _item.setDepositAmount(_tmpDepositAmount);
          _item.setLateFee(_tmpLateFee);
          _item.setGateways(_tmpGatewaysCollection_1);
          _item.setPaymentSchedules(_tmpPaymentSchedulesCollection_1);
          _item.setLateReminders(_tmpLateRemindersCollection_1);
          _item.setPayments(_tmpPaymentsCollection_1);
          _item.setLines(_tmpLinesCollection_1);
          _item.setTaxes(_tmpAttachmentsCollection_1);
          _result.add(_item);
        }
        // The transaction is marked successful only after every row is built. The return then runs
        // the inner finally, which closes the cursor and releases the query, before the outer
        // finally ends the transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction: it commits when the success mark was set and rolls back when an
      // exception skipped it.
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass version inside a transaction, so whatever queries it makes through this
   * DAO commit or roll back together. An exception skips setTransactionSuccessful, and
   * endTransaction then rolls back. Transactions that those queries open in turn join this one.
   */
  @Override
  public InvoiceModel findInvoiceWithPayments(int invoiceId) {
    __db.beginTransaction();
    try {
      InvoiceModel _result = super.findInvoiceWithPayments(invoiceId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Uses the same two-pass scheme as getInvoices for a single invoice id. The maps collect ids for
   * every matching row, but only the first row becomes the result, and no match returns null.
   */
  @Override
  public InvoiceModel findInvoiceById(int invoiceId) {
    final String _sql = "select * from invoice where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, invoiceId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_number");
        final int _cursorIndexOfVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_number");
        final int _cursorIndexOfEstimateId = CursorUtil.getColumnIndexOrThrow(_cursor, "estimateid");
        final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
        final int _cursorIndexOfV3Status = CursorUtil.getColumnIndexOrThrow(_cursor, "v3_status");
        final int _cursorIndexOfDepositStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit_status");
        final int _cursorIndexOfDatePaid = CursorUtil.getColumnIndexOrThrow(_cursor, "date_paid");
        final int _cursorIndexOfVatName = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_name");
        final int _cursorIndexOfPresentation = CursorUtil.getColumnIndexOrThrow(_cursor, "presentation");
        final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
        final int _cursorIndexOfTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "terms");
        final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
        final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
        final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
        final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "fname");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lname");
        final int _cursorIndexOfCurrentOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "current_organization");
        final int _cursorIndexOfDepositPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit_percentage");
        final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerid");
        final int _cursorIndexOfPurchaseOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number");
        final int _cursorIndexOfDiscountValue = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_value");
        final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
        final int _cursorIndexOfDueOffsetDays = CursorUtil.getColumnIndexOrThrow(_cursor, "due_offset_days");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
        final int _cursorIndexOfVisState = CursorUtil.getColumnIndexOrThrow(_cursor, "vis_state");
        final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
        final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
        final int _cursorIndexOfPaidAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "paid_amount");
        final int _cursorIndexOfOutstandingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "outstanding_amount");
        final int _cursorIndexOfLateFeeCompoundedTax = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_compounded_tax");
        final int _cursorIndexOfLateFeeDays = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_days");
        final int _cursorIndexOfLateFeeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_enabled");
        final int _cursorIndexOfLateFeeFirstTaxName = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_first_tax_name");
        final int _cursorIndexOfLateFeeFirstTaxPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_first_tax_percent");
        final int _cursorIndexOfLateFeeSecondTaxName = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_second_tax_name");
        final int _cursorIndexOfLateFeeSecondTaxPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_second_tax_percent");
        final int _cursorIndexOfLateFeeRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_repeat");
        final int _cursorIndexOfLateFeeType = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_type");
        final int _cursorIndexOfLateFeeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_value");
        final int _cursorIndexOfLateFeeCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_created_at");
        final int _cursorIndexOfLateFeeUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_userid");
        final int _cursorIndexOfLateFeeInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_invoiceid");
        final int _cursorIndexOfDiscountTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_total_amount");
        final int _cursorIndexOfDepositTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit_amount_amount");
        // These six maps are filled from the matching row or rows, as in getInvoices, even though
        // only one model is built.
        final ArrayMap<String, ArrayList<GatewayModel>> _collectionGateways = new ArrayMap<String, ArrayList<GatewayModel>>();
        final ArrayMap<String, ArrayList<PaymentScheduleModel>> _collectionPaymentSchedules = new ArrayMap<String, ArrayList<PaymentScheduleModel>>();
        final LongSparseArray<ArrayList<LateReminderModel>> _collectionLateReminders = new LongSparseArray<ArrayList<LateReminderModel>>();
        final LongSparseArray<ArrayList<Payment2>> _collectionPayments = new LongSparseArray<ArrayList<Payment2>>();
        final LongSparseArray<ArrayList<LineModel>> _collectionLines = new LongSparseArray<ArrayList<LineModel>>();
        final LongSparseArray<ArrayList<AttachmentModel>> _collectionAttachments = new LongSparseArray<ArrayList<AttachmentModel>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            ArrayList<GatewayModel> _tmpGatewaysCollection = _collectionGateways.get(_tmpKey);
            if (_tmpGatewaysCollection == null) {
              _tmpGatewaysCollection = new ArrayList<GatewayModel>();
              _collectionGateways.put(_tmpKey, _tmpGatewaysCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            ArrayList<PaymentScheduleModel> _tmpPaymentSchedulesCollection = _collectionPaymentSchedules.get(_tmpKey_1);
            if (_tmpPaymentSchedulesCollection == null) {
              _tmpPaymentSchedulesCollection = new ArrayList<PaymentScheduleModel>();
              _collectionPaymentSchedules.put(_tmpKey_1, _tmpPaymentSchedulesCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<LateReminderModel> _tmpLateRemindersCollection = _collectionLateReminders.get(_tmpKey_2);
            if (_tmpLateRemindersCollection == null) {
              _tmpLateRemindersCollection = new ArrayList<LateReminderModel>();
              _collectionLateReminders.put(_tmpKey_2, _tmpLateRemindersCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<Payment2> _tmpPaymentsCollection = _collectionPayments.get(_tmpKey_3);
            if (_tmpPaymentsCollection == null) {
              _tmpPaymentsCollection = new ArrayList<Payment2>();
              _collectionPayments.put(_tmpKey_3, _tmpPaymentsCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<LineModel> _tmpLinesCollection = _collectionLines.get(_tmpKey_4);
            if (_tmpLinesCollection == null) {
              _tmpLinesCollection = new ArrayList<LineModel>();
              _collectionLines.put(_tmpKey_4, _tmpLinesCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<AttachmentModel> _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_5);
            if (_tmpAttachmentsCollection == null) {
              _tmpAttachmentsCollection = new ArrayList<AttachmentModel>();
              _collectionAttachments.put(_tmpKey_5, _tmpAttachmentsCollection);
            }
          }
        }
        // Rewinds so moveToFirst below reads the same row that was registered.
        _cursor.moveToPosition(-1);
        // The child lists are loaded once for every id registered in the first pass.
        loadAllowedGateways(_collectionGateways);
        loadPaymentSchedules(_collectionPaymentSchedules);
        loadLateReminders(_collectionLateReminders);
        loadPayments(_collectionPayments);
        loadLines(_collectionLines);
        loadAttachments(_collectionAttachments);
        final InvoiceModel _result;
        // moveToFirst fails on an empty result, which takes the null branch.
        if(_cursor.moveToFirst()) {
          final LateFeeModel _tmpLateFee;
          // The late-fee rule matches getInvoices: the object exists only if one of the 13 checked
          // columns is non-NULL.
          if (! (_cursor.isNull(_cursorIndexOfLateFeeCompoundedTax) && _cursor.isNull(_cursorIndexOfLateFeeDays) && _cursor.isNull(_cursorIndexOfLateFeeEnabled) && _cursor.isNull(_cursorIndexOfLateFeeFirstTaxName) && _cursor.isNull(_cursorIndexOfLateFeeFirstTaxPercent) && _cursor.isNull(_cursorIndexOfLateFeeSecondTaxName) && _cursor.isNull(_cursorIndexOfLateFeeSecondTaxPercent) && _cursor.isNull(_cursorIndexOfLateFeeRepeat) && _cursor.isNull(_cursorIndexOfLateFeeType) && _cursor.isNull(_cursorIndexOfLateFeeValue) && _cursor.isNull(_cursorIndexOfLateFeeCreatedAt) && _cursor.isNull(_cursorIndexOfLateFeeUserId) && _cursor.isNull(_cursorIndexOfLateFeeInvoiceId))) {
            _tmpLateFee = new LateFeeModel();
            _tmpLateFee.compoundedTax = _cursor.getInt(_cursorIndexOfLateFeeCompoundedTax) != 0;
            if (_cursor.isNull(_cursorIndexOfLateFeeDays)) {
              _tmpLateFee.days = null;
            } else {
              _tmpLateFee.days = _cursor.getInt(_cursorIndexOfLateFeeDays);
            }
            _tmpLateFee.enabled = _cursor.getInt(_cursorIndexOfLateFeeEnabled) != 0;
            _tmpLateFee.firstTaxName = _cursor.getString(_cursorIndexOfLateFeeFirstTaxName);
            _tmpLateFee.firstTaxPercent = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfLateFeeFirstTaxPercent));
            _tmpLateFee.secondTaxName = _cursor.getString(_cursorIndexOfLateFeeSecondTaxName);
            _tmpLateFee.secondTaxPercent = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfLateFeeSecondTaxPercent));
            _tmpLateFee.repeat = _cursor.getInt(_cursorIndexOfLateFeeRepeat) != 0;
            _tmpLateFee.type = _cursor.getString(_cursorIndexOfLateFeeType);
            _tmpLateFee.value = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfLateFeeValue));
            _tmpLateFee.createdAt = _cursor.getString(_cursorIndexOfLateFeeCreatedAt);
            if (_cursor.isNull(_cursorIndexOfLateFeeUserId)) {
              _tmpLateFee.userId = null;
            } else {
              _tmpLateFee.userId = _cursor.getInt(_cursorIndexOfLateFeeUserId);
            }
            if (_cursor.isNull(_cursorIndexOfLateFeeInvoiceId)) {
              _tmpLateFee.invoiceId = null;
            } else {
              _tmpLateFee.invoiceId = _cursor.getInt(_cursorIndexOfLateFeeInvoiceId);
            }
          }  else  {
            _tmpLateFee = null;
          }
          ArrayList<GatewayModel> _tmpGatewaysCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey_6 = _cursor.getString(_cursorIndexOfId);
            _tmpGatewaysCollection_1 = _collectionGateways.get(_tmpKey_6);
          }
          if (_tmpGatewaysCollection_1 == null) {
            _tmpGatewaysCollection_1 = new ArrayList<GatewayModel>();
          }
          ArrayList<PaymentScheduleModel> _tmpPaymentSchedulesCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey_7 = _cursor.getString(_cursorIndexOfId);
            _tmpPaymentSchedulesCollection_1 = _collectionPaymentSchedules.get(_tmpKey_7);
          }
          if (_tmpPaymentSchedulesCollection_1 == null) {
            _tmpPaymentSchedulesCollection_1 = new ArrayList<PaymentScheduleModel>();
          }
          ArrayList<LateReminderModel> _tmpLateRemindersCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_8 = _cursor.getLong(_cursorIndexOfId);
            _tmpLateRemindersCollection_1 = _collectionLateReminders.get(_tmpKey_8);
          }
          if (_tmpLateRemindersCollection_1 == null) {
            _tmpLateRemindersCollection_1 = new ArrayList<LateReminderModel>();
          }
          ArrayList<Payment2> _tmpPaymentsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_9 = _cursor.getLong(_cursorIndexOfId);
            _tmpPaymentsCollection_1 = _collectionPayments.get(_tmpKey_9);
          }
          if (_tmpPaymentsCollection_1 == null) {
            _tmpPaymentsCollection_1 = new ArrayList<Payment2>();
          }
          ArrayList<LineModel> _tmpLinesCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_10 = _cursor.getLong(_cursorIndexOfId);
            _tmpLinesCollection_1 = _collectionLines.get(_tmpKey_10);
          }
          if (_tmpLinesCollection_1 == null) {
            _tmpLinesCollection_1 = new ArrayList<LineModel>();
          }
          ArrayList<AttachmentModel> _tmpAttachmentsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey_11 = _cursor.getLong(_cursorIndexOfId);
            _tmpAttachmentsCollection_1 = _collectionAttachments.get(_tmpKey_11);
          }
          if (_tmpAttachmentsCollection_1 == null) {
            _tmpAttachmentsCollection_1 = new ArrayList<AttachmentModel>();
          }
          _result = new InvoiceModel();
          final String _tmpSummary;
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
          _result.setSummary(_tmpSummary);
          final String _tmpVatNumber;
          _tmpVatNumber = _cursor.getString(_cursorIndexOfVatNumber);
          _result.setVatNumber(_tmpVatNumber);
          final Integer _tmpEstimateId;
          if (_cursor.isNull(_cursorIndexOfEstimateId)) {
            _tmpEstimateId = null;
          } else {
            _tmpEstimateId = _cursor.getInt(_cursorIndexOfEstimateId);
          }
          _result.setEstimateId(_tmpEstimateId);
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfDueDate);
          _result.setDueDate(shortDateConverter.stringToDate(_tmp_6));
          final String _tmpV3Status;
          _tmpV3Status = _cursor.getString(_cursorIndexOfV3Status);
          _result.setV3Status(_tmpV3Status);
          final String _tmpDepositStatus;
          _tmpDepositStatus = _cursor.getString(_cursorIndexOfDepositStatus);
          _result.setDepositStatus(_tmpDepositStatus);
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfDatePaid);
          _result.setDatePaid(shortDateConverter.stringToDate(_tmp_7));
          final String _tmpVatName;
          _tmpVatName = _cursor.getString(_cursorIndexOfVatName);
          _result.setVatName(_tmpVatName);
          final String _tmp_8;
          _tmp_8 = _cursor.getString(_cursorIndexOfPresentation);
          _result.setPresentation(PresentationConverter.fromStringToPresentation(_tmp_8));
          final String _tmp_9;
          _tmp_9 = _cursor.getString(_cursorIndexOfCreateDate);
          _result.setCreateDate(stringToShortDateConverter.stringToDate(_tmp_9));
          final String _tmp_10;
          _tmp_10 = _cursor.getString(_cursorIndexOfCreatedAt);
          _result.setCreatedAt(stringToFormatWithoutTimeZoneDateConverter.stringToDate(_tmp_10));
          final String _tmpNotes;
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
          _result.setNotes(_tmpNotes);
          final String _tmpTerms;
          _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
          _result.setTerms(_tmpTerms);
          final String _tmpReference;
          _tmpReference = _cursor.getString(_cursorIndexOfCurrencyCode);
          _result.setReference(_tmpReference);
          final String _tmpStreet;
          _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
          _result.setStreet(_tmpStreet);
          final String _tmpCity;
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
          _result.setCity(_tmpCity);
          final String _tmpProvince;
          _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
          _result.setProvince(_tmpProvince);
          final String _tmpCountry;
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
          _result.setCountry(_tmpCountry);
          final String _tmpLanguage;
          _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
          _result.setLanguage(_tmpLanguage);
          final String _tmpFirstName;
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
          _result.setFirstName(_tmpFirstName);
          final String _tmpLastName;
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          _result.setLastName(_tmpLastName);
          final String _tmpCurrentOrganization;
          _tmpCurrentOrganization = _cursor.getString(_cursorIndexOfCurrentOrganization);
          _result.setCurrentOrganization(_tmpCurrentOrganization);
          final BigDecimal _tmpDepositPercentage;
          final String _tmp_11;
          _tmp_11 = _cursor.getString(_cursorIndexOfDepositPercentage);
          _tmpDepositPercentage = BigDecimalConverter.fromString(_tmp_11);
          _result.setDepositPercentage(_tmpDepositPercentage);
          final Integer _tmpCustomerId;
          if (_cursor.isNull(_cursorIndexOfCustomerId)) {
            _tmpCustomerId = null;
          } else {
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
          }
          _result.setCustomerId(_tmpCustomerId);
          final String _tmpPoNumber;
          _tmpPoNumber = _cursor.getString(_cursorIndexOfPurchaseOrderNumber);
          _result.setPoNumber(_tmpPoNumber);
          final BigDecimal _tmpDiscountValue;
          final String _tmp_12;
          _tmp_12 = _cursor.getString(_cursorIndexOfDiscountValue);
          _tmpDiscountValue = BigDecimalConverter.fromString(_tmp_12);
          _result.setDiscountValue(_tmpDiscountValue);
          final String _tmpTemplate;
          _tmpTemplate = _cursor.getString(_cursorIndexOfTemplateId);
          _result.setTemplate(_tmpTemplate);
          final Integer _tmpDueOffsetDays;
          if (_cursor.isNull(_cursorIndexOfDueOffsetDays)) {
            _tmpDueOffsetDays = null;
          } else {
            _tmpDueOffsetDays = _cursor.getInt(_cursorIndexOfDueOffsetDays);
          }
          _result.setDueOffsetDays(_tmpDueOffsetDays);
          final Integer _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getInt(_cursorIndexOfId);
          }
          _result.setId(_tmpId);
          final String _tmp_13;
          _tmp_13 = _cursor.getString(_cursorIndexOfUpdated);
          _result.setUpdated(stringToShortDateConverter.stringToDate(_tmp_13));
          final String _tmpVisState;
          _tmpVisState = _cursor.getString(_cursorIndexOfVisState);
          _result.setVisState(_tmpVisState);
          final BigDecimal _tmpChargeAmount;
          final String _tmp_14;
          _tmp_14 = _cursor.getString(_cursorIndexOfAmount);
          _tmpChargeAmount = BigDecimalConverter.fromString(_tmp_14);
          _result.setAmount(_tmpChargeAmount);
          final String _tmpChargeCode;
          _tmpChargeCode = _cursor.getString(_cursorIndexOfCode);
          _result.setPostalCode(_tmpChargeCode);
          final BigDecimal _tmpAmount;
          final String _tmp_15;
          _tmp_15 = _cursor.getString(_cursorIndexOfPaidAmount);
          _tmpAmount = BigDecimalConverter.fromString(_tmp_15);
          _result.setPaidAmount(_tmpAmount);
          final BigDecimal _tmpOutstandingAmount;
          final String _tmp_16;
          _tmp_16 = _cursor.getString(_cursorIndexOfOutstandingAmount);
          _tmpOutstandingAmount = BigDecimalConverter.fromString(_tmp_16);
          _result.setOutstandingAmount(_tmpOutstandingAmount);
          final BigDecimal _tmpDiscountAmount;
          final String _tmp_17;
          _tmp_17 = _cursor.getString(_cursorIndexOfDiscountTotalAmount);
          _tmpDiscountAmount = BigDecimalConverter.fromString(_tmp_17);
          _result.setDiscountTotalAmount(_tmpDiscountAmount);
          final BigDecimal _tmpDepositAmount;
          final String _tmp_18;
          _tmp_18 = _cursor.getString(_cursorIndexOfDepositTotalAmount);
          _tmpDepositAmount = BigDecimalConverter.fromString(_tmp_18);
          _result.setDepositAmount(_tmpDepositAmount);
          _result.setLateFee(_tmpLateFee);
          _result.setGateways(_tmpGatewaysCollection_1);
          _result.setPaymentSchedules(_tmpPaymentSchedulesCollection_1);
          _result.setLateReminders(_tmpLateRemindersCollection_1);
          _result.setPayments(_tmpPaymentsCollection_1);
          _result.setLines(_tmpLinesCollection_1);
          _result.setTaxes(_tmpAttachmentsCollection_1);
        } else {
          // No invoice has this id, so the method returns null and its caller must handle that.
          _result = null;
        }
        // The transaction is marked successful for both outcomes, since the method only reads.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Looks up an invoice by its number using the same two passes and six loaders. It runs without
   * opening a transaction, so the child queries are separate reads.
   */
  @Override
  public InvoiceModel findInvoiceByNumber(String invoiceNumber) {
    // IS instead of = lets a null argument find invoices whose invoice_number is NULL; with a
    // non-null argument, IS behaves like =.
    final String _sql = "select * from invoice where invoice_number is ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (invoiceNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, invoiceNumber);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs directly, with no transaction around it.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_number");
      final int _cursorIndexOfVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_number");
      final int _cursorIndexOfEstimateId = CursorUtil.getColumnIndexOrThrow(_cursor, "estimateid");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
      final int _cursorIndexOfV3Status = CursorUtil.getColumnIndexOrThrow(_cursor, "v3_status");
      final int _cursorIndexOfDepositStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit_status");
      final int _cursorIndexOfDatePaid = CursorUtil.getColumnIndexOrThrow(_cursor, "date_paid");
      final int _cursorIndexOfVatName = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_name");
      final int _cursorIndexOfPresentation = CursorUtil.getColumnIndexOrThrow(_cursor, "presentation");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "terms");
      final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
      final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "fname");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lname");
      final int _cursorIndexOfCurrentOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "current_organization");
      final int _cursorIndexOfDepositPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit_percentage");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerid");
      final int _cursorIndexOfPurchaseOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number");
      final int _cursorIndexOfDiscountValue = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_value");
      final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      final int _cursorIndexOfDueOffsetDays = CursorUtil.getColumnIndexOrThrow(_cursor, "due_offset_days");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfVisState = CursorUtil.getColumnIndexOrThrow(_cursor, "vis_state");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfPaidAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "paid_amount");
      final int _cursorIndexOfOutstandingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "outstanding_amount");
      final int _cursorIndexOfLateFeeCompoundedTax = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_compounded_tax");
      final int _cursorIndexOfLateFeeDays = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_days");
      final int _cursorIndexOfLateFeeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_enabled");
      final int _cursorIndexOfLateFeeFirstTaxName = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_first_tax_name");
      final int _cursorIndexOfLateFeeFirstTaxPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_first_tax_percent");
      final int _cursorIndexOfLateFeeSecondTaxName = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_second_tax_name");
      final int _cursorIndexOfLateFeeSecondTaxPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_second_tax_percent");
      final int _cursorIndexOfLateFeeRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_repeat");
      final int _cursorIndexOfLateFeeType = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_type");
      final int _cursorIndexOfLateFeeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_value");
      final int _cursorIndexOfLateFeeCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_created_at");
      final int _cursorIndexOfLateFeeUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_userid");
      final int _cursorIndexOfLateFeeInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_invoiceid");
      final int _cursorIndexOfDiscountTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_total_amount");
      final int _cursorIndexOfDepositTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit_amount_amount");
      // The same six maps as the other readers, keyed by text or integer id as before.
      final ArrayMap<String, ArrayList<GatewayModel>> _collectionGateways = new ArrayMap<String, ArrayList<GatewayModel>>();
      final ArrayMap<String, ArrayList<PaymentScheduleModel>> _collectionPaymentSchedules = new ArrayMap<String, ArrayList<PaymentScheduleModel>>();
      final LongSparseArray<ArrayList<LateReminderModel>> _collectionLateReminders = new LongSparseArray<ArrayList<LateReminderModel>>();
      final LongSparseArray<ArrayList<Payment2>> _collectionPayments = new LongSparseArray<ArrayList<Payment2>>();
      final LongSparseArray<ArrayList<LineModel>> _collectionLines = new LongSparseArray<ArrayList<LineModel>>();
      final LongSparseArray<ArrayList<AttachmentModel>> _collectionAttachments = new LongSparseArray<ArrayList<AttachmentModel>>();
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<GatewayModel> _tmpGatewaysCollection = _collectionGateways.get(_tmpKey);
          if (_tmpGatewaysCollection == null) {
            _tmpGatewaysCollection = new ArrayList<GatewayModel>();
            _collectionGateways.put(_tmpKey, _tmpGatewaysCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          ArrayList<PaymentScheduleModel> _tmpPaymentSchedulesCollection = _collectionPaymentSchedules.get(_tmpKey_1);
          if (_tmpPaymentSchedulesCollection == null) {
            _tmpPaymentSchedulesCollection = new ArrayList<PaymentScheduleModel>();
            _collectionPaymentSchedules.put(_tmpKey_1, _tmpPaymentSchedulesCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<LateReminderModel> _tmpLateRemindersCollection = _collectionLateReminders.get(_tmpKey_2);
          if (_tmpLateRemindersCollection == null) {
            _tmpLateRemindersCollection = new ArrayList<LateReminderModel>();
            _collectionLateReminders.put(_tmpKey_2, _tmpLateRemindersCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Payment2> _tmpPaymentsCollection = _collectionPayments.get(_tmpKey_3);
          if (_tmpPaymentsCollection == null) {
            _tmpPaymentsCollection = new ArrayList<Payment2>();
            _collectionPayments.put(_tmpKey_3, _tmpPaymentsCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<LineModel> _tmpLinesCollection = _collectionLines.get(_tmpKey_4);
          if (_tmpLinesCollection == null) {
            _tmpLinesCollection = new ArrayList<LineModel>();
            _collectionLines.put(_tmpKey_4, _tmpLinesCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<AttachmentModel> _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_5);
          if (_tmpAttachmentsCollection == null) {
            _tmpAttachmentsCollection = new ArrayList<AttachmentModel>();
            _collectionAttachments.put(_tmpKey_5, _tmpAttachmentsCollection);
          }
        }
      }
      // Rewinds before the loaders run, so the second pass can start from the top.
      _cursor.moveToPosition(-1);
      loadAllowedGateways(_collectionGateways);
      loadPaymentSchedules(_collectionPaymentSchedules);
      loadLateReminders(_collectionLateReminders);
      loadPayments(_collectionPayments);
      loadLines(_collectionLines);
      loadAttachments(_collectionAttachments);
      final InvoiceModel _result;
      // Only the first matching row is turned into a model; further invoices with the same number
      // are ignored.
      if(_cursor.moveToFirst()) {
        final LateFeeModel _tmpLateFee;
        if (! (_cursor.isNull(_cursorIndexOfLateFeeCompoundedTax) && _cursor.isNull(_cursorIndexOfLateFeeDays) && _cursor.isNull(_cursorIndexOfLateFeeEnabled) && _cursor.isNull(_cursorIndexOfLateFeeFirstTaxName) && _cursor.isNull(_cursorIndexOfLateFeeFirstTaxPercent) && _cursor.isNull(_cursorIndexOfLateFeeSecondTaxName) && _cursor.isNull(_cursorIndexOfLateFeeSecondTaxPercent) && _cursor.isNull(_cursorIndexOfLateFeeRepeat) && _cursor.isNull(_cursorIndexOfLateFeeType) && _cursor.isNull(_cursorIndexOfLateFeeValue) && _cursor.isNull(_cursorIndexOfLateFeeCreatedAt) && _cursor.isNull(_cursorIndexOfLateFeeUserId) && _cursor.isNull(_cursorIndexOfLateFeeInvoiceId))) {
          _tmpLateFee = new LateFeeModel();
          _tmpLateFee.compoundedTax = _cursor.getInt(_cursorIndexOfLateFeeCompoundedTax) != 0;
          if (_cursor.isNull(_cursorIndexOfLateFeeDays)) {
            _tmpLateFee.days = null;
          } else {
            _tmpLateFee.days = _cursor.getInt(_cursorIndexOfLateFeeDays);
          }
          _tmpLateFee.enabled = _cursor.getInt(_cursorIndexOfLateFeeEnabled) != 0;
          _tmpLateFee.firstTaxName = _cursor.getString(_cursorIndexOfLateFeeFirstTaxName);
          _tmpLateFee.firstTaxPercent = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfLateFeeFirstTaxPercent));
          _tmpLateFee.secondTaxName = _cursor.getString(_cursorIndexOfLateFeeSecondTaxName);
          _tmpLateFee.secondTaxPercent = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfLateFeeSecondTaxPercent));
          _tmpLateFee.repeat = _cursor.getInt(_cursorIndexOfLateFeeRepeat) != 0;
          _tmpLateFee.type = _cursor.getString(_cursorIndexOfLateFeeType);
          _tmpLateFee.value = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfLateFeeValue));
          _tmpLateFee.createdAt = _cursor.getString(_cursorIndexOfLateFeeCreatedAt);
          if (_cursor.isNull(_cursorIndexOfLateFeeUserId)) {
            _tmpLateFee.userId = null;
          } else {
            _tmpLateFee.userId = _cursor.getInt(_cursorIndexOfLateFeeUserId);
          }
          if (_cursor.isNull(_cursorIndexOfLateFeeInvoiceId)) {
            _tmpLateFee.invoiceId = null;
          } else {
            _tmpLateFee.invoiceId = _cursor.getInt(_cursorIndexOfLateFeeInvoiceId);
          }
        }  else  {
          _tmpLateFee = null;
        }
        ArrayList<GatewayModel> _tmpGatewaysCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_6 = _cursor.getString(_cursorIndexOfId);
          _tmpGatewaysCollection_1 = _collectionGateways.get(_tmpKey_6);
        }
        if (_tmpGatewaysCollection_1 == null) {
          _tmpGatewaysCollection_1 = new ArrayList<GatewayModel>();
        }
        ArrayList<PaymentScheduleModel> _tmpPaymentSchedulesCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_7 = _cursor.getString(_cursorIndexOfId);
          _tmpPaymentSchedulesCollection_1 = _collectionPaymentSchedules.get(_tmpKey_7);
        }
        if (_tmpPaymentSchedulesCollection_1 == null) {
          _tmpPaymentSchedulesCollection_1 = new ArrayList<PaymentScheduleModel>();
        }
        ArrayList<LateReminderModel> _tmpLateRemindersCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_8 = _cursor.getLong(_cursorIndexOfId);
          _tmpLateRemindersCollection_1 = _collectionLateReminders.get(_tmpKey_8);
        }
        if (_tmpLateRemindersCollection_1 == null) {
          _tmpLateRemindersCollection_1 = new ArrayList<LateReminderModel>();
        }
        ArrayList<Payment2> _tmpPaymentsCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_9 = _cursor.getLong(_cursorIndexOfId);
          _tmpPaymentsCollection_1 = _collectionPayments.get(_tmpKey_9);
        }
        if (_tmpPaymentsCollection_1 == null) {
          _tmpPaymentsCollection_1 = new ArrayList<Payment2>();
        }
        ArrayList<LineModel> _tmpLinesCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_10 = _cursor.getLong(_cursorIndexOfId);
          _tmpLinesCollection_1 = _collectionLines.get(_tmpKey_10);
        }
        if (_tmpLinesCollection_1 == null) {
          _tmpLinesCollection_1 = new ArrayList<LineModel>();
        }
        ArrayList<AttachmentModel> _tmpAttachmentsCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_11 = _cursor.getLong(_cursorIndexOfId);
          _tmpAttachmentsCollection_1 = _collectionAttachments.get(_tmpKey_11);
        }
        if (_tmpAttachmentsCollection_1 == null) {
          _tmpAttachmentsCollection_1 = new ArrayList<AttachmentModel>();
        }
        _result = new InvoiceModel();
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        _result.setSummary(_tmpSummary);
        final String _tmpVatNumber;
        _tmpVatNumber = _cursor.getString(_cursorIndexOfVatNumber);
        _result.setVatNumber(_tmpVatNumber);
        final Integer _tmpEstimateId;
        if (_cursor.isNull(_cursorIndexOfEstimateId)) {
          _tmpEstimateId = null;
        } else {
          _tmpEstimateId = _cursor.getInt(_cursorIndexOfEstimateId);
        }
        _result.setEstimateId(_tmpEstimateId);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfDueDate);
        _result.setDueDate(shortDateConverter.stringToDate(_tmp_6));
        final String _tmpV3Status;
        _tmpV3Status = _cursor.getString(_cursorIndexOfV3Status);
        _result.setV3Status(_tmpV3Status);
        final String _tmpDepositStatus;
        _tmpDepositStatus = _cursor.getString(_cursorIndexOfDepositStatus);
        _result.setDepositStatus(_tmpDepositStatus);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfDatePaid);
        _result.setDatePaid(shortDateConverter.stringToDate(_tmp_7));
        final String _tmpVatName;
        _tmpVatName = _cursor.getString(_cursorIndexOfVatName);
        _result.setVatName(_tmpVatName);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfPresentation);
        _result.setPresentation(PresentationConverter.fromStringToPresentation(_tmp_8));
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfCreateDate);
        _result.setCreateDate(stringToShortDateConverter.stringToDate(_tmp_9));
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(stringToFormatWithoutTimeZoneDateConverter.stringToDate(_tmp_10));
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _result.setNotes(_tmpNotes);
        final String _tmpTerms;
        _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
        _result.setTerms(_tmpTerms);
        final String _tmpReference;
        _tmpReference = _cursor.getString(_cursorIndexOfCurrencyCode);
        _result.setReference(_tmpReference);
        final String _tmpStreet;
        _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
        _result.setStreet(_tmpStreet);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final String _tmpProvince;
        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
        _result.setProvince(_tmpProvince);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _result.setCountry(_tmpCountry);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _result.setLanguage(_tmpLanguage);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _result.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _result.setLastName(_tmpLastName);
        final String _tmpCurrentOrganization;
        _tmpCurrentOrganization = _cursor.getString(_cursorIndexOfCurrentOrganization);
        _result.setCurrentOrganization(_tmpCurrentOrganization);
        final BigDecimal _tmpDepositPercentage;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfDepositPercentage);
        _tmpDepositPercentage = BigDecimalConverter.fromString(_tmp_11);
        _result.setDepositPercentage(_tmpDepositPercentage);
        final Integer _tmpCustomerId;
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _tmpCustomerId = null;
        } else {
          _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        }
        _result.setCustomerId(_tmpCustomerId);
        final String _tmpPoNumber;
        _tmpPoNumber = _cursor.getString(_cursorIndexOfPurchaseOrderNumber);
        _result.setPoNumber(_tmpPoNumber);
        final BigDecimal _tmpDiscountValue;
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfDiscountValue);
        _tmpDiscountValue = BigDecimalConverter.fromString(_tmp_12);
        _result.setDiscountValue(_tmpDiscountValue);
        final String _tmpTemplate;
        _tmpTemplate = _cursor.getString(_cursorIndexOfTemplateId);
        _result.setTemplate(_tmpTemplate);
        final Integer _tmpDueOffsetDays;
        if (_cursor.isNull(_cursorIndexOfDueOffsetDays)) {
          _tmpDueOffsetDays = null;
        } else {
          _tmpDueOffsetDays = _cursor.getInt(_cursorIndexOfDueOffsetDays);
        }
        _result.setDueOffsetDays(_tmpDueOffsetDays);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfUpdated);
        _result.setUpdated(stringToShortDateConverter.stringToDate(_tmp_13));
        final String _tmpVisState;
        _tmpVisState = _cursor.getString(_cursorIndexOfVisState);
        _result.setVisState(_tmpVisState);
        final BigDecimal _tmpChargeAmount;
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfAmount);
        _tmpChargeAmount = BigDecimalConverter.fromString(_tmp_14);
        _result.setAmount(_tmpChargeAmount);
        final String _tmpChargeCode;
        _tmpChargeCode = _cursor.getString(_cursorIndexOfCode);
        _result.setPostalCode(_tmpChargeCode);
        final BigDecimal _tmpAmount;
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfPaidAmount);
        _tmpAmount = BigDecimalConverter.fromString(_tmp_15);
        _result.setPaidAmount(_tmpAmount);
        final BigDecimal _tmpOutstandingAmount;
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfOutstandingAmount);
        _tmpOutstandingAmount = BigDecimalConverter.fromString(_tmp_16);
        _result.setOutstandingAmount(_tmpOutstandingAmount);
        final BigDecimal _tmpDiscountAmount;
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfDiscountTotalAmount);
        _tmpDiscountAmount = BigDecimalConverter.fromString(_tmp_17);
        _result.setDiscountTotalAmount(_tmpDiscountAmount);
        final BigDecimal _tmpDepositAmount;
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfDepositTotalAmount);
        _tmpDepositAmount = BigDecimalConverter.fromString(_tmp_18);
        _result.setDepositAmount(_tmpDepositAmount);
        _result.setLateFee(_tmpLateFee);
        _result.setGateways(_tmpGatewaysCollection_1);
        _result.setPaymentSchedules(_tmpPaymentSchedulesCollection_1);
        _result.setLateReminders(_tmpLateRemindersCollection_1);
        _result.setPayments(_tmpPaymentsCollection_1);
        _result.setLines(_tmpLinesCollection_1);
        _result.setTaxes(_tmpAttachmentsCollection_1);
      } else {
        _result = null;
      }
      // Returns without setTransactionSuccessful because no transaction was opened.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts a customer's invoices. COUNT() with no argument counts every row in SQLite, as COUNT(*)
   * does.
   */
  @Override
  public int countInvoicesByClientId(int customerId) {
    final String _sql = "SELECT COUNT() FROM invoice WHERE customerid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // A count query always yields one row; the else branch keeps a 0 fallback.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the superclass version inside one transaction, just as findInvoiceWithPayments does; an
   * exception rolls back anything it wrote.
   */
  @Override
  public List<InvoiceModel> getInvoicesWithPayments(int limit, int offset) {
    __db.beginTransaction();
    try {
      List<InvoiceModel> _result = super.getInvoicesWithPayments(limit, offset);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns pages of invoices filtered on customerid, built with the getInvoices scheme but with
   * no transaction. For client 5, limit 10 and offset 0, it returns up to 10 of customer 5's
   * invoices.
   */
  @Override
  public List<InvoiceModel> getClientInvoices(int clientId, int limit, int offset) {
    final String _sql = "SELECT * FROM invoice WHERE customerid = ? LIMIT ? OFFSET ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Parameters follow their order in the SQL: clientId is 1, limit is 2 and offset is 3.
    _statement.bindLong(_argIndex, clientId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_number");
      final int _cursorIndexOfVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_number");
      final int _cursorIndexOfEstimateId = CursorUtil.getColumnIndexOrThrow(_cursor, "estimateid");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "due_date");
      final int _cursorIndexOfV3Status = CursorUtil.getColumnIndexOrThrow(_cursor, "v3_status");
      final int _cursorIndexOfDepositStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit_status");
      final int _cursorIndexOfDatePaid = CursorUtil.getColumnIndexOrThrow(_cursor, "date_paid");
      final int _cursorIndexOfVatName = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_name");
      final int _cursorIndexOfPresentation = CursorUtil.getColumnIndexOrThrow(_cursor, "presentation");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "terms");
      final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
      final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "fname");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lname");
      final int _cursorIndexOfCurrentOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "current_organization");
      final int _cursorIndexOfDepositPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit_percentage");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customerid");
      final int _cursorIndexOfPurchaseOrderNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number");
      final int _cursorIndexOfDiscountValue = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_value");
      final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
      final int _cursorIndexOfDueOffsetDays = CursorUtil.getColumnIndexOrThrow(_cursor, "due_offset_days");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfVisState = CursorUtil.getColumnIndexOrThrow(_cursor, "vis_state");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfPaidAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "paid_amount");
      final int _cursorIndexOfOutstandingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "outstanding_amount");
      final int _cursorIndexOfLateFeeCompoundedTax = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_compounded_tax");
      final int _cursorIndexOfLateFeeDays = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_days");
      final int _cursorIndexOfLateFeeEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_enabled");
      final int _cursorIndexOfLateFeeFirstTaxName = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_first_tax_name");
      final int _cursorIndexOfLateFeeFirstTaxPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_first_tax_percent");
      final int _cursorIndexOfLateFeeSecondTaxName = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_second_tax_name");
      final int _cursorIndexOfLateFeeSecondTaxPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_second_tax_percent");
      final int _cursorIndexOfLateFeeRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_repeat");
      final int _cursorIndexOfLateFeeType = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_type");
      final int _cursorIndexOfLateFeeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_value");
      final int _cursorIndexOfLateFeeCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_created_at");
      final int _cursorIndexOfLateFeeUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_userid");
      final int _cursorIndexOfLateFeeInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_invoiceid");
      final int _cursorIndexOfDiscountTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_total_amount");
      final int _cursorIndexOfDepositTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit_amount_amount");
      // Six maps, filled only with the ids of this customer's invoices on this page.
      final ArrayMap<String, ArrayList<GatewayModel>> _collectionGateways = new ArrayMap<String, ArrayList<GatewayModel>>();
      final ArrayMap<String, ArrayList<PaymentScheduleModel>> _collectionPaymentSchedules = new ArrayMap<String, ArrayList<PaymentScheduleModel>>();
      final LongSparseArray<ArrayList<LateReminderModel>> _collectionLateReminders = new LongSparseArray<ArrayList<LateReminderModel>>();
      final LongSparseArray<ArrayList<Payment2>> _collectionPayments = new LongSparseArray<ArrayList<Payment2>>();
      final LongSparseArray<ArrayList<LineModel>> _collectionLines = new LongSparseArray<ArrayList<LineModel>>();
      final LongSparseArray<ArrayList<AttachmentModel>> _collectionAttachments = new LongSparseArray<ArrayList<AttachmentModel>>();
      // The first pass registers a list per invoice id, and duplicate ids share one list.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<GatewayModel> _tmpGatewaysCollection = _collectionGateways.get(_tmpKey);
          if (_tmpGatewaysCollection == null) {
            _tmpGatewaysCollection = new ArrayList<GatewayModel>();
            _collectionGateways.put(_tmpKey, _tmpGatewaysCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          ArrayList<PaymentScheduleModel> _tmpPaymentSchedulesCollection = _collectionPaymentSchedules.get(_tmpKey_1);
          if (_tmpPaymentSchedulesCollection == null) {
            _tmpPaymentSchedulesCollection = new ArrayList<PaymentScheduleModel>();
            _collectionPaymentSchedules.put(_tmpKey_1, _tmpPaymentSchedulesCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<LateReminderModel> _tmpLateRemindersCollection = _collectionLateReminders.get(_tmpKey_2);
          if (_tmpLateRemindersCollection == null) {
            _tmpLateRemindersCollection = new ArrayList<LateReminderModel>();
            _collectionLateReminders.put(_tmpKey_2, _tmpLateRemindersCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Payment2> _tmpPaymentsCollection = _collectionPayments.get(_tmpKey_3);
          if (_tmpPaymentsCollection == null) {
            _tmpPaymentsCollection = new ArrayList<Payment2>();
            _collectionPayments.put(_tmpKey_3, _tmpPaymentsCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<LineModel> _tmpLinesCollection = _collectionLines.get(_tmpKey_4);
          if (_tmpLinesCollection == null) {
            _tmpLinesCollection = new ArrayList<LineModel>();
            _collectionLines.put(_tmpKey_4, _tmpLinesCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<AttachmentModel> _tmpAttachmentsCollection = _collectionAttachments.get(_tmpKey_5);
          if (_tmpAttachmentsCollection == null) {
            _tmpAttachmentsCollection = new ArrayList<AttachmentModel>();
            _collectionAttachments.put(_tmpKey_5, _tmpAttachmentsCollection);
          }
        }
      }
      // Rewinds after the first pass; the loaders then run before any model is built.
      _cursor.moveToPosition(-1);
      loadAllowedGateways(_collectionGateways);
      loadPaymentSchedules(_collectionPaymentSchedules);
      loadLateReminders(_collectionLateReminders);
      loadPayments(_collectionPayments);
      loadLines(_collectionLines);
      loadAttachments(_collectionAttachments);
      // The cursor count sizes the result list exactly.
      final List<InvoiceModel> _result = new ArrayList<InvoiceModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoiceModel _item;
        final LateFeeModel _tmpLateFee;
        // The late fee is null only when all 13 checked columns are NULL.
        if (! (_cursor.isNull(_cursorIndexOfLateFeeCompoundedTax) && _cursor.isNull(_cursorIndexOfLateFeeDays) && _cursor.isNull(_cursorIndexOfLateFeeEnabled) && _cursor.isNull(_cursorIndexOfLateFeeFirstTaxName) && _cursor.isNull(_cursorIndexOfLateFeeFirstTaxPercent) && _cursor.isNull(_cursorIndexOfLateFeeSecondTaxName) && _cursor.isNull(_cursorIndexOfLateFeeSecondTaxPercent) && _cursor.isNull(_cursorIndexOfLateFeeRepeat) && _cursor.isNull(_cursorIndexOfLateFeeType) && _cursor.isNull(_cursorIndexOfLateFeeValue) && _cursor.isNull(_cursorIndexOfLateFeeCreatedAt) && _cursor.isNull(_cursorIndexOfLateFeeUserId) && _cursor.isNull(_cursorIndexOfLateFeeInvoiceId))) {
          _tmpLateFee = new LateFeeModel();
          _tmpLateFee.compoundedTax = _cursor.getInt(_cursorIndexOfLateFeeCompoundedTax) != 0;
          if (_cursor.isNull(_cursorIndexOfLateFeeDays)) {
            _tmpLateFee.days = null;
          } else {
            _tmpLateFee.days = _cursor.getInt(_cursorIndexOfLateFeeDays);
          }
          _tmpLateFee.enabled = _cursor.getInt(_cursorIndexOfLateFeeEnabled) != 0;
          _tmpLateFee.firstTaxName = _cursor.getString(_cursorIndexOfLateFeeFirstTaxName);
          _tmpLateFee.firstTaxPercent = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfLateFeeFirstTaxPercent));
          _tmpLateFee.secondTaxName = _cursor.getString(_cursorIndexOfLateFeeSecondTaxName);
          _tmpLateFee.secondTaxPercent = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfLateFeeSecondTaxPercent));
          _tmpLateFee.repeat = _cursor.getInt(_cursorIndexOfLateFeeRepeat) != 0;
          _tmpLateFee.type = _cursor.getString(_cursorIndexOfLateFeeType);
          _tmpLateFee.value = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfLateFeeValue));
          _tmpLateFee.createdAt = _cursor.getString(_cursorIndexOfLateFeeCreatedAt);
          if (_cursor.isNull(_cursorIndexOfLateFeeUserId)) {
            _tmpLateFee.userId = null;
          } else {
            _tmpLateFee.userId = _cursor.getInt(_cursorIndexOfLateFeeUserId);
          }
          if (_cursor.isNull(_cursorIndexOfLateFeeInvoiceId)) {
            _tmpLateFee.invoiceId = null;
          } else {
            _tmpLateFee.invoiceId = _cursor.getInt(_cursorIndexOfLateFeeInvoiceId);
          }
        }  else  {
          _tmpLateFee = null;
        }
        // Each of the six lists falls back to an empty list when the id is NULL or unregistered,
        // so no setter gets null.
        ArrayList<GatewayModel> _tmpGatewaysCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_6 = _cursor.getString(_cursorIndexOfId);
          _tmpGatewaysCollection_1 = _collectionGateways.get(_tmpKey_6);
        }
        if (_tmpGatewaysCollection_1 == null) {
          _tmpGatewaysCollection_1 = new ArrayList<GatewayModel>();
        }
        ArrayList<PaymentScheduleModel> _tmpPaymentSchedulesCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final String _tmpKey_7 = _cursor.getString(_cursorIndexOfId);
          _tmpPaymentSchedulesCollection_1 = _collectionPaymentSchedules.get(_tmpKey_7);
        }
        if (_tmpPaymentSchedulesCollection_1 == null) {
          _tmpPaymentSchedulesCollection_1 = new ArrayList<PaymentScheduleModel>();
        }
        ArrayList<LateReminderModel> _tmpLateRemindersCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_8 = _cursor.getLong(_cursorIndexOfId);
          _tmpLateRemindersCollection_1 = _collectionLateReminders.get(_tmpKey_8);
        }
        if (_tmpLateRemindersCollection_1 == null) {
          _tmpLateRemindersCollection_1 = new ArrayList<LateReminderModel>();
        }
        ArrayList<Payment2> _tmpPaymentsCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_9 = _cursor.getLong(_cursorIndexOfId);
          _tmpPaymentsCollection_1 = _collectionPayments.get(_tmpKey_9);
        }
        if (_tmpPaymentsCollection_1 == null) {
          _tmpPaymentsCollection_1 = new ArrayList<Payment2>();
        }
        ArrayList<LineModel> _tmpLinesCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_10 = _cursor.getLong(_cursorIndexOfId);
          _tmpLinesCollection_1 = _collectionLines.get(_tmpKey_10);
        }
        if (_tmpLinesCollection_1 == null) {
          _tmpLinesCollection_1 = new ArrayList<LineModel>();
        }
        ArrayList<AttachmentModel> _tmpAttachmentsCollection_1 = null;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey_11 = _cursor.getLong(_cursorIndexOfId);
          _tmpAttachmentsCollection_1 = _collectionAttachments.get(_tmpKey_11);
        }
        if (_tmpAttachmentsCollection_1 == null) {
          _tmpAttachmentsCollection_1 = new ArrayList<AttachmentModel>();
        }
        _item = new InvoiceModel();
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        _item.setSummary(_tmpSummary);
        final String _tmpVatNumber;
        _tmpVatNumber = _cursor.getString(_cursorIndexOfVatNumber);
        _item.setVatNumber(_tmpVatNumber);
        final Integer _tmpEstimateId;
        if (_cursor.isNull(_cursorIndexOfEstimateId)) {
          _tmpEstimateId = null;
        } else {
          _tmpEstimateId = _cursor.getInt(_cursorIndexOfEstimateId);
        }
        _item.setEstimateId(_tmpEstimateId);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfDueDate);
        _item.setDueDate(shortDateConverter.stringToDate(_tmp_6));
        final String _tmpV3Status;
        _tmpV3Status = _cursor.getString(_cursorIndexOfV3Status);
        _item.setV3Status(_tmpV3Status);
        final String _tmpDepositStatus;
        _tmpDepositStatus = _cursor.getString(_cursorIndexOfDepositStatus);
        _item.setDepositStatus(_tmpDepositStatus);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfDatePaid);
        _item.setDatePaid(shortDateConverter.stringToDate(_tmp_7));
        final String _tmpVatName;
        _tmpVatName = _cursor.getString(_cursorIndexOfVatName);
        _item.setVatName(_tmpVatName);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfPresentation);
        _item.setPresentation(PresentationConverter.fromStringToPresentation(_tmp_8));
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfCreateDate);
        _item.setCreateDate(stringToShortDateConverter.stringToDate(_tmp_9));
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(stringToFormatWithoutTimeZoneDateConverter.stringToDate(_tmp_10));
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final String _tmpTerms;
        _tmpTerms = _cursor.getString(_cursorIndexOfTerms);
        _item.setTerms(_tmpTerms);
        final String _tmpReference;
        _tmpReference = _cursor.getString(_cursorIndexOfCurrencyCode);
        _item.setReference(_tmpReference);
        final String _tmpStreet;
        _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
        _item.setStreet(_tmpStreet);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpProvince;
        _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
        _item.setProvince(_tmpProvince);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _item.setCountry(_tmpCountry);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _item.setLanguage(_tmpLanguage);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _item.setFirstName(_tmpFirstName);
        final String _tmpLastName;
        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        _item.setLastName(_tmpLastName);
        final String _tmpCurrentOrganization;
        _tmpCurrentOrganization = _cursor.getString(_cursorIndexOfCurrentOrganization);
        _item.setCurrentOrganization(_tmpCurrentOrganization);
        final BigDecimal _tmpDepositPercentage;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfDepositPercentage);
        _tmpDepositPercentage = BigDecimalConverter.fromString(_tmp_11);
        _item.setDepositPercentage(_tmpDepositPercentage);
        final Integer _tmpCustomerId;
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _tmpCustomerId = null;
        } else {
          _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        }
        _item.setCustomerId(_tmpCustomerId);
        final String _tmpPoNumber;
        _tmpPoNumber = _cursor.getString(_cursorIndexOfPurchaseOrderNumber);
        _item.setPoNumber(_tmpPoNumber);
        final BigDecimal _tmpDiscountValue;
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfDiscountValue);
        _tmpDiscountValue = BigDecimalConverter.fromString(_tmp_12);
        _item.setDiscountValue(_tmpDiscountValue);
        final String _tmpTemplate;
        _tmpTemplate = _cursor.getString(_cursorIndexOfTemplateId);
        _item.setTemplate(_tmpTemplate);
        final Integer _tmpDueOffsetDays;
        if (_cursor.isNull(_cursorIndexOfDueOffsetDays)) {
          _tmpDueOffsetDays = null;
        } else {
          _tmpDueOffsetDays = _cursor.getInt(_cursorIndexOfDueOffsetDays);
        }
        _item.setDueOffsetDays(_tmpDueOffsetDays);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfUpdated);
        _item.setUpdated(stringToShortDateConverter.stringToDate(_tmp_13));
        final String _tmpVisState;
        _tmpVisState = _cursor.getString(_cursorIndexOfVisState);
        _item.setVisState(_tmpVisState);
        final BigDecimal _tmpChargeAmount;
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfAmount);
        _tmpChargeAmount = BigDecimalConverter.fromString(_tmp_14);
        _item.setAmount(_tmpChargeAmount);
        final String _tmpChargeCode;
        _tmpChargeCode = _cursor.getString(_cursorIndexOfCode);
        _item.setPostalCode(_tmpChargeCode);
        final BigDecimal _tmpAmount;
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfPaidAmount);
        _tmpAmount = BigDecimalConverter.fromString(_tmp_15);
        _item.setPaidAmount(_tmpAmount);
        final BigDecimal _tmpOutstandingAmount;
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfOutstandingAmount);
        _tmpOutstandingAmount = BigDecimalConverter.fromString(_tmp_16);
        _item.setOutstandingAmount(_tmpOutstandingAmount);
        final BigDecimal _tmpDiscountAmount;
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfDiscountTotalAmount);
        _tmpDiscountAmount = BigDecimalConverter.fromString(_tmp_17);
        _item.setDiscountTotalAmount(_tmpDiscountAmount);
        final BigDecimal _tmpDepositAmount;
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfDepositTotalAmount);
        _tmpDepositAmount = BigDecimalConverter.fromString(_tmp_18);
        _item.setDepositAmount(_tmpDepositAmount);
        _item.setLateFee(_tmpLateFee);
        _item.setGateways(_tmpGatewaysCollection_1);
        _item.setPaymentSchedules(_tmpPaymentSchedulesCollection_1);
        _item.setLateReminders(_tmpLateRemindersCollection_1);
        _item.setPayments(_tmpPaymentsCollection_1);
        _item.setLines(_tmpLinesCollection_1);
        _item.setTaxes(_tmpAttachmentsCollection_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the terms text of the most recently updated invoice that has non-null terms, or null
   * when no invoice has terms.
   */
  @Override
  public String getLatestTerms() {
    // datetime(updated) returns NULL for text it cannot parse, and SQLite sorts NULL below every
    // value. Under DESC such rows come last and are chosen only when no row's updated parses.
    final String _sql = "select terms from invoice where terms is NOT NULL order by datetime(updated) desc limit 1";
    // No parameters are bound, so the query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the superclass save inside one transaction. Insert and delete methods it calls open their
   * own transactions, which join this one, so a failure in any step rolls back the whole save.
   */
  @Override
  public void saveInvoice(Invoice invoice) {
    __db.beginTransaction();
    try {
      super.saveInvoice(invoice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts every gateway in one transaction; if one insert throws, endTransaction rolls back all
   * rows from this call.
   */
  @Override
  public void insertAllowedGateways(AllowedGateway[] clientModelList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes once per array element, reusing one compiled statement.
      __insertionAdapterOfAllowedGateway.insert(clientModelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the reminders in one transaction. A reminder with id 0 is stored with a NULL id
   * through nullif.
   */
  @Override
  public void insertLateReminders(List<LateReminder> clientModelList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each reminder replaces any stored row it conflicts with, under OR REPLACE.
      __insertionAdapterOfLateReminder.insert(clientModelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts all schedules in one transaction, so a failure leaves none of this batch stored.
   */
  @Override
  public void insertPaymentSchedules(List<PaymentSchedule> clientModelList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each schedule is bound in turn and replaces any conflicting row.
      __insertionAdapterOfPaymentSchedule.insert(clientModelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts all attachments in one transaction; an attachment id of 0 is stored as 0.
   */
  @Override
  public void insertAttachments(List<Attachment> clientModelList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each attachment replaces any stored row it conflicts with.
      __insertionAdapterOfAttachment.insert(clientModelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Counts every invoice row; the else branch falls back to 0.
   */
  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT() FROM invoice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rowid SQLite reports for the inserted row. Under OR REPLACE, that is the new row
   * that took the place of any conflicting one.
   */
  @Override
  public Long insert(Invoice invoice) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The Long comes straight from the adapter's executeInsert result.
      Long _result = __insertionAdapterOfInvoice.insertAndReturnId(invoice);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one rowid per invoice, in list order. All the inserts commit together or none do.
   */
  @Override
  public List<Long> insertAll(final List<? extends Invoice> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each invoice is bound with the full 66-column routine, so null fields overwrite stored
      // values in replaced rows.
      final List<Long> _result = __insertionAdapterOfInvoice.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts all lines in one transaction. Lines with id 0 are written with a NULL id through
   * nullif.
   */
  @Override
  public void insertLines(List<Line> clientModelList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each line is bound in turn and replaces any stored row it conflicts with.
      __insertionAdapterOfLine.insert(clientModelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
