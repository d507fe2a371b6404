/*
 * Stores estimates and their sections, lines and attachments in SQLite through Room, and reads
 * them back as list and detail models. Writes go through four insertion adapters. Each adapter
 * binds entity fields to the numbered parameters of an INSERT OR REPLACE statement. Along the way
 * it turns booleans into 1/0, turns decimals and presentations into text, and splits nested
 * amounts into pairs of columns. Deletes reuse pooled prepared statements that take an estimate
 * id. findByServerId reads one estimate row, collects its estimateid, and runs three batched IN
 * queries that fill lists of sections, lines and attachments before it builds the model.
 */
package com.evvivel.core_db.db.dao;

import android.database.Cursor;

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

import com.evvivel.core_db.entities.converters.ArrayIntConverter;
import com.evvivel.core_db.entities.converters.BigDecimalConverter;
import com.evvivel.core_db.entities.converters.IntegerListConverter;
import com.evvivel.core_db.entities.converters.PresentationConverter;
import com.evvivel.core_db.entities.converters.StringToFormatWithoutTimeZoneDateConverter;
import com.evvivel.core_db.entities.converters.StringToShortDateConverter;
import com.evvivel.core_db.entities.evolve.Amount;
import com.evvivel.core_db.entities.evolve.Attachment;
import com.evvivel.core_db.entities.evolve.Estimate;
import com.evvivel.core_db.entities.evolve.EstimateSignature;
import com.evvivel.core_db.entities.evolve.Line;
import com.evvivel.core_db.entities.evolve.Section;
import com.evvivel.core_db.model.AttachmentModel;
import com.evvivel.core_db.model.EstimateListModel;
import com.evvivel.core_db.model.EstimateModel;
import com.evvivel.core_db.model.LineModel;
import com.evvivel.core_db.model.SectionTextModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements EstimateDao against the RoomDatabase given to the constructor. The constructor builds
 * every statement and adapter once, and every call on this instance shares them. Nearly every
 * public method opens its own transaction, and most first check that they are not running inside a
 * suspending transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EstimateDao_Impl extends EstimateDao {
  // Database that every query, transaction and pooled statement of this class runs against. The
  // adapters and shared statements built in the constructor are tied to this same instance.
  private final RoomDatabase __db;

  // Binds one Estimate to the fifty-parameter INSERT OR REPLACE. insert and insertAll use it, so a
  // row whose key conflicts with an existing one replaces that row instead of failing.
  private final EntityInsertionAdapter<Estimate> __insertionAdapterOfEstimate;

  // Writes Line rows for insertLines. Its SQL maps an id of 0 to NULL before the insert.
  private final EntityInsertionAdapter<Line> __insertionAdapterOfLine;

  // Writes Attachment rows for insertAttachments, one statement execution per element of the list.
  private final EntityInsertionAdapter<Attachment> __insertionAdapterOfAttachment;

  // Writes Section rows for insertSections with the same replace-on-conflict rule as the other
  // adapters.
  private final EntityInsertionAdapter<Section> __insertionAdapterOfSection;

  // Pooled DELETE with no WHERE clause. deleteAll acquires it, runs it and releases it again.
  private final SharedSQLiteStatement __preparedStmtOfClearEstimates;

  // Pooled DELETE of the Section rows for one estimateid. deleteSections binds its single
  // parameter each time it acquires the statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSections;

  // Pooled DELETE of the Line rows for one estimateid, bound and run by deleteLines.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLines;

  // Pooled DELETE of the Attachment rows for one estimateid, bound and run by deleteAttachments.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAttachments;

  // Turns the stored time-entry text back into a List of Integer while lines are read. It is held
  // as an instance because its method is called on an object, unlike the static converters used
  // elsewhere.
  private final IntegerListConverter __integerListConverter = new IntegerListConverter();

  // Parses the create_date and updated text into dates for getPage and findByServerId.
  private final StringToShortDateConverter __shortDateConverter = new StringToShortDateConverter();

  // Parses the created_at text in findByServerId. That column has its own format, separate from
  // the short date used for create_date and updated.
  private final StringToFormatWithoutTimeZoneDateConverter __formatDateConverter = new StringToFormatWithoutTimeZoneDateConverter();

  // Builds each adapter and shared statement against the given database. Room prepares their SQL
  // when a statement is first acquired, so nothing is compiled or executed here.
  public EstimateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The order of the columns in createQuery fixes the parameter numbers used in bind: parameter
    // n fills the nth listed column. Adding or moving a column therefore means renumbering every
    // bind call after it.
    this.__insertionAdapterOfEstimate = new EntityInsertionAdapter<Estimate>(__db) {
      @Override
      public String createQuery() {
        // Fifty columns and fifty placeholders. The last nine columns hold four nested amounts,
        // each split into a value column and a code column, plus the signatory name.
        return "INSERT OR REPLACE INTO `Estimate` (`accounting_systemid`,`display_status`,`vat_number`,`description`,`state`,`status`,`estimateid`,`ownerid`,`ui_status`,`sentid`,`accountid`,`vat_name`,`address`,`presentation`,`estimate_number`,`rich_proposal`,`invoiced`,`require_client_signature`,`create_date`,`created_at`,`notes`,`terms`,`currency_code`,`street`,`city`,`province`,`country`,`language`,`fname`,`lname`,`organization`,`current_organization`,`deposit_percentage`,`customerid`,`po_number`,`discount_value`,`template`,`due_offset_days`,`id`,`updated`,`vis_state`,`amount`,`code`,`outstanding_amount`,`outstanding_code`,`signatory_name`,`discount_total_amount`,`discount_total_code`,`deposit_amount_amount`,`deposit_amount_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Every nullable getter is checked first because bindString needs a non-null string and
      // bindLong needs an unboxed number. A null field binds SQL NULL instead of throwing.
      @Override
      public void bind(SupportSQLiteStatement stmt, Estimate value) {
        if (value.getAccountId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccountId());
        }
        if (value.getDisplayStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayStatus());
        }
        if (value.getVatNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVatNumber());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getState() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getState());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStatus());
        }
        // estimateid is a nullable number that is unboxed for bindLong only when it is present.
        // Sections, lines and attachments are later matched to an estimate through this column.
        if (value.getEstimateid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getEstimateid());
        }
        if (value.getOwnerid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getOwnerid());
        }
        if (value.getUiStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUiStatus());
        }
        if (value.getSentId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getSentId());
        }
        if (value.getAccountid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAccountid());
        }
        if (value.getVatName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVatName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAddress());
        }
        // presentation is stored as the text PresentationConverter returns. A null result from the
        // converter stores NULL, and findByServerId turns the text back with
        // fromStringToPresentation.
        final String _tmp;
        _tmp = PresentationConverter.fromPresentationToString(value.getPresentation());
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp);
        }
        if (value.getEstimateNumber() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getEstimateNumber());
        }
        // A nullable Boolean becomes 1, 0 or NULL, so all three states survive storage: true binds
        // 1, false binds 0 and null binds NULL. Reads treat any non-zero integer as true.
        final Integer _tmp_1;
        final Boolean _tmp_2 = value.getRichProposal();
        if (_tmp_2 == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _tmp_2 ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_1);
        }
        // invoiced uses the same three-state mapping, so an unknown invoiced flag stays NULL
        // instead of turning into false.
        final Integer _tmp_3;
        final Boolean _tmp_4 = value.getInvoiced();
        if (_tmp_4 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_4 ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_3);
        }
        // The signature-required flag lands in require_client_signature with the same 1, 0 or NULL
        // mapping.
        final Integer _tmp_5;
        final Boolean _tmp_6 = value.getSignatureIsRequired();
        if (_tmp_6 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_6 ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_5);
        }
        // Date fields are bound as the raw strings the getters return, with no parsing on the way
        // in. findByServerId parses them back with the short-date and format-date converters.
        if (value.getCreateDate() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCreateDate());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCreatedAt());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getNotes());
        }
        if (value.getTerms() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getTerms());
        }
        if (value.getCurrencyCode() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCurrencyCode());
        }
        if (value.getStreet() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getStreet());
        }
        if (value.getCity() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getCity());
        }
        if (value.getProvince() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getProvince());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getCountry());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getLanguage());
        }
        if (value.getFname() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getFname());
        }
        if (value.getLname() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getLname());
        }
        if (value.getOrganization() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getOrganization());
        }
        if (value.getCurrentOrganization() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getCurrentOrganization());
        }
        // Decimals are bound as the text that BigDecimalConverter.toBigDecimal returns, and a null
        // result binds NULL. Reads go back through BigDecimalConverter.fromString, so the two
        // converter methods must stay inverse to each other.
        final String _tmp_7;
        _tmp_7 = BigDecimalConverter.toBigDecimal(value.getDepositPercentage());
        if (_tmp_7 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_7);
        }
        // customerid is a nullable number bound as a long only when present. findByServerId reads
        // it back into a boxed Integer, so NULL stays null.
        if (value.getCustomerid() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getCustomerid());
        }
        if (value.getPoNumber() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getPoNumber());
        }
        final String _tmp_8;
        _tmp_8 = BigDecimalConverter.toBigDecimal(value.getDiscountValue());
        if (_tmp_8 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, _tmp_8);
        }
        if (value.getTemplate() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getTemplate());
        }
        // due_offset_days is stored as an integer day count and is NULL when unset.
        if (value.getDueOffsetDays() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.getDueOffsetDays());
        }
        if (value.getId() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getId());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getUpdated());
        }
        if (value.getVisState() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getVisState());
        }
        // A nested Amount is split into two columns. If the whole Amount is null, both columns are
        // NULL; if only one part is null, only that column is. For example, an Amount with value
        // 12.50 and no code binds the converter text for 12.50 to amount and NULL to code.
        final Amount _tmp_9;
        _tmp_9 = value.getAmount();
        if (_tmp_9 != null) {
          final String _tmp_10;
          _tmp_10 = BigDecimalConverter.toBigDecimal(_tmp_9.getAmount());
          if (_tmp_10 == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmp_10);
          }
          if (_tmp_9.getCode() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmp_9.getCode());
          }
        } else {
          stmt.bindNull(42);
          stmt.bindNull(43);
        }
        // The outstanding Amount fills parameters 44 and 45 under the same rule: both NULL when
        // the Amount itself is missing.
        final Amount _tmp_11;
        _tmp_11 = value.getOutstanding();
        if (_tmp_11 != null) {
          final String _tmp_12;
          _tmp_12 = BigDecimalConverter.toBigDecimal(_tmp_11.getAmount());
          if (_tmp_12 == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmp_12);
          }
          if (_tmp_11.getCode() == null) {
            stmt.bindNull(45);
          } else {
            stmt.bindString(45, _tmp_11.getCode());
          }
        } else {
          stmt.bindNull(44);
          stmt.bindNull(45);
        }
        // Only the signature's name is stored. A missing signature and a signature without a name
        // both leave signatory_name NULL.
        final EstimateSignature _tmp_13;
        _tmp_13 = value.getSignature();
        if (_tmp_13 != null) {
          if (_tmp_13.getSignatureName() == null) {
            stmt.bindNull(46);
          } else {
            stmt.bindString(46, _tmp_13.getSignatureName());
          }
        } else {
          stmt.bindNull(46);
        }
        // The discount total Amount fills parameters 47 and 48 as a value and code pair.
        final Amount _tmp_14;
        _tmp_14 = value.getDiscountTotal();
        if (_tmp_14 != null) {
          final String _tmp_15;
          _tmp_15 = BigDecimalConverter.toBigDecimal(_tmp_14.getAmount());
          if (_tmp_15 == null) {
            stmt.bindNull(47);
          } else {
            stmt.bindString(47, _tmp_15);
          }
          if (_tmp_14.getCode() == null) {
            stmt.bindNull(48);
          } else {
            stmt.bindString(48, _tmp_14.getCode());
          }
        } else {
          stmt.bindNull(47);
          stmt.bindNull(48);
        }
        // The deposit Amount fills the last two parameters, 49 and 50. Its percentage form was
        // already bound to deposit_percentage at 33.
        final Amount _tmp_16;
        _tmp_16 = value.getDepositAmount();
        if (_tmp_16 != null) {
          final String _tmp_17;
          _tmp_17 = BigDecimalConverter.toBigDecimal(_tmp_16.getAmount());
          if (_tmp_17 == null) {
            stmt.bindNull(49);
          } else {
            stmt.bindString(49, _tmp_17);
          }
          if (_tmp_16.getCode() == null) {
            stmt.bindNull(50);
          } else {
            stmt.bindString(50, _tmp_16.getCode());
          }
        } else {
          stmt.bindNull(49);
          stmt.bindNull(50);
        }
      }
    };
    // Binds one Line to a twenty-five-parameter INSERT OR REPLACE. The nested amount and unit cost
    // are split into value and code columns, as for estimates.
    this.__insertionAdapterOfLine = new EntityInsertionAdapter<Line>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a Line whose id is still 0 is inserted
        // without an explicit id. Any other id is inserted as given, and OR REPLACE can then
        // overwrite a conflicting row.
        return "INSERT OR REPLACE INTO `Line` (`id`,`taxAmount1`,`taxAmount2`,`taxName1`,`taxName2`,`compounded_tax`,`invoiceid`,`estimateid`,`lineid`,`expenseid`,`taskno`,`date`,`modern_time_entries`,`modern_project_id`,`name`,`description`,`type`,`qty`,`updated`,`vis_state`,`billable`,`amount`,`code`,`unit_cost_amount`,`unit_cost_code`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Same null-checked binding as the Estimate adapter. Parameter numbers follow the column
      // list in the SQL above.
      @Override
      public void bind(SupportSQLiteStatement stmt, Line value) {
        // id is bound straight as a long with no null branch, unlike the other numeric fields. The
        // nullif in the SQL is the only special handling, and it applies to 0.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = BigDecimalConverter.toBigDecimal(value.getTaxAmount1());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = BigDecimalConverter.toBigDecimal(value.getTaxAmount2());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getTaxName1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTaxName1());
        }
        if (value.getTaxName2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTaxName2());
        }
        // compounded_tax keeps three states: true 1, false 0, unknown NULL.
        final Integer _tmp_2;
        final Boolean _tmp_3 = value.getCompoundedTax();
        if (_tmp_3 == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _tmp_3 ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_2);
        }
        if (value.getInvoiceid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getInvoiceid());
        }
        if (value.getEstimateid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getEstimateid());
        }
        if (value.getLineid() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getLineid());
        }
        if (value.getExpenseid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getExpenseid());
        }
        if (value.getTaskno() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getTaskno());
        }
        if (value.getDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDate());
        }
        // The time-entry array is stored as one text column written by ArrayIntConverter. When
        // read, it comes back through IntegerListConverter as a List of Integer.
        final String _tmp_4;
        _tmp_4 = ArrayIntConverter.fromIntArray(value.getTimeEntries());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_4);
        }
        if (value.getModernProjectId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getModernProjectId());
        }
        if (value.getName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDescription());
        }
        if (value.getType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getType());
        }
        // Quantity is a decimal stored as text, so it keeps its exact scale instead of passing
        // through floating point.
        final String _tmp_5;
        _tmp_5 = BigDecimalConverter.toBigDecimal(value.getQty());
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_5);
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUpdated());
        }
        // A Line's vis_state is numeric and is bound with bindLong when present.
        if (value.getVisState() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getVisState());
        }
        final Integer _tmp_6;
        final Boolean _tmp_7 = value.getBillable();
        if (_tmp_7 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _tmp_7 ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_6);
        }
        // The Line amount fills parameters 22 and 23. A null Amount makes both NULL, and a null
        // part makes only its own column NULL.
        final Amount _tmp_8;
        _tmp_8 = value.getAmount();
        if (_tmp_8 != null) {
          final String _tmp_9;
          _tmp_9 = BigDecimalConverter.toBigDecimal(_tmp_8.getAmount());
          if (_tmp_9 == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmp_9);
          }
          if (_tmp_8.getCode() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmp_8.getCode());
          }
        } else {
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
        // The unit cost fills the last two parameters, 24 and 25, by the same rule.
        final Amount _tmp_10;
        _tmp_10 = value.getUnitCost();
        if (_tmp_10 != null) {
          final String _tmp_11;
          _tmp_11 = BigDecimalConverter.toBigDecimal(_tmp_10.getAmount());
          if (_tmp_11 == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmp_11);
          }
          if (_tmp_10.getCode() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmp_10.getCode());
          }
        } else {
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
      }
    };
    // Binds one Attachment to a six-column INSERT OR REPLACE.
    this.__insertionAdapterOfAttachment = new EntityInsertionAdapter<Attachment>(__db) {
      @Override
      public String createQuery() {
        // The jwt column receives the value of getAttachmentPath. The read side loads it into
        // setJwt.
        return "INSERT OR REPLACE INTO `Attachment` (`attachmentid`,`jwt`,`expenseid`,`media_type`,`invoiceid`,`estimateid`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Attachment value) {
        if (value.getAttachmentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getAttachmentId());
        }
        if (value.getAttachmentPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAttachmentPath());
        }
        // expenseid has no null branch, so it is always written as a number.
        stmt.bindLong(3, value.getExpenseId());
        if (value.getMediaType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMediaType());
        }
        if (value.getInvoiceid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getInvoiceid());
        }
        // estimateid ties the attachment to its estimate. findByServerId groups attachments by
        // this value and deleteAttachments removes rows by it.
        if (value.getEstimateId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getEstimateId());
        }
      }
    };
    // Binds one Section to a six-column INSERT OR REPLACE. Every field may be NULL.
    this.__insertionAdapterOfSection = new EntityInsertionAdapter<Section>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Section` (`sectionid`,`body`,`title`,`group_name`,`type`,`estimateid`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Section value) {
        if (value.getSectionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getSectionId());
        }
        if (value.getBody() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBody());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupName());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        // estimateid ties the section to its estimate. It is the grouping key in the section fetch
        // and the filter in deleteSections.
        if (value.getEstimateId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getEstimateId());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<Estimate>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Estimate` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Estimate value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // SQL for deleteAll. With no WHERE clause, every row in Estimate is removed in one statement.
    this.__preparedStmtOfClearEstimates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Estimate";
        return _query;
      }
    };
    // One placeholder, which deleteSections fills with the estimate id, so only sections with that
    // estimateid are removed.
    this.__preparedStmtOfDeleteSections = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Section WHERE estimateid = ?";
        return _query;
      }
    };
    // Filled by deleteLines. It removes Line rows for one estimateid and leaves lines of other
    // estimates alone.
    this.__preparedStmtOfDeleteLines = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Line WHERE estimateid = ?";
        return _query;
      }
    };
    // Filled by deleteAttachments. It removes only the Attachment rows whose estimateid equals the
    // bound value.
    this.__preparedStmtOfDeleteAttachments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Attachment WHERE estimateid = ?";
        return _query;
      }
    };
  }

  // Fills each list in _map with the Section rows whose estimateid equals that list's key. The
  // caller creates the keys and empty lists, and this method only appends to them. A key with no
  // matching rows keeps its empty list.
  private void __fetchRelationshipSectionAscomEvvivelCoreDbModelSectionTextModel(
      final LongSparseArray<ArrayList<SectionTextModel>> _map) {
    // Nothing to look up. Returning here also avoids building an IN () with no placeholders.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite's long-standing default cap on bound parameters is 999, so a larger key set is split
    // into chunks. The lists themselves are put into each chunk map, not copied, so rows added per
    // chunk land in the caller's lists. For 2100 keys this makes calls with 999, 999 and 102 keys.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<SectionTextModel>> _tmpInnerMap = new LongSparseArray<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is sent off and a fresh map is started. _tmpIndex counts only the entries
        // in the current chunk, while _mapIndex walks the whole input.
        if (_tmpIndex == 999) {
          __fetchRelationshipSectionAscomEvvivelCoreDbModelSectionTextModel(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the keys left after the last full chunk, for example 102 of 2100. When the count
      // divides evenly by 999, this branch is skipped.
      if (_tmpIndex > 0) {
        __fetchRelationshipSectionAscomEvvivelCoreDbModelSectionTextModel(_tmpInnerMap);
      }
      // Returns so the single-query path below does not also run on the full map.
      return;
    }
    // Builds the SELECT ending in IN (?,?,...) with one placeholder per key. Three keys give IN
    // (?,?,?).
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `sectionid`,`body`,`title`,`estimateid`,`group_name`,`type` FROM `Section` WHERE `estimateid` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Placeholders are numbered from 1 and bound in the key order of the sparse array, which
    // LongSparseArray keeps ascending.
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The cursor is closed in finally whatever happens while rows are read.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without an estimateid column no row could be matched to a list, so the method adds nothing
      // and returns.
      final int _cursorIndexOfEstimateid = CursorUtil.getColumnIndex(_cursor, "estimateid");
      if (_cursorIndexOfEstimateid == -1) {
        return;
      }
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndex(_cursor, "sectionid");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndex(_cursor, "body");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      // A second lookup of the same column supplies the model's own estimate id, separate from the
      // grouping key read above.
      final int _cursorIndexOfEstimateid_1 = CursorUtil.getColumnIndex(_cursor, "estimateid");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndex(_cursor, "group_name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      while (_cursor.moveToNext()) {
        // Rows with a NULL estimateid are skipped, and so are rows whose key has no list in _map.
        if (!_cursor.isNull(_cursorIndexOfEstimateid)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfEstimateid);
          final ArrayList<SectionTextModel> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final SectionTextModel _item_1;
            _item_1 = new SectionTextModel();
            // Each column is read only when present. A -1 index means the column is absent, so its
            // setter is not called and the model keeps its default.
            if (_cursorIndexOfSectionId != -1) {
              final Integer _tmpSectionId;
              // Integers are boxed so that a NULL column stays null instead of becoming 0.
              if (_cursor.isNull(_cursorIndexOfSectionId)) {
                _tmpSectionId = null;
              } else {
                _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
              }
              _item_1.setSectionId(_tmpSectionId);
            }
            if (_cursorIndexOfBody != -1) {
              final String _tmpBody;
              _tmpBody = _cursor.getString(_cursorIndexOfBody);
              _item_1.setBody(_tmpBody);
            }
            if (_cursorIndexOfTitle != -1) {
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              _item_1.setTitle(_tmpTitle);
            }
            if (_cursorIndexOfEstimateid_1 != -1) {
              final Integer _tmpEstimateid;
              if (_cursor.isNull(_cursorIndexOfEstimateid_1)) {
                _tmpEstimateid = null;
              } else {
                _tmpEstimateid = _cursor.getInt(_cursorIndexOfEstimateid_1);
              }
              _item_1.setEstimateId(_tmpEstimateid);
            }
            if (_cursorIndexOfGroupName != -1) {
              final String _tmpGroupName;
              _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
              _item_1.setGroupName(_tmpGroupName);
            }
            if (_cursorIndexOfType != -1) {
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfType);
              _item_1.setType(_tmpType);
            }
            // The new model is appended to the caller's list, so the order within a list follows
            // the order in which the cursor returns rows.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Groups Line rows by estimateid into the caller's lists using the same 999-key batching and
  // skip rules as the section fetch. Each row becomes a LineModel appended to the list for its
  // key.
  private void __fetchRelationshipLineAscomEvvivelCoreDbModelLineModel(
      final LongSparseArray<ArrayList<LineModel>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Larger key sets are cut into chunks of 999. The caller's list objects go into each chunk, so
    // the results still reach them.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<LineModel>> _tmpInnerMap = new LongSparseArray<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipLineAscomEvvivelCoreDbModelLineModel(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipLineAscomEvvivelCoreDbModelLineModel(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects eighteen Line columns. lineid, taskno, date, updated, vis_state, billable and
    // unit_cost_code are not read here.
    _stringBuilder.append("SELECT `id`,`invoiceid`,`estimateid`,`expenseid`,`code`,`name`,`description`,`taxName1`,`taxName2`,`compounded_tax`,`type`,`amount`,`unit_cost_amount`,`qty`,`taxAmount1`,`taxAmount2`,`modern_time_entries`,`modern_project_id` FROM `Line` WHERE `estimateid` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // With no estimateid column the rows cannot be grouped, so no LineModel is built.
      final int _cursorIndexOfEstimateid = CursorUtil.getColumnIndex(_cursor, "estimateid");
      if (_cursorIndexOfEstimateid == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfInvoiceid = CursorUtil.getColumnIndex(_cursor, "invoiceid");
      final int _cursorIndexOfEstimateid_1 = CursorUtil.getColumnIndex(_cursor, "estimateid");
      final int _cursorIndexOfExpenseid = CursorUtil.getColumnIndex(_cursor, "expenseid");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
      final int _cursorIndexOfTaxName1 = CursorUtil.getColumnIndex(_cursor, "taxName1");
      final int _cursorIndexOfTaxName2 = CursorUtil.getColumnIndex(_cursor, "taxName2");
      final int _cursorIndexOfCompoundedTax = CursorUtil.getColumnIndex(_cursor, "compounded_tax");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndex(_cursor, "amount");
      final int _cursorIndexOfUnitCostAmount = CursorUtil.getColumnIndex(_cursor, "unit_cost_amount");
      final int _cursorIndexOfQty = CursorUtil.getColumnIndex(_cursor, "qty");
      final int _cursorIndexOfTaxAmount1 = CursorUtil.getColumnIndex(_cursor, "taxAmount1");
      final int _cursorIndexOfTaxAmount2 = CursorUtil.getColumnIndex(_cursor, "taxAmount2");
      final int _cursorIndexOfTimeEntries = CursorUtil.getColumnIndex(_cursor, "modern_time_entries");
      final int _cursorIndexOfModernProjectId = CursorUtil.getColumnIndex(_cursor, "modern_project_id");
      // Only rows whose non-null estimateid is a key in _map become models.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfEstimateid)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfEstimateid);
          final ArrayList<LineModel> _tmpRelation = _map.get(_tmpKey);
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
            if (_cursorIndexOfInvoiceid != -1) {
              final Integer _tmpInvoiceid;
              if (_cursor.isNull(_cursorIndexOfInvoiceid)) {
                _tmpInvoiceid = null;
              } else {
                _tmpInvoiceid = _cursor.getInt(_cursorIndexOfInvoiceid);
              }
              _item_1.setInvoiceId(_tmpInvoiceid);
            }
            if (_cursorIndexOfEstimateid_1 != -1) {
              final Integer _tmpEstimateid;
              if (_cursor.isNull(_cursorIndexOfEstimateid_1)) {
                _tmpEstimateid = null;
              } else {
                _tmpEstimateid = _cursor.getInt(_cursorIndexOfEstimateid_1);
              }
              _item_1.setEstimateId(_tmpEstimateid);
            }
            if (_cursorIndexOfExpenseid != -1) {
              final Integer _tmpExpenseid;
              if (_cursor.isNull(_cursorIndexOfExpenseid)) {
                _tmpExpenseid = null;
              } else {
                _tmpExpenseid = _cursor.getInt(_cursorIndexOfExpenseid);
              }
              _item_1.setExpenseId(_tmpExpenseid);
            }
            if (_cursorIndexOfCode != -1) {
              final String _tmpCode;
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
              _item_1.setCode2(_tmpCode);
            }
            if (_cursorIndexOfName != -1) {
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              _item_1.setDescription(_tmpName);
            }
            if (_cursorIndexOfDescription != -1) {
              final String _tmpDescription;
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              _item_1.setCode(_tmpDescription);
            }
            if (_cursorIndexOfTaxName1 != -1) {
              final String _tmpTaxName1;
              _tmpTaxName1 = _cursor.getString(_cursorIndexOfTaxName1);
              _item_1.setName(_tmpTaxName1);
            }
            if (_cursorIndexOfTaxName2 != -1) {
              final String _tmpTaxName2;
              _tmpTaxName2 = _cursor.getString(_cursorIndexOfTaxName2);
              _item_1.setTitle(_tmpTaxName2);
            }
            // compounded_tax is read back as a Boolean: NULL stays null, 0 is false, and any other
            // integer such as 1 or 2 is true.
            if (_cursorIndexOfCompoundedTax != -1) {
              final Integer _tmpCompoundedTax;
              if (_cursor.isNull(_cursorIndexOfCompoundedTax)) {
                _tmpCompoundedTax = null;
              } else {
                _tmpCompoundedTax = _cursor.getInt(_cursorIndexOfCompoundedTax);
              }
              final Boolean _tmp;
              if (_tmpCompoundedTax == null) {
                _tmp = null;
              } else {
                _tmp = _tmpCompoundedTax != 0;
              }
              _item_1.setCompoundedTax(_tmp);
            }
            if (_cursorIndexOfType != -1) {
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfType);
              _item_1.setType(_tmpType);
            }
            // Decimal text is passed to BigDecimalConverter.fromString. A NULL column makes
            // getString return null, and the converter receives that null as it is.
            if (_cursorIndexOfAmount != -1) {
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfAmount);
              final BigDecimal _tmpAmount;
              _tmpAmount = BigDecimalConverter.fromString(_tmp_1);
              _item_1.setAmount(_tmpAmount);
            }
            if (_cursorIndexOfUnitCostAmount != -1) {
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfUnitCostAmount);
              final BigDecimal _tmpUnitCostAmount;
              _tmpUnitCostAmount = BigDecimalConverter.fromString(_tmp_2);
              _item_1.setTotal(_tmpUnitCostAmount);
            }
            if (_cursorIndexOfQty != -1) {
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfQty);
              final BigDecimal _tmpQty;
              _tmpQty = BigDecimalConverter.fromString(_tmp_3);
              _item_1.setTax(_tmpQty);
            }
            if (_cursorIndexOfTaxAmount1 != -1) {
              final String _tmp_4;
              _tmp_4 = _cursor.getString(_cursorIndexOfTaxAmount1);
              final BigDecimal _tmpTaxAmount1;
              _tmpTaxAmount1 = BigDecimalConverter.fromString(_tmp_4);
              _item_1.setSubtotal(_tmpTaxAmount1);
            }
            if (_cursorIndexOfTaxAmount2 != -1) {
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfTaxAmount2);
              final BigDecimal _tmpTaxAmount2;
              _tmpTaxAmount2 = BigDecimalConverter.fromString(_tmp_5);
              _item_1.setBalance(_tmpTaxAmount2);
            }
            // The time-entry text is turned back into a List of Integer by the instance converter
            // field.
            if (_cursorIndexOfTimeEntries != -1) {
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfTimeEntries);
              final List<Integer> _tmpTimeEntries;
              _tmpTimeEntries = __integerListConverter.toIntegerList(_tmp_6);
              _item_1.setModernTimeEntries(_tmpTimeEntries);
            }
            // modern_project_id is boxed so that NULL stays null.
            if (_cursorIndexOfModernProjectId != -1) {
              final Integer _tmpModernProjectId;
              if (_cursor.isNull(_cursorIndexOfModernProjectId)) {
                _tmpModernProjectId = null;
              } else {
                _tmpModernProjectId = _cursor.getInt(_cursorIndexOfModernProjectId);
              }
              _item_1.setProjectId(_tmpModernProjectId);
            }
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Groups Attachment rows by estimateid into the caller's lists with the same batching and skip
  // rules as the other two fetches. Each row becomes an AttachmentModel.
  private void __fetchRelationshipAttachmentAscomEvvivelCoreDbModelAttachmentModel(
      final LongSparseArray<ArrayList<AttachmentModel>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Key sets over 999 are processed in chunks, and each chunk shares the caller's lists.
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<AttachmentModel>> _tmpInnerMap = new LongSparseArray<>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipAttachmentAscomEvvivelCoreDbModelAttachmentModel(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipAttachmentAscomEvvivelCoreDbModelAttachmentModel(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `attachmentid`,`jwt`,`expenseid`,`invoiceid`,`estimateid`,`media_type` FROM `Attachment` WHERE `estimateid` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Returns without adding anything when the result lacks an estimateid column.
      final int _cursorIndexOfEstimateid = CursorUtil.getColumnIndex(_cursor, "estimateid");
      if (_cursorIndexOfEstimateid == -1) {
        return;
      }
      final int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndex(_cursor, "attachmentid");
      // The jwt column is loaded into setJwt. On the insert side this column is filled from
      // getAttachmentPath.
      final int _cursorIndexOfAttachmentPath = CursorUtil.getColumnIndex(_cursor, "jwt");
      final int _cursorIndexOfExpenseId = CursorUtil.getColumnIndex(_cursor, "expenseid");
      final int _cursorIndexOfInvoiceid = CursorUtil.getColumnIndex(_cursor, "invoiceid");
      final int _cursorIndexOfEstimateid_1 = CursorUtil.getColumnIndex(_cursor, "estimateid");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndex(_cursor, "media_type");
      while (_cursor.moveToNext()) {
        // Rows with a NULL estimateid are skipped, as are rows whose key the caller did not ask
        // for.
        if (!_cursor.isNull(_cursorIndexOfEstimateid)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfEstimateid);
          final ArrayList<AttachmentModel> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final AttachmentModel _item_1;
            _item_1 = new AttachmentModel();
            if (_cursorIndexOfAttachmentId != -1) {
              final Integer _tmpAttachmentId;
              if (_cursor.isNull(_cursorIndexOfAttachmentId)) {
                _tmpAttachmentId = null;
              } else {
                _tmpAttachmentId = _cursor.getInt(_cursorIndexOfAttachmentId);
              }
              _item_1.setAttachmentId(_tmpAttachmentId);
            }
            if (_cursorIndexOfAttachmentPath != -1) {
              final String _tmpAttachmentPath;
              _tmpAttachmentPath = _cursor.getString(_cursorIndexOfAttachmentPath);
              _item_1.setJwt(_tmpAttachmentPath);
            }
            // expenseid is read into a boxed Integer, so a NULL column gives null rather than 0.
            if (_cursorIndexOfExpenseId != -1) {
              final Integer _tmpExpenseId;
              if (_cursor.isNull(_cursorIndexOfExpenseId)) {
                _tmpExpenseId = null;
              } else {
                _tmpExpenseId = _cursor.getInt(_cursorIndexOfExpenseId);
              }
              _item_1.setExpenseId(_tmpExpenseId);
            }
            if (_cursorIndexOfInvoiceid != -1) {
              final Integer _tmpInvoiceid;
              if (_cursor.isNull(_cursorIndexOfInvoiceid)) {
                _tmpInvoiceid = null;
              } else {
                _tmpInvoiceid = _cursor.getInt(_cursorIndexOfInvoiceid);
              }
              _item_1.setInvoiceId(_tmpInvoiceid);
            }
            if (_cursorIndexOfEstimateid_1 != -1) {
              final Integer _tmpEstimateId;
              if (_cursor.isNull(_cursorIndexOfEstimateid_1)) {
                _tmpEstimateId = null;
              } else {
                _tmpEstimateId = _cursor.getInt(_cursorIndexOfEstimateid_1);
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
      }
    } finally {
      _cursor.close();
    }
  }

  // Runs the shared DELETE inside its own transaction. The statement returns to its pool in
  // finally, after endTransaction, even if the delete throws. If setTransactionSuccessful is never
  // reached, endTransaction rolls the delete back.
  @Override
  public void deleteAll() {
    // Room rejects this blocking call when it is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearEstimates.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearEstimates.release(_stmt);
    }
  }

  // Removes every Section whose estimateid equals estimateId. A null id binds NULL, and because =
  // NULL is never true in SQL, that call removes nothing.
  @Override
  public void deleteSections(final String estimateId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSections.acquire();
    // Binds the id as text against the estimateid column, so SQLite's comparison rules between
    // text and the stored values decide which rows match.
    if (estimateId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, estimateId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSections.release(_stmt);
    }
  }

  // Removes the lines of one estimate inside a transaction. A null estimateId binds NULL and
  // matches no rows.
  @Override
  public void deleteLines(final String estimateId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLines.acquire();
    if (estimateId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, estimateId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLines.release(_stmt);
    }
  }

  // Removes the attachments of one estimate inside a transaction. The pooled statement is released
  // in finally after the transaction ends.
  @Override
  public void deleteAttachments(final String estimateId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAttachments.acquire();
    if (estimateId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, estimateId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAttachments.release(_stmt);
    }
  }

  // Returns up to limit estimates after skipping offset rows, mapped to the lighter
  // EstimateListModel. limit 20 with offset 40 gives at most the 41st to 60th rows. The query sets
  // no ORDER BY, so rows come in whatever order SQLite returns them.
  @Override
  public List<EstimateListModel> getPage(final int limit, final int offset) {
    final String _sql = "SELECT * FROM Estimate LIMIT ? OFFSET ? ";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // In SQLite a negative LIMIT means no upper bound, so limit -1 returns every row after the
    // offset.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // The whole read happens inside a transaction, so the page is taken from one consistent state
    // of the table.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // A missing column throws here instead of being skipped, unlike the relation fetches,
        // which tolerate absent columns.
        final int _cursorIndexOfEstimateid = CursorUtil.getColumnIndexOrThrow(_cursor, "estimateid");
        final int _cursorIndexOfUiStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_status");
        final int _cursorIndexOfEstimateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_number");
        final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "create_date");
        final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
        final int _cursorIndexOfFname = CursorUtil.getColumnIndexOrThrow(_cursor, "fname");
        final int _cursorIndexOfLname = CursorUtil.getColumnIndexOrThrow(_cursor, "lname");
        final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
        final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
        // Sized to the cursor's row count, which is at most limit.
        final List<EstimateListModel> _result = new ArrayList<EstimateListModel>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final EstimateListModel _item;
          _item = new EstimateListModel();
          final Integer _tmpEstimateId;
          if (_cursor.isNull(_cursorIndexOfEstimateid)) {
            _tmpEstimateId = null;
          } else {
            _tmpEstimateId = _cursor.getInt(_cursorIndexOfEstimateid);
          }
          _item.setEstimateId(_tmpEstimateId);
          final String _tmpUiStatus;
          _tmpUiStatus = _cursor.getString(_cursorIndexOfUiStatus);
          // The list model's status comes from the ui_status column.
          _item.setStatus(_tmpUiStatus);
          final String _tmpEstimateNumber;
          _tmpEstimateNumber = _cursor.getString(_cursorIndexOfEstimateNumber);
          _item.setNumber(_tmpEstimateNumber);
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfCreateDate);
          // create_date text is parsed by the short-date converter field.
          _item.setDate(__shortDateConverter.stringToDate(_tmp));
          final String _tmpCurrencyCode;
          _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
          _item.setCurrencyCode(_tmpCurrencyCode);
          final String _tmpFname;
          _tmpFname = _cursor.getString(_cursorIndexOfFname);
          _item.setFirstName(_tmpFname);
          final String _tmpLname;
          _tmpLname = _cursor.getString(_cursorIndexOfLname);
          _item.setLastName(_tmpLname);
          final String _tmpOrganization;
          _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
          _item.setOrganization(_tmpOrganization);
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfAmount);
          final BigDecimal _tmpAmount;
          // The amount text becomes a BigDecimal through the same converter the insert side pairs
          // with.
          _tmpAmount = BigDecimalConverter.fromString(_tmp_1);
          _item.setAmount(_tmpAmount);
          _result.add(_item);
        }
        // Marked successful only after every row is mapped. If anything above throws,
        // endTransaction rolls back, which changes nothing because this method only reads.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query object goes back to Room's pool before the
        // transaction ends.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Loads the estimate whose id column equals the given number, together with its sections, lines
  // and attachments. Returns null when no row matches. If several rows match, only the first
  // becomes the model, but the relation queries still collect keys from all of them.
  @Override
  public EstimateModel findByServerId(final int id) {
    final String _sql = "SELECT * FROM Estimate WHERE id = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_number");
        final int _cursorIndexOfEstimateid = CursorUtil.getColumnIndexOrThrow(_cursor, "estimateid");
        final int _cursorIndexOfUiStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "ui_status");
        final int _cursorIndexOfVatName = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_name");
        final int _cursorIndexOfPresentation = CursorUtil.getColumnIndexOrThrow(_cursor, "presentation");
        final int _cursorIndexOfEstimateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "estimate_number");
        final int _cursorIndexOfRichProposal = CursorUtil.getColumnIndexOrThrow(_cursor, "rich_proposal");
        final int _cursorIndexOfInvoiced = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiced");
        final int _cursorIndexOfRequireClientSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "require_client_signature");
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
        final int _cursorIndexOfFname = CursorUtil.getColumnIndexOrThrow(_cursor, "fname");
        final int _cursorIndexOfLname = CursorUtil.getColumnIndexOrThrow(_cursor, "lname");
        final int _cursorIndexOfCurrentOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "current_organization");
        final int _cursorIndexOfDepositPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit_percentage");
        final int _cursorIndexOfCustomerid = CursorUtil.getColumnIndexOrThrow(_cursor, "customerid");
        final int _cursorIndexOfPoNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "po_number");
        final int _cursorIndexOfDiscountValue = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_value");
        final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
        final int _cursorIndexOfDueOffsetDays = CursorUtil.getColumnIndexOrThrow(_cursor, "due_offset_days");
        final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
        final int _cursorIndexOfVisState = CursorUtil.getColumnIndexOrThrow(_cursor, "vis_state");
        final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
        final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
        final int _cursorIndexOfOutstandingAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "outstanding_amount");
        final int _cursorIndexOfSignatoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "signatory_name");
        final int _cursorIndexOfDiscountTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount_total_amount");
        final int _cursorIndexOfDepositAmountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit_amount_amount");
        // One map per relation, keyed by estimateid. Each distinct key gets an empty list before
        // the relation queries fill it.
        final LongSparseArray<ArrayList<SectionTextModel>> _collectionSections = new LongSparseArray<ArrayList<SectionTextModel>>();
        final LongSparseArray<ArrayList<LineModel>> _collectionLines = new LongSparseArray<ArrayList<LineModel>>();
        // Holds the AttachmentModel lists, which are later handed to setTaxes.
        final LongSparseArray<ArrayList<AttachmentModel>> _collectionTaxes = new LongSparseArray<ArrayList<AttachmentModel>>();
        // The first pass only collects keys. A repeated estimateid adds no second list because put
        // runs only when the key has none yet.
        while (_cursor.moveToNext()) {
          // A row with a NULL estimateid adds no key and later gets empty relation lists.
          if (!_cursor.isNull(_cursorIndexOfEstimateid)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfEstimateid);
            if (_collectionSections.get(_tmpKey) == null) {
              _collectionSections.put(_tmpKey, new ArrayList<SectionTextModel>());
            }
          }
          if (!_cursor.isNull(_cursorIndexOfEstimateid)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfEstimateid);
            if (_collectionLines.get(_tmpKey_1) == null) {
              _collectionLines.put(_tmpKey_1, new ArrayList<LineModel>());
            }
          }
          if (!_cursor.isNull(_cursorIndexOfEstimateid)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfEstimateid);
            if (_collectionTaxes.get(_tmpKey_2) == null) {
              _collectionTaxes.put(_tmpKey_2, new ArrayList<AttachmentModel>());
            }
          }
        }
        // Rewinds to before the first row so the cursor can be read again. moveToFirst below then
        // positions it on the first row.
        _cursor.moveToPosition(-1);
        // Each fetch runs its own IN query inside this transaction, so the relations are read from
        // the same state as the estimate row.
        __fetchRelationshipSectionAscomEvvivelCoreDbModelSectionTextModel(_collectionSections);
        __fetchRelationshipLineAscomEvvivelCoreDbModelLineModel(_collectionLines);
        __fetchRelationshipAttachmentAscomEvvivelCoreDbModelAttachmentModel(_collectionTaxes);
        final EstimateModel _result;
        // When there is no matching row, _result stays null and no relation lists are used.
        if (_cursor.moveToFirst()) {
          ArrayList<SectionTextModel> _tmpSectionsCollection;
          if (!_cursor.isNull(_cursorIndexOfEstimateid)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfEstimateid);
            _tmpSectionsCollection = _collectionSections.get(_tmpKey_3);
          } else {
            _tmpSectionsCollection = null;
          }
          // A NULL key or a missing list becomes an empty list. A found estimate therefore always
          // gets non-null sections, lines and taxes.
          if (_tmpSectionsCollection == null) {
            _tmpSectionsCollection = new ArrayList<SectionTextModel>();
          }
          ArrayList<LineModel> _tmpLinesCollection;
          if (!_cursor.isNull(_cursorIndexOfEstimateid)) {
            final long _tmpKey_4 = _cursor.getLong(_cursorIndexOfEstimateid);
            _tmpLinesCollection = _collectionLines.get(_tmpKey_4);
          } else {
            _tmpLinesCollection = null;
          }
          if (_tmpLinesCollection == null) {
            _tmpLinesCollection = new ArrayList<LineModel>();
          }
          ArrayList<AttachmentModel> _tmpTaxesCollection;
          if (!_cursor.isNull(_cursorIndexOfEstimateid)) {
            final long _tmpKey_5 = _cursor.getLong(_cursorIndexOfEstimateid);
            _tmpTaxesCollection = _collectionTaxes.get(_tmpKey_5);
          } else {
            _tmpTaxesCollection = null;
          }
          if (_tmpTaxesCollection == null) {
            _tmpTaxesCollection = new ArrayList<AttachmentModel>();
          }
          _result = new EstimateModel();
          final String _tmpVatNumber;
          _tmpVatNumber = _cursor.getString(_cursorIndexOfVatNumber);
          _result.setVatNumber(_tmpVatNumber);
          final Integer _tmpEstimateId;
          if (_cursor.isNull(_cursorIndexOfEstimateid)) {
            _tmpEstimateId = null;
          } else {
            _tmpEstimateId = _cursor.getInt(_cursorIndexOfEstimateid);
          }
          _result.setEstimateId(_tmpEstimateId);
          final String _tmpUiStatus;
          _tmpUiStatus = _cursor.getString(_cursorIndexOfUiStatus);
          _result.setUiStatus(_tmpUiStatus);
          final String _tmpVatName;
          _tmpVatName = _cursor.getString(_cursorIndexOfVatName);
          _result.setVatName(_tmpVatName);
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfPresentation);
          // The presentation text is turned back into its object by PresentationConverter. This is
          // the counterpart of the conversion done when the estimate is inserted.
          _result.setPresentation(PresentationConverter.fromStringToPresentation(_tmp));
          final String _tmpSummary;
          _tmpSummary = _cursor.getString(_cursorIndexOfEstimateNumber);
          _result.setSummary(_tmpSummary);
          final Integer _tmpRichProposal;
          if (_cursor.isNull(_cursorIndexOfRichProposal)) {
            _tmpRichProposal = null;
          } else {
            _tmpRichProposal = _cursor.getInt(_cursorIndexOfRichProposal);
          }
          // The stored 1, 0 or NULL comes back as true, false or null. Any non-zero value counts
          // as true.
          final Boolean _tmp_1;
          if (_tmpRichProposal == null) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _tmpRichProposal != 0;
          }
          _result.setRichProposal(_tmp_1);
          final Integer _tmpInvoiced;
          if (_cursor.isNull(_cursorIndexOfInvoiced)) {
            _tmpInvoiced = null;
          } else {
            _tmpInvoiced = _cursor.getInt(_cursorIndexOfInvoiced);
          }
          final Boolean _tmp_2;
          if (_tmpInvoiced == null) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _tmpInvoiced != 0;
          }
          _result.setInvoiced(_tmp_2);
          final Integer _tmpRequireClientSignature;
          if (_cursor.isNull(_cursorIndexOfRequireClientSignature)) {
            _tmpRequireClientSignature = null;
          } else {
            _tmpRequireClientSignature = _cursor.getInt(_cursorIndexOfRequireClientSignature);
          }
          final Boolean _tmp_3;
          if (_tmpRequireClientSignature == null) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _tmpRequireClientSignature != 0;
          }
          _result.setRequireClientSignature(_tmp_3);
          final String _tmp_4;
          _tmp_4 = _cursor.getString(_cursorIndexOfCreateDate);
          // create_date and updated use the short-date converter.
          _result.setCreateDate(__shortDateConverter.stringToDate(_tmp_4));
          final String _tmp_5;
          _tmp_5 = _cursor.getString(_cursorIndexOfCreatedAt);
          // created_at uses the format-date converter, which reads a different string layout from
          // create_date.
          _result.setCreatedAt(__formatDateConverter.stringToDate(_tmp_5));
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
          _tmpFirstName = _cursor.getString(_cursorIndexOfFname);
          _result.setFirstName(_tmpFirstName);
          final String _tmpLastName;
          _tmpLastName = _cursor.getString(_cursorIndexOfLname);
          _result.setLastName(_tmpLastName);
          final String _tmpCurrentOrganization;
          _tmpCurrentOrganization = _cursor.getString(_cursorIndexOfCurrentOrganization);
          _result.setCurrentOrganization(_tmpCurrentOrganization);
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfDepositPercentage);
          final BigDecimal _tmpDepositPercentage;
          // Decimal columns such as the deposit percentage go through
          // BigDecimalConverter.fromString, and a NULL column passes null to it.
          _tmpDepositPercentage = BigDecimalConverter.fromString(_tmp_6);
          _result.setDepositPercentage(_tmpDepositPercentage);
          final Integer _tmpCustomerId;
          if (_cursor.isNull(_cursorIndexOfCustomerid)) {
            _tmpCustomerId = null;
          } else {
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerid);
          }
          _result.setCustomerId(_tmpCustomerId);
          final String _tmpPoNumber;
          _tmpPoNumber = _cursor.getString(_cursorIndexOfPoNumber);
          _result.setPoNumber(_tmpPoNumber);
          final String _tmp_7;
          _tmp_7 = _cursor.getString(_cursorIndexOfDiscountValue);
          final BigDecimal _tmpDiscountValue;
          _tmpDiscountValue = BigDecimalConverter.fromString(_tmp_7);
          _result.setDiscountValue(_tmpDiscountValue);
          final String _tmpTemplate;
          _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
          _result.setTemplate(_tmpTemplate);
          final Integer _tmpDueOffsetDays;
          if (_cursor.isNull(_cursorIndexOfDueOffsetDays)) {
            _tmpDueOffsetDays = null;
          } else {
            _tmpDueOffsetDays = _cursor.getInt(_cursorIndexOfDueOffsetDays);
          }
          _result.setDueOffsetDays(_tmpDueOffsetDays);
          final String _tmp_8;
          _tmp_8 = _cursor.getString(_cursorIndexOfUpdated);
          // updated text is parsed with the same short-date converter as create_date.
          _result.setUpdated(__shortDateConverter.stringToDate(_tmp_8));
          final String _tmpVisState;
          _tmpVisState = _cursor.getString(_cursorIndexOfVisState);
          _result.setVisState(_tmpVisState);
          final String _tmp_9;
          _tmp_9 = _cursor.getString(_cursorIndexOfAmount);
          final BigDecimal _tmpAmount;
          _tmpAmount = BigDecimalConverter.fromString(_tmp_9);
          _result.setAmount(_tmpAmount);
          final String _tmpCode;
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
          _result.setPostalCode(_tmpCode);
          final String _tmp_10;
          _tmp_10 = _cursor.getString(_cursorIndexOfOutstandingAmount);
          final BigDecimal _tmpOutstandingAmount;
          _tmpOutstandingAmount = BigDecimalConverter.fromString(_tmp_10);
          _result.setOutstandingAmount(_tmpOutstandingAmount);
          final String _tmpSignatoryName;
          _tmpSignatoryName = _cursor.getString(_cursorIndexOfSignatoryName);
          _result.setSignatoryName(_tmpSignatoryName);
          final String _tmp_11;
          _tmp_11 = _cursor.getString(_cursorIndexOfDiscountTotalAmount);
          final BigDecimal _tmpDiscountTotalAmount;
          _tmpDiscountTotalAmount = BigDecimalConverter.fromString(_tmp_11);
          _result.setDiscountTotalAmount(_tmpDiscountTotalAmount);
          final String _tmp_12;
          _tmp_12 = _cursor.getString(_cursorIndexOfDepositAmountAmount);
          final BigDecimal _tmpDepositAmountAmount;
          _tmpDepositAmountAmount = BigDecimalConverter.fromString(_tmp_12);
          _result.setDepositAmount(_tmpDepositAmountAmount);
          // The relation lists are attached last, after every scalar column has been copied from
          // the first row.
          _result.setSections(_tmpSectionsCollection);
          _result.setLines(_tmpLinesCollection);
          _result.setTaxes(_tmpTaxesCollection);
        } else {
          _result = null;
        }
        // Success is marked even when no row matched, since nothing was written.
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

  // Returns the number of rows in Estimate. It runs a single COUNT statement without opening a
  // transaction.
  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT() FROM Estimate";
    final int _argCount = 0;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT yields one row, and its value is column 0. The 0 branch only covers a cursor with no
      // rows.
      if (_cursor.moveToFirst()) {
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

  // Inserts or replaces every section in one transaction, so a failure part way through rolls all
  // of them back. An empty list inserts nothing and still commits.
  @Override
  public void insertSections(final List<Section> sections) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSection.insert(sections);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the row id SQLite reports for the inserted or replaced estimate, as given by
  // insertAndReturnId.
  @Override
  public Long insert(final Estimate item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfEstimate.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one row id per estimate, in input order. All the inserts share one transaction, so
  // they commit together or not at all.
  @Override
  public List<Long> insertAll(final List<? extends Estimate> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfEstimate.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every line in one transaction. Lines whose id is 0 reach the table with a NULL id
  // through the nullif in the Line insert SQL.
  @Override
  public void insertLines(final List<Line> lines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLine.insert(lines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every attachment in one transaction with replace-on-conflict. Each element's estimateid
  // decides which estimate's fetch will later find it.
  @Override
  public void insertAttachments(final List<Attachment> attachments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAttachment.insert(attachments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base class's save logic inside one transaction and returns whatever that logic
  // returns. Unlike the other entry points, it makes no assertNotSuspendingTransaction call.
  @Override
  public Long saveWithSections(final Estimate estimate) {
    // Transactions opened by the inserts and deletes that the base logic calls nest inside this
    // one. On Android a nested transaction that ends without success makes the outer one roll
    // back, so the whole save is kept or dropped together.
    __db.beginTransaction();
    try {
      Long _result = super.saveWithSections(estimate);
      // Reached only when the base class returned normally. An exception skips this line, and
      // endTransaction then rolls back everything done during the save.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
