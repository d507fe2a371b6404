/*
 * Saves and loads expense rows through Room. Writes go through an insertion adapter that binds
 * each Expense field into a 35-column INSERT OR REPLACE. Reads turn Expense rows into ExpenseModel
 * objects. Every read that builds models walks its cursor twice. The first pass collects distinct
 * category and client ids as text keys. The related rows are then fetched into one list per key,
 * and the second pass builds each model and attaches those lists. Loading clients runs one more
 * nested query for late reminders, keyed by long ids. getPage, findByExpenseId and every write run
 * inside a transaction that is opened and ended on the calling thread.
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

import com.evvivel.core_db.entities.converters.BigDecimalConverter;
import com.evvivel.core_db.entities.converters.DateConverter;
import com.evvivel.core_db.entities.converters.StringBigDecimalMapConverter;
import com.evvivel.core_db.entities.converters.StringToFormatWithoutTimeZoneDateConverter;
import com.evvivel.core_db.entities.converters.StringToShortDateConverter;
import com.evvivel.core_db.entities.evolve.Amount;
import com.evvivel.core_db.entities.evolve.Attachment;
import com.evvivel.core_db.entities.evolve.Expense;
import com.evvivel.core_db.model.CategoryModel;
import com.evvivel.core_db.model.ClientModel;
import com.evvivel.core_db.model.ExpenseModel;
import com.evvivel.core_db.model.LateFeeModel;
import com.evvivel.core_db.model.LateReminderModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class keeps no per-call state in fields: statements, cursors and relation maps live only
 * inside each method call. The fields are the database handle, the insertion adapter, one shared
 * delete statement and four converter instances that are reused for every row parsed.
 */
@SuppressWarnings("unchecked")
public final class ExpenseDaoImpl extends ExpenseDao {
  /**
   * Every query, compiled statement and transaction in this class goes through this one handle.
   * The adapter and the shared delete statement are bound to the same instance in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll. Its SQL text and its placeholder binding order are both fixed
   * in the constructor, so these two methods always write the same 35 columns.
   */
  private final EntityInsertionAdapter<Expense> __insertionAdapterOfExpense;

  /**
   * Compiled once and reused across calls. deleteAll acquires it and releases it after the
   * transaction ends, which hands the same compiled statement back for the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Turns the category `accessed` column into a Date after it has been read as a nullable Long. It
   * is used only while loading categories.
   */
  private final DateConverter __dateConverter = new DateConverter();

  /**
   * Parses the client `updated` text into a Date inside the client relation loader. One instance
   * serves every client row.
   */
  private final StringToFormatWithoutTimeZoneDateConverter __formatDateConverter = new StringToFormatWithoutTimeZoneDateConverter();

  /**
   * Turns the client `credit_balance` text into a HashMap of String keys to BigDecimal values,
   * once per client row loaded.
   */
  private final StringBigDecimalMapConverter __bigDecimalMapConverter = new StringBigDecimalMapConverter();

  /**
   * Parses both the expense `date` and `updated` text columns into Date values in getPage,
   * findByClientId and findByExpenseId.
   */
  private final StringToShortDateConverter __shortDateConverter = new StringToShortDateConverter();

  /**
   * Only wraps __db in an adapter and statement objects; each one hands its SQL text to Room
   * through its createQuery override. The delete-by-id adapter built further down is not assigned
   * to any field.
   */
  public ExpenseDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter owns the insert SQL and the binding of one Expense. insert and insertAll call it
    // inside their own transactions.
    this.__insertionAdapterOfExpense = new EntityInsertionAdapter<Expense>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row whose unique key clashes with an existing row replace that
        // row instead of failing the insert. The 35 placeholders are positional: placeholder N
        // takes column N of this list. The bind method below must keep exactly this order.
        return "INSERT OR REPLACE INTO `Expense` (`categoryid`,`markup_percent`,`projectid`,`clientid`,`taxPercent1`,`taxName2`,`taxName1`,`invoiceid`,`status`,`date`,`has_receipt`,`compounded_tax`,`accountid`,`taxPercent2`,`is_cogs`,`expenseid`,`notes`,`staffid`,`vendor`,`include_receipt`,`id`,`updated`,`vis_state`,`tax2_amount`,`tax2_code`,`tax1_amount`,`tax1_code`,`attachment_attachmentid`,`attachment_jwt`,`attachment_expenseid`,`attachment_media_type`,`attachment_invoiceid`,`attachment_estimateid`,`expense_amount`,`expense_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Expense value) {
        if (value.getCategoryid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getCategoryid());
        }
        if (value.getMarkupPercent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMarkupPercent());
        }
        if (value.getProjectid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getProjectid());
        }
        if (value.getClientid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getClientid());
        }
        if (value.getTaxPercent1() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTaxPercent1());
        }
        if (value.getTaxName2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTaxName2());
        }
        if (value.getTaxName1() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTaxName1());
        }
        if (value.getInvoiceid() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getInvoiceid());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getStatus());
        }
        if (value.getDate() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDate());
        }
        // Nullable Boolean flags keep three states: true is stored as 1, false as 0 and null as
        // SQL NULL. For example, a hasReceipt of false binds 0 to placeholder 11, while a null
        // hasReceipt binds NULL there. The same pattern serves compounded_tax at 12, is_cogs at 15
        // and include_receipt at 20.
        final Integer _tmp;
        if (value.getHasReceipt() == null) {
          _tmp = null;
        } else {
          _tmp = value.getHasReceipt() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp);
        }
        final Integer _tmp_1;
        if (value.getCompoundedTax() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getCompoundedTax() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        if (value.getAccountid() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAccountid());
        }
        if (value.getTaxPercent2() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTaxPercent2());
        }
        final Integer _tmp_2;
        if (value.isCogs() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isCogs() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_2);
        }
        if (value.getExpenseid() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getExpenseid());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getNotes());
        }
        if (value.getStaffid() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getStaffid());
        }
        if (value.getVendor() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getVendor());
        }
        final Integer _tmp_3;
        if (value.getIncludeReceipt() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getIncludeReceipt() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_3);
        }
        // The text `id` column at placeholder 21 is the value the delete-by-id SQL in this
        // constructor matches on. `updated` and `vis_state` follow as plain text.
        if (value.getId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getId());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getUpdated());
        }
        if (value.getVisState() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getVisState());
        }
        // An embedded Amount fills two columns: its amount as text and its code. A null Amount
        // puts NULL in both placeholders. Otherwise each part is checked on its own, so an Amount
        // with a value but no code stores the value and a NULL code.
        // BigDecimalConverter.toBigDecimal supplies the String that is bound.
        final Amount _amount = value.getTaxAmount2();
        if (_amount != null) {
          final String _tmp_4 = BigDecimalConverter.toBigDecimal(_amount.getAmount());
          if (_tmp_4 == null) {
            stmt.bindNull(24);
          } else {
            stmt.bindString(24, _tmp_4);
          }
          if (_amount.getCode() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _amount.getCode());
          }
        } else {
          stmt.bindNull(24);
          stmt.bindNull(25);
        }
        // The first tax amount uses the same two-column layout as the second, at placeholders 26
        // and 27, read back from tax1_amount.
        final Amount _amount_1 = value.getTaxAmount1();
        if (_amount_1 != null) {
          final String _tmp_5 = BigDecimalConverter.toBigDecimal(_amount_1.getAmount());
          if (_tmp_5 == null) {
            stmt.bindNull(26);
          } else {
            stmt.bindString(26, _tmp_5);
          }
          if (_amount_1.getCode() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _amount_1.getCode());
          }
        } else {
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
        // The embedded Attachment spans placeholders 28 to 33. A null attachment puts NULL in all
        // six. A present one binds its expense id at 30 with no null branch, while its id, path,
        // media type, invoice id and estimate id may each still be NULL.
        final Attachment _attachment = value.getAttachment();
        if (_attachment != null) {
          if (_attachment.getAttachmentId() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _attachment.getAttachmentId());
          }
          if (_attachment.getAttachmentPath() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _attachment.getAttachmentPath());
          }
          stmt.bindLong(30, _attachment.getExpenseId());
          if (_attachment.getMediaType() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _attachment.getMediaType());
          }
          if (_attachment.getInvoiceid() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindLong(32, _attachment.getInvoiceid());
          }
          if (_attachment.getEstimateId() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindLong(33, _attachment.getEstimateId());
          }
        } else {
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
        }
        // The expense's own amount and currency code come last, at placeholders 34 and 35. Reads
        // map them back from the `expense_amount` and `expense_code` columns.
        final Amount _amount_2 = value.getAmount();
        if (_amount_2 != null) {
          final String _tmp_6 = BigDecimalConverter.toBigDecimal(_amount_2.getAmount());
          if (_tmp_6 == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmp_6);
          }
          if (_amount_2.getCode() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _amount_2.getCode());
          }
        } else {
          stmt.bindNull(34);
          stmt.bindNull(35);
        }
      }
    };
    // The deletion adapter is built but not kept.
    new EntityDeletionOrUpdateAdapter<Expense>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Expense` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Expense value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // DELETE FROM Expense has no WHERE clause, so each run empties the whole table. It is kept as
    // a shared statement so that deleteAll reuses one compiled copy.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Expense";
        return _query;
      }
    };
  }

  /**
   * Appends to each list in _map the Category rows whose id equals that list's key. Keys are the
   * text form of expense category ids, for example "7". The caller creates one empty list per
   * distinct key and later reads back the same list objects, so this method returns nothing and
   * only appends.
   */
  private void __fetchRelationshipCategoryAscomEvvivelCore_dbEntitiesEvolveCategory(
      ArrayMap<String, ArrayList<CategoryModel>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set returns at once, so an `IN ()` with zero placeholders is never built or
    // run.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Key sets larger than 999 are split into chunks of at most 999 keys, and the method recurses
    // on each chunk, so no IN list exceeds 999 placeholders. With 2,100 keys, the loop recurses
    // when it has copied 999 keys and again at 1,998, and the final check sends the last 102. Each
    // chunk holds the same list objects as _map, so rows appended there land in the caller's
    // lists.
    if(_map.size() > 999) {
      ArrayMap<String, ArrayList<CategoryModel>> _tmpInnerMap = new ArrayMap<String, ArrayList<CategoryModel>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipCategoryAscomEvvivelCore_dbEntitiesEvolveCategory(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<CategoryModel>>(999);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipCategoryAscomEvvivelCore_dbEntitiesEvolveCategory(_tmpInnerMap);
      }
      // Returns because every key has already been handled by a chunk. Falling through would query
      // all keys again and append every category a second time.
      return;
    }
    // Builds `... WHERE id IN (?,?,...)` with one placeholder per key. With 3 keys the tail reads
    // `IN (?,?,?)` and _argCount is 3, so every placeholder is bound by the loop below.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`parentid`,`category`,`is_cogs`,`is_editable`,`parent_name`,`accessed` FROM `Category` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set iteration order. The order does not matter for IN; only the count
    // of bound values must match the placeholders.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The try/finally that follows closes the cursor on every exit: the early return, a normal
    // end, or an exception while reading a row.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // With no `id` column in the result, rows cannot be matched back to keys. The method then
      // returns, and every list keeps what it held before.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfParentid = CursorUtil.getColumnIndex(_cursor, "parentid");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndex(_cursor, "category");
      final int _cursorIndexOfIsCogs = CursorUtil.getColumnIndex(_cursor, "is_cogs");
      final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndex(_cursor, "is_editable");
      final int _cursorIndexOfParentName = CursorUtil.getColumnIndex(_cursor, "parent_name");
      final int _cursorIndexOfAccessed = CursorUtil.getColumnIndex(_cursor, "accessed");
      while (_cursor.moveToNext()) {
        // The id is read as text so that it compares equal to the String keys of _map. A row with
        // a NULL id, or with an id that has no list, is skipped.
        final String _tmpKey = _cursor.isNull(_itemKeyIndex) ? null : _cursor.getString(_itemKeyIndex);
        if (_tmpKey != null) {
          ArrayList<CategoryModel> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Integer _tmpId;
            // Absent columns are allowed here. An index of -1 gives null for the ids and text
            // fields, false for the two flags and null for `accessed`. This differs from the
            // expense reads, which throw on a missing column.
            if (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpParentId;
            if (_cursorIndexOfParentid == -1 || _cursor.isNull(_cursorIndexOfParentid)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getInt(_cursorIndexOfParentid);
            }
            final String _tmpCategory;
            if (_cursorIndexOfCategory == -1) {
              _tmpCategory = null;
            } else {
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            }
            // A flag is true for any nonzero integer, so 1 and 2 both read as true. A missing
            // column reads as 0, which gives false.
            final boolean _tmpIsCogs;
            final int _tmp;
            if (_cursorIndexOfIsCogs == -1) {
              _tmp = 0;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsCogs);
            }
            _tmpIsCogs = _tmp != 0;
            final boolean _tmpIsEditable;
            final int _tmp_1;
            if (_cursorIndexOfIsEditable == -1) {
              _tmp_1 = 0;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsEditable);
            }
            _tmpIsEditable = _tmp_1 != 0;
            final String _tmpParentName;
            if (_cursorIndexOfParentName == -1) {
              _tmpParentName = null;
            } else {
              _tmpParentName = _cursor.getString(_cursorIndexOfParentName);
            }
            // `accessed` is read as a Long so that NULL stays null, then passed to
            // __dateConverter.timestampToDate to build the Date.
            final Date _tmpAccessed;
            if (_cursorIndexOfAccessed == -1) {
              _tmpAccessed = null;
            } else {
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfAccessed)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfAccessed);
              }
              _tmpAccessed = __dateConverter.timestampToDate(_tmp_2);
            }
            // Every matching row is appended. If the query returned two rows for one key, that
            // key's list would hold two CategoryModel entries.
            _tmpRelation.add(new CategoryModel(_tmpId,_tmpParentId,_tmpCategory,_tmpIsCogs,_tmpIsEditable,_tmpParentName,_tmpAccessed));
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends to each list in _map the Client rows whose id equals the list's text key. Each row
   * becomes a ClientModel with its embedded late fee and its late reminders. This method returns
   * early on an empty key set and splits large key sets into 999-key chunks, as the category
   * loader does. Each call that reaches the SQL step runs one nested late-reminder load.
   */
  private void __fetchRelationshipClientAscomEvvivelCore_dbEntitiesEvolveClient(
      ArrayMap<String, ArrayList<ClientModel>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if(_map.size() > 999) {
      ArrayMap<String, ArrayList<ClientModel>> _tmpInnerMap = new ArrayMap<String, ArrayList<ClientModel>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipClientAscomEvvivelCore_dbEntitiesEvolveClient(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<ClientModel>>(999);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipClientAscomEvvivelCore_dbEntitiesEvolveClient(_tmpInnerMap);
      }
      return;
    }
    // The SELECT lists the 22 client columns followed by the 13 late_fee columns. Each name must
    // match a getColumnIndex lookup below, or that field silently stays unset.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `mobPhone`,`home_phone`,`p_country`,`p_city`,`currency_code`,`p_province`,`p_street`,`p_code`,`vat_name`,`vat_number`,`language`,`note`,`vis_state`,`updated`,`credit_balance`,`id`,`userid`,`fname`,`lname`,`organization`,`email`,`bus_phone`,`late_fee_compounded_tax`,`late_fee_days`,`late_fee_enabled`,`late_fee_first_tax_name`,`late_fee_first_tax_percent`,`late_fee_second_tax_name`,`late_fee_second_tax_percent`,`late_fee_repeat`,`late_fee_type`,`late_fee_value`,`late_fee_created_at`,`late_fee_userid`,`late_fee_invoiceid` FROM `Client` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // Without an `id` column there is nothing to match rows against, so the method returns
      // before reading late reminders or building any client.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfMobilePhone = CursorUtil.getColumnIndex(_cursor, "mobPhone");
      final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndex(_cursor, "home_phone");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "p_country");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "p_city");
      final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndex(_cursor, "currency_code");
      final int _cursorIndexOfProvince = CursorUtil.getColumnIndex(_cursor, "p_province");
      final int _cursorIndexOfStreet = CursorUtil.getColumnIndex(_cursor, "p_street");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndex(_cursor, "p_code");
      final int _cursorIndexOfVatName = CursorUtil.getColumnIndex(_cursor, "vat_name");
      final int _cursorIndexOfVatNumber = CursorUtil.getColumnIndex(_cursor, "vat_number");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndex(_cursor, "language");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndex(_cursor, "note");
      final int _cursorIndexOfVisState = CursorUtil.getColumnIndex(_cursor, "vis_state");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(_cursor, "updated");
      final int _cursorIndexOfCreditBalance = CursorUtil.getColumnIndex(_cursor, "credit_balance");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "userid");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndex(_cursor, "fname");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndex(_cursor, "lname");
      final int _cursorIndexOfOrganization = CursorUtil.getColumnIndex(_cursor, "organization");
      final int _cursorIndexOfEmailAddress = CursorUtil.getColumnIndex(_cursor, "email");
      final int _cursorIndexOfBusinessPhone = CursorUtil.getColumnIndex(_cursor, "bus_phone");
      final int _cursorIndexOfCompoundedTax = CursorUtil.getColumnIndex(_cursor, "late_fee_compounded_tax");
      final int _cursorIndexOfDays = CursorUtil.getColumnIndex(_cursor, "late_fee_days");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndex(_cursor, "late_fee_enabled");
      final int _cursorIndexOfFirstTaxName = CursorUtil.getColumnIndex(_cursor, "late_fee_first_tax_name");
      final int _cursorIndexOfFirstTaxPercent = CursorUtil.getColumnIndex(_cursor, "late_fee_first_tax_percent");
      final int _cursorIndexOfSecondTaxName = CursorUtil.getColumnIndex(_cursor, "late_fee_second_tax_name");
      final int _cursorIndexOfSecondTaxPercent = CursorUtil.getColumnIndex(_cursor, "late_fee_second_tax_percent");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndex(_cursor, "late_fee_repeat");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "late_fee_type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "late_fee_value");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "late_fee_created_at");
      final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndex(_cursor, "late_fee_userid");
      final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndex(_cursor, "late_fee_invoiceid");
      // Collect the client ids and load the late reminders keyed by them
      final LongSparseArray<ArrayList<LateReminderModel>> _lateRemindersCollectionClient = new LongSparseArray<ArrayList<LateReminderModel>>();
      // The first pass registers one empty reminder list per distinct client id, read as a long.
      // The get-null check stops a repeated id from replacing a list that is already registered.
      while (_cursor.moveToNext()) {
        final long _key = _cursor.getLong(_cursorIndexOfId);
        if (_lateRemindersCollectionClient.get(_key) == null) {
          _lateRemindersCollectionClient.put(_key, new ArrayList<LateReminderModel>());
        }
      }
      // Rewinds to before the first row, so that the second loop's first moveToNext lands on row
      // one again. Without it, the second loop would find the cursor already past the last row and
      // build no clients.
      _cursor.moveToPosition(-1);
      // Reminders are loaded before any ClientModel is built, so each client can take its finished
      // reminder list during the second pass.
      __fetchRelationshipLateReminderAscomEvvivelCore_dbEntitiesEvolveLateReminder(_lateRemindersCollectionClient);
      while (_cursor.moveToNext()) {
        // The second pass matches each row to its list by the text form of `id`, as the category
        // loader does. Rows whose key is NULL or has no list are skipped.
        final String _tmpKey = _cursor.isNull(_itemKeyIndex) ? null : _cursor.getString(_itemKeyIndex);
        if (_tmpKey != null) {
          ArrayList<ClientModel> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final LateFeeModel _tmpLateFee;
            // The embedded late fee is null only when all 13 late_fee columns are missing or NULL.
            // If just one holds a value, for example late_fee_days = 10, a LateFeeModel is
            // created, and every present column is copied into it, including the ones that are
            // NULL.
            final boolean _cursorIndexOfCompoundedTaxIsNull = _cursorIndexOfCompoundedTax == -1 || _cursor.isNull(_cursorIndexOfCompoundedTax);
            final boolean _cursorIndexOfDaysIsNull = _cursorIndexOfDays == -1 || _cursor.isNull(_cursorIndexOfDays);
            final boolean _cursorIndexOfEnabledIsNull = _cursorIndexOfEnabled == -1 || _cursor.isNull(_cursorIndexOfEnabled);
            final boolean _cursorIndexOfFirstTaxNameIsNull = _cursorIndexOfFirstTaxName == -1 || _cursor.isNull(_cursorIndexOfFirstTaxName);
            final boolean _cursorIndexOfFirstTaxPercentIsNull = _cursorIndexOfFirstTaxPercent == -1 || _cursor.isNull(_cursorIndexOfFirstTaxPercent);
            final boolean _cursorIndexOfSecondTaxNameIsNull = _cursorIndexOfSecondTaxName == -1 || _cursor.isNull(_cursorIndexOfSecondTaxName);
            final boolean _cursorIndexOfSecondTaxPercentIsNull = _cursorIndexOfSecondTaxPercent == -1 || _cursor.isNull(_cursorIndexOfSecondTaxPercent);
            final boolean _cursorIndexOfRepeatIsNull = _cursorIndexOfRepeat == -1 || _cursor.isNull(_cursorIndexOfRepeat);
            final boolean _cursorIndexOfTypeIsNull = _cursorIndexOfType == -1 || _cursor.isNull(_cursorIndexOfType);
            final boolean _cursorIndexOfValueIsNull = _cursorIndexOfValue == -1 || _cursor.isNull(_cursorIndexOfValue);
            final boolean _cursorIndexOfCreatedAtIsNull = _cursorIndexOfCreatedAt == -1 || _cursor.isNull(_cursorIndexOfCreatedAt);
            final boolean _cursorIndexOfUserId_1IsNull = _cursorIndexOfUserId_1 == -1 || _cursor.isNull(_cursorIndexOfUserId_1);
            final boolean _cursorIndexOfInvoiceIdIsNull = _cursorIndexOfInvoiceId == -1 || _cursor.isNull(_cursorIndexOfInvoiceId);
            if (_cursorIndexOfCompoundedTaxIsNull && _cursorIndexOfDaysIsNull && _cursorIndexOfEnabledIsNull && _cursorIndexOfFirstTaxNameIsNull && _cursorIndexOfFirstTaxPercentIsNull && _cursorIndexOfSecondTaxNameIsNull && _cursorIndexOfSecondTaxPercentIsNull && _cursorIndexOfRepeatIsNull && _cursorIndexOfTypeIsNull && _cursorIndexOfValueIsNull && _cursorIndexOfCreatedAtIsNull && _cursorIndexOfUserId_1IsNull && _cursorIndexOfInvoiceIdIsNull) {
              _tmpLateFee = null;
            } else {
              _tmpLateFee = new LateFeeModel();
              // The compoundedTax, enabled and repeat flags use getInt != 0 with no NULL branch.
              // days, userId and invoiceId keep NULL as null through isNull checks.
              if (_cursorIndexOfCompoundedTax != -1) {
                final boolean _tmpCompoundedTax;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCompoundedTax);
                _tmpCompoundedTax = _tmp != 0;
                _tmpLateFee.compoundedTax = _tmpCompoundedTax;
              }
              if (_cursorIndexOfDays != -1) {
                final Integer _tmpDays;
                if (_cursor.isNull(_cursorIndexOfDays)) {
                  _tmpDays = null;
                } else {
                  _tmpDays = _cursor.getInt(_cursorIndexOfDays);
                }
                _tmpLateFee.days = _tmpDays;
              }
              if (_cursorIndexOfEnabled != -1) {
                final boolean _tmpEnabled;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfEnabled);
                _tmpEnabled = _tmp_1 != 0;
                _tmpLateFee.enabled = _tmpEnabled;
              }
              if (_cursorIndexOfFirstTaxName != -1) {
                final String _tmpFirstTaxName;
                _tmpFirstTaxName = _cursor.getString(_cursorIndexOfFirstTaxName);
                _tmpLateFee.firstTaxName = _tmpFirstTaxName;
              }
              // Percent and value columns hold text, which BigDecimalConverter.fromString turns
              // into BigDecimal for firstTaxPercent, secondTaxPercent and value.
              if (_cursorIndexOfFirstTaxPercent != -1) {
                final BigDecimal _tmpFirstTaxPercent;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfFirstTaxPercent);
                _tmpFirstTaxPercent = BigDecimalConverter.fromString(_tmp_2);
                _tmpLateFee.firstTaxPercent = _tmpFirstTaxPercent;
              }
              if (_cursorIndexOfSecondTaxName != -1) {
                final String _tmpSecondTaxName;
                _tmpSecondTaxName = _cursor.getString(_cursorIndexOfSecondTaxName);
                _tmpLateFee.secondTaxName = _tmpSecondTaxName;
              }
              if (_cursorIndexOfSecondTaxPercent != -1) {
                final BigDecimal _tmpSecondTaxPercent;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfSecondTaxPercent);
                _tmpSecondTaxPercent = BigDecimalConverter.fromString(_tmp_3);
                _tmpLateFee.secondTaxPercent = _tmpSecondTaxPercent;
              }
              if (_cursorIndexOfRepeat != -1) {
                final boolean _tmpRepeat;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfRepeat);
                _tmpRepeat = _tmp_4 != 0;
                _tmpLateFee.repeat = _tmpRepeat;
              }
              if (_cursorIndexOfType != -1) {
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _tmpLateFee.type = _tmpType;
              }
              if (_cursorIndexOfValue != -1) {
                final BigDecimal _tmpValue;
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfValue);
                _tmpValue = BigDecimalConverter.fromString(_tmp_5);
                _tmpLateFee.value = _tmpValue;
              }
              if (_cursorIndexOfCreatedAt != -1) {
                final String _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
                _tmpLateFee.createdAt = _tmpCreatedAt;
              }
              if (_cursorIndexOfUserId_1 != -1) {
                final Integer _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId_1)) {
                  _tmpUserId = null;
                } else {
                  _tmpUserId = _cursor.getInt(_cursorIndexOfUserId_1);
                }
                _tmpLateFee.userId = _tmpUserId;
              }
              if (_cursorIndexOfInvoiceId != -1) {
                final Integer _tmpInvoiceId;
                if (_cursor.isNull(_cursorIndexOfInvoiceId)) {
                  _tmpInvoiceId = null;
                } else {
                  _tmpInvoiceId = _cursor.getInt(_cursorIndexOfInvoiceId);
                }
                _tmpLateFee.invoiceId = _tmpInvoiceId;
              }
            }
            // Looks up this client's reminder list by its long id. A client with no entry gets a
            // fresh empty list, so lateReminders is never null on a built model.
            final ArrayList<LateReminderModel> _tmpLateRemindersCollection;
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
            ArrayList<LateReminderModel> _tmpLateRemindersCollection_1 = _lateRemindersCollectionClient.get(_tmpKey_1);
            if (_tmpLateRemindersCollection_1 != null) {
              _tmpLateRemindersCollection = _tmpLateRemindersCollection_1;
            } else {
              _tmpLateRemindersCollection = new ArrayList<LateReminderModel>();
            }
            // Each field is set only when its column is present, so a missing column leaves
            // whatever default ClientModel itself gives that field.
            final ClientModel _item;
            _item = new ClientModel();
            final String _tmpMobilePhone;
            if (_cursorIndexOfMobilePhone != -1) {
              _tmpMobilePhone = _cursor.getString(_cursorIndexOfMobilePhone);
              _item.mobilePhone = _tmpMobilePhone;
            }
            final String _tmpHomePhone;
            if (_cursorIndexOfHomePhone != -1) {
              _tmpHomePhone = _cursor.getString(_cursorIndexOfHomePhone);
              _item.homePhone = _tmpHomePhone;
            }
            final String _tmpCountry;
            if (_cursorIndexOfCountry != -1) {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
              _item.country = _tmpCountry;
            }
            final String _tmpCity;
            if (_cursorIndexOfCity != -1) {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
              _item.city = _tmpCity;
            }
            final String _tmpCurrencyCode;
            if (_cursorIndexOfCurrencyCode != -1) {
              _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
              _item.currencyCode = _tmpCurrencyCode;
            }
            final String _tmpProvince;
            if (_cursorIndexOfProvince != -1) {
              _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
              _item.province = _tmpProvince;
            }
            final String _tmpStreet;
            if (_cursorIndexOfStreet != -1) {
              _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
              _item.street = _tmpStreet;
            }
            final String _tmpPostalCode;
            if (_cursorIndexOfPostalCode != -1) {
              _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
              _item.postalCode = _tmpPostalCode;
            }
            final String _tmpVatName;
            if (_cursorIndexOfVatName != -1) {
              _tmpVatName = _cursor.getString(_cursorIndexOfVatName);
              _item.vatName = _tmpVatName;
            }
            final String _tmpVatNumber;
            if (_cursorIndexOfVatNumber != -1) {
              _tmpVatNumber = _cursor.getString(_cursorIndexOfVatNumber);
              _item.vatNumber = _tmpVatNumber;
            }
            final String _tmpLanguage;
            if (_cursorIndexOfLanguage != -1) {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
              _item.language = _tmpLanguage;
            }
            final String _tmpNote;
            if (_cursorIndexOfNote != -1) {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
              _item.note = _tmpNote;
            }
            // `vis_state` is read as a nullable Integer on clients, while the Expense insert binds
            // its vis state as text.
            final Integer _tmpVisState;
            if (_cursorIndexOfVisState != -1) {
              if (_cursor.isNull(_cursorIndexOfVisState)) {
                _tmpVisState = null;
              } else {
                _tmpVisState = _cursor.getInt(_cursorIndexOfVisState);
              }
              _item.visState = _tmpVisState;
            }
            // `updated` text goes through __formatDateConverter, and `credit_balance` text goes
            // through __bigDecimalMapConverter. Both are shared field instances reused for every
            // row.
            final Date _tmpUpdated;
            if (_cursorIndexOfUpdated != -1) {
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfUpdated);
              _tmpUpdated = __formatDateConverter.stringToDate(_tmp_6);
              _item.updated = _tmpUpdated;
            }
            final HashMap<String, BigDecimal> _tmpCreditBalance;
            if (_cursorIndexOfCreditBalance != -1) {
              final String _tmp_7;
              _tmp_7 = _cursor.getString(_cursorIndexOfCreditBalance);
              _tmpCreditBalance = __bigDecimalMapConverter.toMapFromString(_tmp_7);
              _item.creditBalance = _tmpCreditBalance;
            }
            // `id` and `userid` are read as primitive ints and passed to setters. They have no
            // isNull branch, unlike the nullable Integer columns above.
            final int _tmpId;
            if (_cursorIndexOfId != -1) {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              _item.setId(_tmpId);
            }
            final int _tmpUserId_1;
            if (_cursorIndexOfUserId != -1) {
              _tmpUserId_1 = _cursor.getInt(_cursorIndexOfUserId);
              _item.setUserId(_tmpUserId_1);
            }
            final String _tmpFirstName;
            if (_cursorIndexOfFirstName != -1) {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              _item.setFirstName(_tmpFirstName);
            }
            final String _tmpLastName;
            if (_cursorIndexOfLastName != -1) {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              _item.setLastName(_tmpLastName);
            }
            final String _tmpOrganization;
            if (_cursorIndexOfOrganization != -1) {
              _tmpOrganization = _cursor.getString(_cursorIndexOfOrganization);
              _item.setOrganization(_tmpOrganization);
            }
            final String _tmpEmailAddress;
            if (_cursorIndexOfEmailAddress != -1) {
              _tmpEmailAddress = _cursor.getString(_cursorIndexOfEmailAddress);
              _item.setEmailAddress(_tmpEmailAddress);
            }
            final String _tmpBusinessPhone;
            if (_cursorIndexOfBusinessPhone != -1) {
              _tmpBusinessPhone = _cursor.getString(_cursorIndexOfBusinessPhone);
              _item.setBusinessPhone(_tmpBusinessPhone);
            }
            // The late fee and reminders are attached last, and the model is then appended to the
            // single list for this key. Every expense that shares the client key therefore sees
            // the same ClientModel objects.
            _item.lateFee = _tmpLateFee;
            _item.lateReminders = _tmpLateRemindersCollection;
            _tmpRelation.add(_item);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Appends LateReminder rows to the list whose long key equals their `userid`. Keys here are
   * longs, so they are bound with bindLong and matched with getLong, unlike the text keys of the
   * category and client loaders.
   */
  private void __fetchRelationshipLateReminderAscomEvvivelCore_dbEntitiesEvolveLateReminder(
      LongSparseArray<ArrayList<LateReminderModel>> _map) {
    // An empty array returns at once, so no empty IN list is ever queried.
    if (_map.isEmpty()) {
      return;
    }
    // Splits into chunks of at most 999 keys, as the other loaders do. With 1,000 keys the loop
    // recurses once at 999, and the final check sends the single key that remains. The chunks
    // share list objects with _map, so results reach the caller.
    if(_map.size() > 999) {
      LongSparseArray<ArrayList<LateReminderModel>> _tmpInnerMap = new LongSparseArray<ArrayList<LateReminderModel>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipLateReminderAscomEvvivelCore_dbEntitiesEvolveLateReminder(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<LateReminderModel>>(999);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshipLateReminderAscomEvvivelCore_dbEntitiesEvolveLateReminder(_tmpInnerMap);
      }
      return;
    }
    // Builds `... WHERE userid IN (?,...)` with one placeholder per key, so _argCount equals the
    // number of client ids being loaded.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `body`,`created_at`,`delay`,`enabled`,`position`,`subject`,`updated_at`,`days`,`userid`,`invoiceid` FROM `LateReminder` WHERE `userid` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys by array index from 0 to size - 1. The placeholders are 1-based, so index i goes
    // to placeholder i + 1.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "userid");
      // If the result has no `userid` column, rows cannot be matched to keys, and the method
      // returns with every reminder list still empty.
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
      while (_cursor.moveToNext()) {
          // The key is read as a long. Rows whose userid maps to no list are skipped rather than
          // given a new list.
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          ArrayList<LateReminderModel> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final LateReminderModel _item_1;
            _item_1 = new LateReminderModel();
            final String _tmpBody;
            if (_cursorIndexOfBody != -1) {
              _tmpBody = _cursor.getString(_cursorIndexOfBody);
              _item_1.setBody(_tmpBody);
            }
            final String _tmpCreatedAt;
            if (_cursorIndexOfCreatedAt != -1) {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
              _item_1.setCreatedAt(_tmpCreatedAt);
            }
            final Integer _tmpDelay;
            if (_cursorIndexOfDelay != -1) {
              if (_cursor.isNull(_cursorIndexOfDelay)) {
                _tmpDelay = null;
              } else {
                _tmpDelay = _cursor.getInt(_cursorIndexOfDelay);
              }
              _item_1.setDelay(_tmpDelay);
            }
            // `enabled` is true for any nonzero integer. The column is read with getInt and has no
            // NULL branch, unlike delay, position, days, userId and invoiceId.
            final boolean _tmpEnabled;
            if (_cursorIndexOfEnabled != -1) {
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfEnabled);
              _tmpEnabled = _tmp != 0;
              _item_1.setEnabled(_tmpEnabled);
            }
            final Integer _tmpPosition;
            if (_cursorIndexOfPosition != -1) {
              if (_cursor.isNull(_cursorIndexOfPosition)) {
                _tmpPosition = null;
              } else {
                _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
              }
              _item_1.setPosition(_tmpPosition);
            }
            final String _tmpSubject;
            if (_cursorIndexOfSubject != -1) {
              _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
              _item_1.setSubject(_tmpSubject);
            }
            final String _tmpUpdatedAt;
            if (_cursorIndexOfUpdatedAt != -1) {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
              _item_1.setUpdatedAt(_tmpUpdatedAt);
            }
            final Integer _tmpDays;
            if (_cursorIndexOfDays != -1) {
              if (_cursor.isNull(_cursorIndexOfDays)) {
                _tmpDays = null;
              } else {
                _tmpDays = _cursor.getInt(_cursorIndexOfDays);
              }
              _item_1.setDays(_tmpDays);
            }
            final Integer _tmpUserId;
            if (_cursorIndexOfUserId != -1) {
              if (_cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
              }
              _item_1.setUserId(_tmpUserId);
            }
            final Integer _tmpInvoiceId;
            if (_cursorIndexOfInvoiceId != -1) {
              if (_cursor.isNull(_cursorIndexOfInvoiceId)) {
                _tmpInvoiceId = null;
              } else {
                _tmpInvoiceId = _cursor.getInt(_cursorIndexOfInvoiceId);
              }
              _item_1.setInvoiceId(_tmpInvoiceId);
            }
            // Rows are appended in cursor order. A client's reminders therefore keep the order in
            // which SQLite returned them, as no ORDER BY is given.
            _tmpRelation.add(_item_1);
          }
        }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Removes every expense row in one transaction. The shared statement is acquired before the
   * transaction begins and released in the finally after endTransaction, so it goes back to Room
   * on success and on a throw alike. A throw skips setTransactionSuccessful, and the delete is
   * rolled back.
   */
  @Override
  public void deleteAll() {
    // Room's guard, which throws if this blocking call is made from inside a suspending
    // transaction. Every method here performs this check before it touches the database.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes every row whose expenseid equals serverId; this is not the text `id` key. No matching
   * row is not an error, and nothing is deleted. The statement is compiled for each call and bound
   * before the transaction begins.
   */
  @Override
  public void deleteByExpenseId(final int serverId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM Expense WHERE expenseid = ?");
    _stmt.bindLong(1, serverId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one page of expenses with categories and clients attached. limit and offset go
   * straight into LIMIT and OFFSET: with limit 20 and offset 40, 40 rows are skipped and up to 20
   * are returned. No ORDER BY is given, so pages follow SQLite's row order. The page query and
   * both relation loads run in one transaction.
   */
  @Override
  public List<ExpenseModel> getPage(final int limit, final int offset) {
    final String _sql = "SELECT * FROM Expense LIMIT ? OFFSET ? ";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // getColumnIndexOrThrow throws at once if a column is missing. The relation loaders
        // instead accept an absent column and mark it with -1.
        final int _cursorIndexOfCategoryid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryid");
        final int _cursorIndexOfMarkupPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "markup_percent");
        final int _cursorIndexOfProjectid = CursorUtil.getColumnIndexOrThrow(_cursor, "projectid");
        final int _cursorIndexOfClientid = CursorUtil.getColumnIndexOrThrow(_cursor, "clientid");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfTaxPercent1 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPercent1");
        final int _cursorIndexOfTaxName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxName2");
        final int _cursorIndexOfTaxName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxName1");
        final int _cursorIndexOfInvoiceid = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceid");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
        final int _cursorIndexOfHasReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "has_receipt");
        final int _cursorIndexOfCompoundedTax = CursorUtil.getColumnIndexOrThrow(_cursor, "compounded_tax");
        final int _cursorIndexOfTaxPercent2 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPercent2");
        final int _cursorIndexOfIsCogs = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cogs");
        final int _cursorIndexOfExpenseid = CursorUtil.getColumnIndexOrThrow(_cursor, "expenseid");
        final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
        final int _cursorIndexOfVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor");
        final int _cursorIndexOfIncludeReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "include_receipt");
        final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
        final int _cursorIndexOfTaxAmount2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tax2_amount");
        final int _cursorIndexOfTaxAmount1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tax1_amount");
        final int _cursorIndexOfAttachmentAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_attachmentid");
        final int _cursorIndexOfAttachmentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_jwt");
        final int _cursorIndexOfAttachmentExpenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_expenseid");
        final int _cursorIndexOfAttachmentMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_media_type");
        final int _cursorIndexOfAttachmentInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_invoiceid");
        final int _cursorIndexOfAttachmentEstimateId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_estimateid");
        final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_amount");
        final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_code");
        // _relationCollectionCategories collection
        final ArrayMap<String, ArrayList<CategoryModel>> _relationCollectionCategories = new ArrayMap<String, ArrayList<CategoryModel>>();
        // _relationCollectionClients collection
        final ArrayMap<String, ArrayList<ClientModel>> _relationCollectionClients = new ArrayMap<String, ArrayList<ClientModel>>();
        // The first pass registers one empty list per distinct non-NULL category id and client id,
        // each keyed by the id's text form. Ten expenses in category 7 create a single key "7" and
        // a single list.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfCategoryid)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfCategoryid);
            ArrayList<CategoryModel> _tmpCategoryCollection = _relationCollectionCategories.get(_tmpKey);
            if (_tmpCategoryCollection == null) {
              _tmpCategoryCollection = new ArrayList<CategoryModel>();
              _relationCollectionCategories.put(_tmpKey, _tmpCategoryCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfClientid)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfClientid);
            ArrayList<ClientModel> _tmpClientCollection = _relationCollectionClients.get(_tmpKey_1);
            if (_tmpClientCollection == null) {
              _tmpClientCollection = new ArrayList<ClientModel>();
              _relationCollectionClients.put(_tmpKey_1, _tmpClientCollection);
            }
          }
        }
        // Rewinds so that the building loop starts again at row one. The relation loaders do not
        // move this cursor; they use their own.
        _cursor.moveToPosition(-1);
        // Both loaders fill the lists registered above. A key with no matching Category or Client
        // row keeps its empty list.
        __fetchRelationshipCategoryAscomEvvivelCore_dbEntitiesEvolveCategory(_relationCollectionCategories);
        __fetchRelationshipClientAscomEvvivelCore_dbEntitiesEvolveClient(_relationCollectionClients);
        // Sized to the row count, which equals the number of models this loop adds, since every
        // row produces exactly one ExpenseModel.
        final List<ExpenseModel> _result = new ArrayList<ExpenseModel>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Attachment _tmpAttachment;
          // The embedded attachment is null only when all six attachment columns are NULL. A
          // single non-NULL column, for example attachment_media_type alone, yields an Attachment
          // built from whatever the other five columns hold.
          final boolean _cursorIndexOfAttachmentAttachmentIdIsNull = _cursor.isNull(_cursorIndexOfAttachmentAttachmentId);
          final boolean _cursorIndexOfAttachmentPathIsNull = _cursor.isNull(_cursorIndexOfAttachmentPath);
          final boolean _cursorIndexOfAttachmentExpenseIdIsNull = _cursor.isNull(_cursorIndexOfAttachmentExpenseId);
          final boolean _cursorIndexOfAttachmentMediaTypeIsNull = _cursor.isNull(_cursorIndexOfAttachmentMediaType);
          final boolean _cursorIndexOfAttachmentInvoiceIdIsNull = _cursor.isNull(_cursorIndexOfAttachmentInvoiceId);
          final boolean _cursorIndexOfAttachmentEstimateIdIsNull = _cursor.isNull(_cursorIndexOfAttachmentEstimateId);
          if (_cursorIndexOfAttachmentAttachmentIdIsNull && _cursorIndexOfAttachmentPathIsNull && _cursorIndexOfAttachmentExpenseIdIsNull && _cursorIndexOfAttachmentMediaTypeIsNull && _cursorIndexOfAttachmentInvoiceIdIsNull && _cursorIndexOfAttachmentEstimateIdIsNull) {
            _tmpAttachment = null;
          } else {
            final Integer _tmpAttachmentId;
            if (_cursor.isNull(_cursorIndexOfAttachmentAttachmentId)) {
              _tmpAttachmentId = null;
            } else {
              _tmpAttachmentId = _cursor.getInt(_cursorIndexOfAttachmentAttachmentId);
            }
            final String _tmpAttachmentPath;
            _tmpAttachmentPath = _cursor.getString(_cursorIndexOfAttachmentPath);
            final int _tmpExpenseId;
            _tmpExpenseId = _cursor.getInt(_cursorIndexOfAttachmentExpenseId);
            final String _tmpMediaType;
            _tmpMediaType = _cursor.getString(_cursorIndexOfAttachmentMediaType);
            final Integer _tmpInvoiceId;
            if (_cursor.isNull(_cursorIndexOfAttachmentInvoiceId)) {
              _tmpInvoiceId = null;
            } else {
              _tmpInvoiceId = _cursor.getInt(_cursorIndexOfAttachmentInvoiceId);
            }
            final Integer _tmpEstimateId;
            if (_cursor.isNull(_cursorIndexOfAttachmentEstimateId)) {
              _tmpEstimateId = null;
            } else {
              _tmpEstimateId = _cursor.getInt(_cursorIndexOfAttachmentEstimateId);
            }
            _tmpAttachment = new Attachment(_tmpAttachmentId,_tmpAttachmentPath,_tmpExpenseId,_tmpMediaType,_tmpInvoiceId,_tmpEstimateId);
          }
          // Every expense with the same category key receives the same list object from the map.
          // Changing one model's categories list therefore changes it for all of them. A NULL
          // category id, or a key missing from the map, gets a new empty list.
          ArrayList<CategoryModel> _tmpCategoriesCollection = null;
          if (!_cursor.isNull(_cursorIndexOfCategoryid)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfCategoryid);
            _tmpCategoriesCollection = _relationCollectionCategories.get(_tmpKey);
          }
          if (_tmpCategoriesCollection == null) {
            _tmpCategoriesCollection = new ArrayList<CategoryModel>();
          }
          // Clients follow the same rule: expenses that share a client id share one list, and a
          // NULL client id gets its own empty list.
          ArrayList<ClientModel> _tmpClientsCollection = null;
          if (!_cursor.isNull(_cursorIndexOfClientid)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfClientid);
            _tmpClientsCollection = _relationCollectionClients.get(_tmpKey_1);
          }
          if (_tmpClientsCollection == null) {
            _tmpClientsCollection = new ArrayList<ClientModel>();
          }
          final ExpenseModel _item;
          _item = new ExpenseModel();
          final Integer _tmpCategoryId;
          // categoryid is read as an int for the model but as text for the relation key, so an id
          // of 7 is set as 7 and looked up as "7".
          if (_cursor.isNull(_cursorIndexOfCategoryid)) {
            _tmpCategoryId = null;
          } else {
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryid);
          }
          _item.setCategoryId(_tmpCategoryId);
          // Markup, tax percent and amount columns are text that BigDecimalConverter.fromString
          // parses into BigDecimal for the model setters.
          final BigDecimal _tmpMarkupPercent;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfMarkupPercent);
          _tmpMarkupPercent = BigDecimalConverter.fromString(_tmp);
          _item.setMarkupPercent(_tmpMarkupPercent);
          final Integer _tmpProjectId;
          if (_cursor.isNull(_cursorIndexOfProjectid)) {
            _tmpProjectId = null;
          } else {
            _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectid);
          }
          _item.setProjectId(_tmpProjectId);
          final Integer _tmpClientId;
          if (_cursor.isNull(_cursorIndexOfClientid)) {
            _tmpClientId = null;
          } else {
            _tmpClientId = _cursor.getInt(_cursorIndexOfClientid);
          }
          _item.setClientId(_tmpClientId);
          // The `status` column becomes the model's billing status id. NULL stays null.
          final Integer _tmpBillingStatusId;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmpBillingStatusId = null;
          } else {
            _tmpBillingStatusId = _cursor.getInt(_cursorIndexOfStatus);
          }
          _item.setBillingStatusId(_tmpBillingStatusId);
          final BigDecimal _tmpTax1Percent;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfTaxPercent1);
          _tmpTax1Percent = BigDecimalConverter.fromString(_tmp_1);
          _item.setTax1Percent(_tmpTax1Percent);
          final String _tmpTax2Name;
          _tmpTax2Name = _cursor.getString(_cursorIndexOfTaxName2);
          _item.setTax2Name(_tmpTax2Name);
          final String _tmpTax1Name;
          _tmpTax1Name = _cursor.getString(_cursorIndexOfTaxName1);
          _item.setTax1Name(_tmpTax1Name);
          final Integer _tmpInvoiceId_1;
          if (_cursor.isNull(_cursorIndexOfInvoiceid)) {
            _tmpInvoiceId_1 = null;
          } else {
            _tmpInvoiceId_1 = _cursor.getInt(_cursorIndexOfInvoiceid);
          }
          _item.setInvoiceId(_tmpInvoiceId_1);
          // `date` and `updated` are both parsed with __shortDateConverter, the same instance for
          // every row.
          final Date _tmpDate;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfDate);
          _tmpDate = __shortDateConverter.stringToDate(_tmp_2);
          _item.setDate(_tmpDate);
          // has_receipt, compounded_tax, is_cogs and include_receipt are true for any nonzero
          // integer. The nullable Booleans written by insert come back here as plain booleans.
          final boolean _tmpHasReceipt;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfHasReceipt);
          _tmpHasReceipt = _tmp_3 != 0;
          _item.setHasReceipt(_tmpHasReceipt);
          final boolean _tmpHasCompoundTax;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfCompoundedTax);
          _tmpHasCompoundTax = _tmp_4 != 0;
          _item.setHasCompoundTax(_tmpHasCompoundTax);
          final BigDecimal _tmpTax2Percent;
          final String _tmp_5;
          _tmp_5 = _cursor.getString(_cursorIndexOfTaxPercent2);
          _tmpTax2Percent = BigDecimalConverter.fromString(_tmp_5);
          _item.setTax2Percent(_tmpTax2Percent);
          final boolean _tmpIsCogs;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsCogs);
          _tmpIsCogs = _tmp_6 != 0;
          _item.setCogs(_tmpIsCogs);
          // expenseid becomes the model's server id. This is the value that deleteByExpenseId and
          // findByExpenseId match on.
          final Integer _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfExpenseid)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getInt(_cursorIndexOfExpenseid);
          }
          _item.setServerId(_tmpServerId);
          final String _tmpNotes;
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
          _item.setNotes(_tmpNotes);
          final String _tmpVendor;
          _tmpVendor = _cursor.getString(_cursorIndexOfVendor);
          _item.setVendor(_tmpVendor);
          final boolean _tmpIncludeReceipt;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfIncludeReceipt);
          _tmpIncludeReceipt = _tmp_7 != 0;
          _item.setIncludeReceipt(_tmpIncludeReceipt);
          final Date _tmpUpdated;
          final String _tmp_8;
          _tmp_8 = _cursor.getString(_cursorIndexOfUpdated);
          _tmpUpdated = __shortDateConverter.stringToDate(_tmp_8);
          _item.setUpdated(_tmpUpdated);
          final BigDecimal _tmpTax2Amount;
          final String _tmp_9;
          _tmp_9 = _cursor.getString(_cursorIndexOfTaxAmount2);
          _tmpTax2Amount = BigDecimalConverter.fromString(_tmp_9);
          _item.setTax2Amount(_tmpTax2Amount);
          final BigDecimal _tmpTax1Amount;
          final String _tmp_10;
          _tmp_10 = _cursor.getString(_cursorIndexOfTaxAmount1);
          _tmpTax1Amount = BigDecimalConverter.fromString(_tmp_10);
          _item.setTax1Amount(_tmpTax1Amount);
          // The expense amount and its currency code come from expense_amount and expense_code,
          // the last two columns written by insert.
          final BigDecimal _tmpAmount;
          final String _tmp_11;
          _tmp_11 = _cursor.getString(_cursorIndexOfAmount);
          _tmpAmount = BigDecimalConverter.fromString(_tmp_11);
          _item.setAmount(_tmpAmount);
          final String _tmpCurrencyCode;
          _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
          _item.setCurrencyCode(_tmpCurrencyCode);
          _item.setAttachment(_tmpAttachment);
          _item.setCategories(_tmpCategoriesCollection);
          _item.setClients(_tmpClientsCollection);
          _result.add(_item);
        }
        // Marked successful only after the whole list is built. A throw before this point leaves
        // the flag unset, so endTransaction rolls back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The inner finally closes the cursor and releases the query object to Room before the
        // outer finally ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every expense whose clientid equals id, each with categories and clients attached as
   * in getPage. An id with no match gives an empty list, not null. The relation loads are separate
   * queries, issued while this cursor is still open.
   */
  @Override
  public List<ExpenseModel> findByClientId(final int id) {
    final String _sql = "SELECT * FROM Expense WHERE clientid = (?)";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfCategoryid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryid");
      final int _cursorIndexOfMarkupPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "markup_percent");
      final int _cursorIndexOfProjectid = CursorUtil.getColumnIndexOrThrow(_cursor, "projectid");
      final int _cursorIndexOfClientid = CursorUtil.getColumnIndexOrThrow(_cursor, "clientid");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfTaxPercent1 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPercent1");
      final int _cursorIndexOfTaxName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxName2");
      final int _cursorIndexOfTaxName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxName1");
      final int _cursorIndexOfInvoiceid = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceid");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfHasReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "has_receipt");
      final int _cursorIndexOfCompoundedTax = CursorUtil.getColumnIndexOrThrow(_cursor, "compounded_tax");
      final int _cursorIndexOfTaxPercent2 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPercent2");
      final int _cursorIndexOfIsCogs = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cogs");
      final int _cursorIndexOfExpenseid = CursorUtil.getColumnIndexOrThrow(_cursor, "expenseid");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor");
      final int _cursorIndexOfIncludeReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "include_receipt");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfTaxAmount2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tax2_amount");
      final int _cursorIndexOfTaxAmount1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tax1_amount");
      final int _cursorIndexOfAttachmentAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_attachmentid");
      final int _cursorIndexOfAttachmentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_jwt");
      final int _cursorIndexOfAttachmentExpenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_expenseid");
      final int _cursorIndexOfAttachmentMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_media_type");
      final int _cursorIndexOfAttachmentInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_invoiceid");
      final int _cursorIndexOfAttachmentEstimateId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_estimateid");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_amount");
      final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_code");
      // _relationCollectionCategories collection
      final ArrayMap<String, ArrayList<CategoryModel>> _relationCollectionCategories = new ArrayMap<String, ArrayList<CategoryModel>>();
      // _relationCollectionClients collection
      final ArrayMap<String, ArrayList<ClientModel>> _relationCollectionClients = new ArrayMap<String, ArrayList<ClientModel>>();
      // Collects the distinct category and client keys from every matching row before any model is
      // built. All rows here share one clientid, so the client map holds at most one key.
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfCategoryid)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfCategoryid);
          ArrayList<CategoryModel> _tmpCategoryCollection = _relationCollectionCategories.get(_tmpKey);
          if (_tmpCategoryCollection == null) {
            _tmpCategoryCollection = new ArrayList<CategoryModel>();
            _relationCollectionCategories.put(_tmpKey, _tmpCategoryCollection);
          }
        }
        if (!_cursor.isNull(_cursorIndexOfClientid)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfClientid);
          ArrayList<ClientModel> _tmpClientCollection = _relationCollectionClients.get(_tmpKey_1);
          if (_tmpClientCollection == null) {
            _tmpClientCollection = new ArrayList<ClientModel>();
            _relationCollectionClients.put(_tmpKey_1, _tmpClientCollection);
          }
        }
      }
      // Rewinds so that the building loop below reads every row again from the first.
      _cursor.moveToPosition(-1);
      __fetchRelationshipCategoryAscomEvvivelCore_dbEntitiesEvolveCategory(_relationCollectionCategories);
      __fetchRelationshipClientAscomEvvivelCore_dbEntitiesEvolveClient(_relationCollectionClients);
      // One ExpenseModel is added per row, so the list ends with exactly the cursor's row count.
      final List<ExpenseModel> _result = new ArrayList<ExpenseModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Attachment _tmpAttachment;
        final boolean _cursorIndexOfAttachmentAttachmentIdIsNull = _cursor.isNull(_cursorIndexOfAttachmentAttachmentId);
        final boolean _cursorIndexOfAttachmentPathIsNull = _cursor.isNull(_cursorIndexOfAttachmentPath);
        final boolean _cursorIndexOfAttachmentExpenseIdIsNull = _cursor.isNull(_cursorIndexOfAttachmentExpenseId);
        final boolean _cursorIndexOfAttachmentMediaTypeIsNull = _cursor.isNull(_cursorIndexOfAttachmentMediaType);
        final boolean _cursorIndexOfAttachmentInvoiceIdIsNull = _cursor.isNull(_cursorIndexOfAttachmentInvoiceId);
        final boolean _cursorIndexOfAttachmentEstimateIdIsNull = _cursor.isNull(_cursorIndexOfAttachmentEstimateId);
        // The attachment is null only when all six of its columns are NULL. Otherwise an
        // Attachment is built from the columns as they are.
        if (_cursorIndexOfAttachmentAttachmentIdIsNull && _cursorIndexOfAttachmentPathIsNull && _cursorIndexOfAttachmentExpenseIdIsNull && _cursorIndexOfAttachmentMediaTypeIsNull && _cursorIndexOfAttachmentInvoiceIdIsNull && _cursorIndexOfAttachmentEstimateIdIsNull) {
          _tmpAttachment = null;
        } else {
          final Integer _tmpAttachmentId;
          if (_cursor.isNull(_cursorIndexOfAttachmentAttachmentId)) {
            _tmpAttachmentId = null;
          } else {
            _tmpAttachmentId = _cursor.getInt(_cursorIndexOfAttachmentAttachmentId);
          }
          final String _tmpAttachmentPath;
          _tmpAttachmentPath = _cursor.getString(_cursorIndexOfAttachmentPath);
          final int _tmpExpenseId;
          _tmpExpenseId = _cursor.getInt(_cursorIndexOfAttachmentExpenseId);
          final String _tmpMediaType;
          _tmpMediaType = _cursor.getString(_cursorIndexOfAttachmentMediaType);
          final Integer _tmpInvoiceId;
          if (_cursor.isNull(_cursorIndexOfAttachmentInvoiceId)) {
            _tmpInvoiceId = null;
          } else {
            _tmpInvoiceId = _cursor.getInt(_cursorIndexOfAttachmentInvoiceId);
          }
          final Integer _tmpEstimateId;
          if (_cursor.isNull(_cursorIndexOfAttachmentEstimateId)) {
            _tmpEstimateId = null;
          } else {
            _tmpEstimateId = _cursor.getInt(_cursorIndexOfAttachmentEstimateId);
          }
          _tmpAttachment = new Attachment(_tmpAttachmentId,_tmpAttachmentPath,_tmpExpenseId,_tmpMediaType,_tmpInvoiceId,_tmpEstimateId);
        }
        // The category list comes from the shared map, so expenses in the same category share one
        // list object.
        ArrayList<CategoryModel> _tmpCategoriesCollection = null;
        if (!_cursor.isNull(_cursorIndexOfCategoryid)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfCategoryid);
          _tmpCategoriesCollection = _relationCollectionCategories.get(_tmpKey);
        }
        if (_tmpCategoriesCollection == null) {
          _tmpCategoriesCollection = new ArrayList<CategoryModel>();
        }
        // All expenses returned here share the single client list for this id, or each gets a new
        // empty list when the client id column is NULL.
        ArrayList<ClientModel> _tmpClientsCollection = null;
        if (!_cursor.isNull(_cursorIndexOfClientid)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfClientid);
          _tmpClientsCollection = _relationCollectionClients.get(_tmpKey_1);
        }
        if (_tmpClientsCollection == null) {
          _tmpClientsCollection = new ArrayList<ClientModel>();
        }
        final ExpenseModel _item;
        _item = new ExpenseModel();
        final Integer _tmpCategoryId;
        // Field mapping matches getPage one to one. A column change must be made in all three read
        // methods and in the insert adapter.
        if (_cursor.isNull(_cursorIndexOfCategoryid)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryid);
        }
        _item.setCategoryId(_tmpCategoryId);
        final BigDecimal _tmpMarkupPercent;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMarkupPercent);
        _tmpMarkupPercent = BigDecimalConverter.fromString(_tmp);
        _item.setMarkupPercent(_tmpMarkupPercent);
        final Integer _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectid)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectid);
        }
        _item.setProjectId(_tmpProjectId);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientid)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientid);
        }
        _item.setClientId(_tmpClientId);
        final Integer _tmpBillingStatusId;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpBillingStatusId = null;
        } else {
          _tmpBillingStatusId = _cursor.getInt(_cursorIndexOfStatus);
        }
        _item.setBillingStatusId(_tmpBillingStatusId);
        final BigDecimal _tmpTax1Percent;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTaxPercent1);
        _tmpTax1Percent = BigDecimalConverter.fromString(_tmp_1);
        _item.setTax1Percent(_tmpTax1Percent);
        final String _tmpTax2Name;
        _tmpTax2Name = _cursor.getString(_cursorIndexOfTaxName2);
        _item.setTax2Name(_tmpTax2Name);
        final String _tmpTax1Name;
        _tmpTax1Name = _cursor.getString(_cursorIndexOfTaxName1);
        _item.setTax1Name(_tmpTax1Name);
        final Integer _tmpInvoiceId_1;
        if (_cursor.isNull(_cursorIndexOfInvoiceid)) {
          _tmpInvoiceId_1 = null;
        } else {
          _tmpInvoiceId_1 = _cursor.getInt(_cursorIndexOfInvoiceid);
        }
        _item.setInvoiceId(_tmpInvoiceId_1);
        final Date _tmpDate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfDate);
        _tmpDate = __shortDateConverter.stringToDate(_tmp_2);
        _item.setDate(_tmpDate);
        final boolean _tmpHasReceipt;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasReceipt);
        _tmpHasReceipt = _tmp_3 != 0;
        _item.setHasReceipt(_tmpHasReceipt);
        final boolean _tmpHasCompoundTax;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCompoundedTax);
        _tmpHasCompoundTax = _tmp_4 != 0;
        _item.setHasCompoundTax(_tmpHasCompoundTax);
        final BigDecimal _tmpTax2Percent;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfTaxPercent2);
        _tmpTax2Percent = BigDecimalConverter.fromString(_tmp_5);
        _item.setTax2Percent(_tmpTax2Percent);
        final boolean _tmpIsCogs;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfIsCogs);
        _tmpIsCogs = _tmp_6 != 0;
        _item.setCogs(_tmpIsCogs);
        final Integer _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfExpenseid)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getInt(_cursorIndexOfExpenseid);
        }
        _item.setServerId(_tmpServerId);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final String _tmpVendor;
        _tmpVendor = _cursor.getString(_cursorIndexOfVendor);
        _item.setVendor(_tmpVendor);
        final boolean _tmpIncludeReceipt;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfIncludeReceipt);
        _tmpIncludeReceipt = _tmp_7 != 0;
        _item.setIncludeReceipt(_tmpIncludeReceipt);
        final Date _tmpUpdated;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfUpdated);
        _tmpUpdated = __shortDateConverter.stringToDate(_tmp_8);
        _item.setUpdated(_tmpUpdated);
        final BigDecimal _tmpTax2Amount;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfTaxAmount2);
        _tmpTax2Amount = BigDecimalConverter.fromString(_tmp_9);
        _item.setTax2Amount(_tmpTax2Amount);
        final BigDecimal _tmpTax1Amount;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfTaxAmount1);
        _tmpTax1Amount = BigDecimalConverter.fromString(_tmp_10);
        _item.setTax1Amount(_tmpTax1Amount);
        final BigDecimal _tmpAmount;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfAmount);
        _tmpAmount = BigDecimalConverter.fromString(_tmp_11);
        _item.setAmount(_tmpAmount);
        final String _tmpCurrencyCode;
        _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
        _item.setCurrencyCode(_tmpCurrencyCode);
        _item.setAttachment(_tmpAttachment);
        _item.setCategories(_tmpCategoriesCollection);
        _item.setClients(_tmpClientsCollection);
        _result.add(_item);
      }
      // Returned after both the cursor loop and the relation loads finish. The finally then closes
      // the cursor and releases the statement.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first expense whose expenseid equals id, with its categories and clients, or null
   * when no row matches. The row read and its relation loads share one transaction.
   */
  @Override
  public ExpenseModel findByExpenseId(final int id) {
    final String _sql = "SELECT * FROM Expense WHERE expenseid = (?)";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfCategoryid = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryid");
        final int _cursorIndexOfMarkupPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "markup_percent");
        final int _cursorIndexOfProjectid = CursorUtil.getColumnIndexOrThrow(_cursor, "projectid");
        final int _cursorIndexOfClientid = CursorUtil.getColumnIndexOrThrow(_cursor, "clientid");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfTaxPercent1 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPercent1");
        final int _cursorIndexOfTaxName2 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxName2");
        final int _cursorIndexOfTaxName1 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxName1");
        final int _cursorIndexOfInvoiceid = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceid");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
        final int _cursorIndexOfHasReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "has_receipt");
        final int _cursorIndexOfCompoundedTax = CursorUtil.getColumnIndexOrThrow(_cursor, "compounded_tax");
        final int _cursorIndexOfTaxPercent2 = CursorUtil.getColumnIndexOrThrow(_cursor, "taxPercent2");
        final int _cursorIndexOfIsCogs = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cogs");
        final int _cursorIndexOfExpenseid = CursorUtil.getColumnIndexOrThrow(_cursor, "expenseid");
        final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
        final int _cursorIndexOfVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "vendor");
        final int _cursorIndexOfIncludeReceipt = CursorUtil.getColumnIndexOrThrow(_cursor, "include_receipt");
        final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
        final int _cursorIndexOfTaxAmount2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tax2_amount");
        final int _cursorIndexOfTaxAmount1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tax1_amount");
        final int _cursorIndexOfAttachmentAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_attachmentid");
        final int _cursorIndexOfAttachmentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_jwt");
        final int _cursorIndexOfAttachmentExpenseId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_expenseid");
        final int _cursorIndexOfAttachmentMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_media_type");
        final int _cursorIndexOfAttachmentInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_invoiceid");
        final int _cursorIndexOfAttachmentEstimateId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_estimateid");
        final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_amount");
        final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "expense_code");
        // _relationCollectionCategories collection
        final ArrayMap<String, ArrayList<CategoryModel>> _relationCollectionCategories = new ArrayMap<String, ArrayList<CategoryModel>>();
        // _relationCollectionClients collection
        final ArrayMap<String, ArrayList<ClientModel>> _relationCollectionClients = new ArrayMap<String, ArrayList<ClientModel>>();
        // Every matching row is walked here, so relation keys from all rows are loaded, even
        // though only the first row becomes the result.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfCategoryid)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfCategoryid);
            ArrayList<CategoryModel> _tmpCategoryCollection = _relationCollectionCategories.get(_tmpKey);
            if (_tmpCategoryCollection == null) {
              _tmpCategoryCollection = new ArrayList<CategoryModel>();
              _relationCollectionCategories.put(_tmpKey, _tmpCategoryCollection);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfClientid)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfClientid);
            ArrayList<ClientModel> _tmpClientCollection = _relationCollectionClients.get(_tmpKey_1);
            if (_tmpClientCollection == null) {
              _tmpClientCollection = new ArrayList<ClientModel>();
              _relationCollectionClients.put(_tmpKey_1, _tmpClientCollection);
            }
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipCategoryAscomEvvivelCore_dbEntitiesEvolveCategory(_relationCollectionCategories);
        __fetchRelationshipClientAscomEvvivelCore_dbEntitiesEvolveClient(_relationCollectionClients);
        final ExpenseModel _result;
        // moveToFirst both rewinds past the earlier pass and reports whether any row exists. False
        // leads to a null result.
        if (_cursor.moveToFirst()) {
          final Attachment _tmpAttachment;
          final boolean _cursorIndexOfAttachmentAttachmentIdIsNull = _cursor.isNull(_cursorIndexOfAttachmentAttachmentId);
          final boolean _cursorIndexOfAttachmentPathIsNull = _cursor.isNull(_cursorIndexOfAttachmentPath);
          final boolean _cursorIndexOfAttachmentExpenseIdIsNull = _cursor.isNull(_cursorIndexOfAttachmentExpenseId);
          final boolean _cursorIndexOfAttachmentMediaTypeIsNull = _cursor.isNull(_cursorIndexOfAttachmentMediaType);
          final boolean _cursorIndexOfAttachmentInvoiceIdIsNull = _cursor.isNull(_cursorIndexOfAttachmentInvoiceId);
          final boolean _cursorIndexOfAttachmentEstimateIdIsNull = _cursor.isNull(_cursorIndexOfAttachmentEstimateId);
          if (_cursorIndexOfAttachmentAttachmentIdIsNull && _cursorIndexOfAttachmentPathIsNull && _cursorIndexOfAttachmentExpenseIdIsNull && _cursorIndexOfAttachmentMediaTypeIsNull && _cursorIndexOfAttachmentInvoiceIdIsNull && _cursorIndexOfAttachmentEstimateIdIsNull) {
            _tmpAttachment = null;
          } else {
            final Integer _tmpAttachmentId;
            if (_cursor.isNull(_cursorIndexOfAttachmentAttachmentId)) {
              _tmpAttachmentId = null;
            } else {
              _tmpAttachmentId = _cursor.getInt(_cursorIndexOfAttachmentAttachmentId);
            }
            final String _tmpAttachmentPath;
            _tmpAttachmentPath = _cursor.getString(_cursorIndexOfAttachmentPath);
            final int _tmpExpenseId;
            _tmpExpenseId = _cursor.getInt(_cursorIndexOfAttachmentExpenseId);
            final String _tmpMediaType;
            _tmpMediaType = _cursor.getString(_cursorIndexOfAttachmentMediaType);
            final Integer _tmpInvoiceId;
            if (_cursor.isNull(_cursorIndexOfAttachmentInvoiceId)) {
              _tmpInvoiceId = null;
            } else {
              _tmpInvoiceId = _cursor.getInt(_cursorIndexOfAttachmentInvoiceId);
            }
            final Integer _tmpEstimateId;
            if (_cursor.isNull(_cursorIndexOfAttachmentEstimateId)) {
              _tmpEstimateId = null;
            } else {
              _tmpEstimateId = _cursor.getInt(_cursorIndexOfAttachmentEstimateId);
            }
            _tmpAttachment = new Attachment(_tmpAttachmentId,_tmpAttachmentPath,_tmpExpenseId,_tmpMediaType,_tmpInvoiceId,_tmpEstimateId);
          }
          // The lists are taken from the relation maps exactly as in getPage. An expense with no
          // category or client id gets new empty lists.
          ArrayList<CategoryModel> _tmpCategoriesCollection = null;
          if (!_cursor.isNull(_cursorIndexOfCategoryid)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfCategoryid);
            _tmpCategoriesCollection = _relationCollectionCategories.get(_tmpKey);
          }
          if (_tmpCategoriesCollection == null) {
            _tmpCategoriesCollection = new ArrayList<CategoryModel>();
          }
          ArrayList<ClientModel> _tmpClientsCollection = null;
          if (!_cursor.isNull(_cursorIndexOfClientid)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfClientid);
            _tmpClientsCollection = _relationCollectionClients.get(_tmpKey_1);
          }
          if (_tmpClientsCollection == null) {
            _tmpClientsCollection = new ArrayList<ClientModel>();
          }
          // The single result is filled field by field in the same order and with the same
          // converters as getPage.
          _result = new ExpenseModel();
          final Integer _tmpCategoryId;
          if (_cursor.isNull(_cursorIndexOfCategoryid)) {
            _tmpCategoryId = null;
          } else {
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryid);
          }
          _result.setCategoryId(_tmpCategoryId);
          final BigDecimal _tmpMarkupPercent;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfMarkupPercent);
          _tmpMarkupPercent = BigDecimalConverter.fromString(_tmp);
          _result.setMarkupPercent(_tmpMarkupPercent);
          final Integer _tmpProjectId;
          if (_cursor.isNull(_cursorIndexOfProjectid)) {
            _tmpProjectId = null;
          } else {
            _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectid);
          }
          _result.setProjectId(_tmpProjectId);
          final Integer _tmpClientId;
          if (_cursor.isNull(_cursorIndexOfClientid)) {
            _tmpClientId = null;
          } else {
            _tmpClientId = _cursor.getInt(_cursorIndexOfClientid);
          }
          _result.setClientId(_tmpClientId);
          final Integer _tmpBillingStatusId;
          if (_cursor.isNull(_cursorIndexOfStatus)) {
            _tmpBillingStatusId = null;
          } else {
            _tmpBillingStatusId = _cursor.getInt(_cursorIndexOfStatus);
          }
          _result.setBillingStatusId(_tmpBillingStatusId);
          final BigDecimal _tmpTax1Percent;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfTaxPercent1);
          _tmpTax1Percent = BigDecimalConverter.fromString(_tmp_1);
          _result.setTax1Percent(_tmpTax1Percent);
          final String _tmpTax2Name;
          _tmpTax2Name = _cursor.getString(_cursorIndexOfTaxName2);
          _result.setTax2Name(_tmpTax2Name);
          final String _tmpTax1Name;
          _tmpTax1Name = _cursor.getString(_cursorIndexOfTaxName1);
          _result.setTax1Name(_tmpTax1Name);
          final Integer _tmpInvoiceId_1;
          if (_cursor.isNull(_cursorIndexOfInvoiceid)) {
            _tmpInvoiceId_1 = null;
          } else {
            _tmpInvoiceId_1 = _cursor.getInt(_cursorIndexOfInvoiceid);
          }
          _result.setInvoiceId(_tmpInvoiceId_1);
          final Date _tmpDate;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfDate);
          _tmpDate = __shortDateConverter.stringToDate(_tmp_2);
          _result.setDate(_tmpDate);
          final boolean _tmpHasReceipt;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfHasReceipt);
          _tmpHasReceipt = _tmp_3 != 0;
          _result.setHasReceipt(_tmpHasReceipt);
          final boolean _tmpHasCompoundTax;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfCompoundedTax);
          _tmpHasCompoundTax = _tmp_4 != 0;
          _result.setHasCompoundTax(_tmpHasCompoundTax);
          final BigDecimal _tmpTax2Percent;
          final String _tmp_5;
          _tmp_5 = _cursor.getString(_cursorIndexOfTaxPercent2);
          _tmpTax2Percent = BigDecimalConverter.fromString(_tmp_5);
          _result.setTax2Percent(_tmpTax2Percent);
          final boolean _tmpIsCogs;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfIsCogs);
          _tmpIsCogs = _tmp_6 != 0;
          _result.setCogs(_tmpIsCogs);
          final Integer _tmpServerId;
          if (_cursor.isNull(_cursorIndexOfExpenseid)) {
            _tmpServerId = null;
          } else {
            _tmpServerId = _cursor.getInt(_cursorIndexOfExpenseid);
          }
          _result.setServerId(_tmpServerId);
          final String _tmpNotes;
          _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
          _result.setNotes(_tmpNotes);
          final String _tmpVendor;
          _tmpVendor = _cursor.getString(_cursorIndexOfVendor);
          _result.setVendor(_tmpVendor);
          final boolean _tmpIncludeReceipt;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfIncludeReceipt);
          _tmpIncludeReceipt = _tmp_7 != 0;
          _result.setIncludeReceipt(_tmpIncludeReceipt);
          final Date _tmpUpdated;
          final String _tmp_8;
          _tmp_8 = _cursor.getString(_cursorIndexOfUpdated);
          _tmpUpdated = __shortDateConverter.stringToDate(_tmp_8);
          _result.setUpdated(_tmpUpdated);
          final BigDecimal _tmpTax2Amount;
          final String _tmp_9;
          _tmp_9 = _cursor.getString(_cursorIndexOfTaxAmount2);
          _tmpTax2Amount = BigDecimalConverter.fromString(_tmp_9);
          _result.setTax2Amount(_tmpTax2Amount);
          final BigDecimal _tmpTax1Amount;
          final String _tmp_10;
          _tmp_10 = _cursor.getString(_cursorIndexOfTaxAmount1);
          _tmpTax1Amount = BigDecimalConverter.fromString(_tmp_10);
          _result.setTax1Amount(_tmpTax1Amount);
          final BigDecimal _tmpAmount;
          final String _tmp_11;
          _tmp_11 = _cursor.getString(_cursorIndexOfAmount);
          _tmpAmount = BigDecimalConverter.fromString(_tmp_11);
          _result.setAmount(_tmpAmount);
          final String _tmpCurrencyCode;
          _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
          _result.setCurrencyCode(_tmpCurrencyCode);
          _result.setAttachment(_tmpAttachment);
          _result.setCategories(_tmpCategoriesCollection);
          _result.setClients(_tmpClientsCollection);
        } else {
          // No row with this expenseid exists. Null is returned, and the transaction still commits
          // below.
          _result = null;
        }
        // Reached on both the found and the not-found paths, so endTransaction in the outer
        // finally always sees a successful read.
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
   * Inserts or replaces one expense and returns the SQLite row id of the written row. The work
   * runs in its own transaction, so a throw from the adapter rolls the write back.
   */
  @Override
  public Long insert(final Expense expense) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfExpense.insertAndReturnId(expense);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every expense in one transaction, so either all rows are saved or, on a throw, none
   * are. The ids come back in the order of models: three models give three ids. An empty list
   * writes nothing and returns an empty id list.
   */
  @Override
  public List<Long> insertAll(final List<? extends Expense> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfExpense.insertAndReturnIdsList(models);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows in Expense. COUNT(*) produces one row even for an empty table,
   * where getInt yields 0. The else branch only covers a cursor that has no row at all.
   */
  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM Expense";
    final int _argCount = 0;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    __db.assertNotSuspendingTransaction();
    // The count needs no relation loads and no second pass over the cursor, so it runs outside any
    // transaction.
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
      // The finally closes the cursor and releases the query object to Room, whether the count was
      // read or reading threw.
      _cursor.close();
      _statement.release();
    }
  }
}
