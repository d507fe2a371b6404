/*
 * Stores clients and their late-payment reminders in a Room SQLite database and reads them back as
 * model objects. Inserts go through insertion adapters. Each adapter binds every entity field to a
 * fixed placeholder position and runs INSERT OR REPLACE, and the two deletes reuse shared prepared
 * statements. Reads query the client table and copy cursor columns onto SyncableModel or
 * ClientModel. findRecentActive and findByServerId also run a second query, through a private
 * helper, that loads the reminders for the client ids they found. All public methods except
 * saveWithReminders first assert they are not inside a suspending transaction, and all except
 * countActive run their statements between beginTransaction and endTransaction.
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

import com.evvivel.core_db.db.AppDatabase;
import com.evvivel.core_db.entities.converters.AmountPayloadListConverter;
import com.evvivel.core_db.entities.converters.BigDecimalConverter;
import com.evvivel.core_db.entities.converters.StringBigDecimalMapConverter;
import com.evvivel.core_db.entities.converters.StringToDateConverter;
import com.evvivel.core_db.entities.converters.StringToFormatWithoutTimeZoneDateConverter;
import com.evvivel.core_db.entities.evolve.Client;
import com.evvivel.core_db.entities.evolve.LateFee;
import com.evvivel.core_db.entities.evolve.LateReminder;
import com.evvivel.core_db.model.ClientModel;
import com.evvivel.core_db.model.LateFeeModel;
import com.evvivel.core_db.model.LateReminderModel;
import com.evvivel.core_db.model.SyncableModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete ClientDao that needs an AppDatabase. The same database goes to the base class through
 * super and is kept here for every statement, so the two always act on one connection pool and one
 * transaction state.
 */
public final class ClientDaoImpl extends ClientDao {
  /**
   * Database behind every adapter, shared statement, query and transaction in this class.
   * beginTransaction and endTransaction on it must always be paired, which each method does with
   * try/finally.
   */
  private final RoomDatabase __db;

  /**
   * A shared statement is compiled once and then reused. acquire hands it out and release gives it
   * back, and deleteAll calls release in a finally block so the statement is never left checked
   * out.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reused like the statement above. Because acquire can return the statement used by the previous
   * call, deleteById binds its id again on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Used only on the read side, to turn the credit_balance text into the creditBalance map on
   * ClientModel. Writes use the static AmountPayloadListConverter instead.
   */
  private final StringBigDecimalMapConverter __stringBigDecimalMapConverter = new StringBigDecimalMapConverter();

  /**
   * Parses the updated column for ClientModel in findRecentActive and findByServerId. getPage
   * parses the same column with the other date converter below.
   */
  private final StringToFormatWithoutTimeZoneDateConverter __stringToFormatWithoutTimeZoneDateConverter = new StringToFormatWithoutTimeZoneDateConverter();

  /**
   * Used only by getPage, to turn the updated text into the value stored on SyncableModel.
   */
  private final StringToDateConverter __stringToDateConverter = new StringToDateConverter();

  /**
   * Writes LateReminder rows for insertReminders. The positions in its bind method must match the
   * column order of its INSERT text.
   */
  private final EntityInsertionAdapter<LateReminder> __insertionAdapterOfLateReminder;

  /**
   * Writes Client rows, including the sixteen late_fee_ columns of the embedded LateFee, for
   * insert and insertAll.
   */
  private final EntityInsertionAdapter<Client> __insertionAdapterOfClient;

  /**
   * Builds every adapter and shared statement up front. The SQL text is only handed to the
   * database when a method first runs one of them.
   */
  public ClientDaoImpl(AppDatabase __db) {
    super(__db);
    this.__db = __db;
    this.__insertionAdapterOfLateReminder = new EntityInsertionAdapter<LateReminder>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that collides on a unique or primary key is deleted and
        // the new row is written in its place. nullif(?, 0) turns an id of 0 into NULL. SQLite
        // then assigns a fresh rowid when id is an integer primary key, so a reminder with id 0 is
        // added as a new row instead of overwriting row 0.
        return "INSERT OR REPLACE INTO `LateReminder` (`id`,`body`,`created_at`,`delay`,`enabled`,`position`,`subject`,`updated_at`,`days`,`invoiceid`,`userid`,`updated`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LateReminder value) {
        // The id is bound with no null branch. The value 0 is handled by the nullif in the SQL,
        // not here.
        stmt.bindLong(1, value.getId());
        // Each nullable field follows the same pattern: a null value binds NULL at its column's
        // position, and any other value binds as text or a long. For example, a null body leaves
        // position 2 NULL.
        if (value.getBody() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBody());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreatedAt());
        }
        if (value.getDelay() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDelay());
        }
        // The Boolean enabled field is stored as INTEGER. true becomes 1, false becomes 0 and null
        // stays NULL, so all three states survive a round trip.
        final Integer _tmp;
        if (value.getEnabled() == null) {
          _tmp = null;
        } else {
          _tmp = value.getEnabled() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getPosition() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getPosition());
        }
        if (value.getSubject() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubject());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpdatedAt());
        }
        // days, invoiceId and userId are bound as longs at positions 9 to 11. The order here
        // differs from the order of the getters in the class, and it must keep matching the column
        // list in the SQL.
        if (value.getDays() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getDays());
        }
        if (value.getInvoiceId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getInvoiceId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getUserId());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUpdated());
        }
      }
    };
    this.__insertionAdapterOfClient = new EntityInsertionAdapter<Client>(__db) {
      @Override
      public String createQuery() {
        // The statement has 44 placeholders: positions 1 to 28 are client fields and 29 to 44 are
        // the late_fee_ columns. There is no nullif, so the id is written exactly as given.
        // Because of OR REPLACE, a row that clashes on a unique key is replaced rather than making
        // the insert fail.
        return "INSERT OR REPLACE INTO `Client` (`bus_phone`,`accounting_systemid`,`p_city`,`allow_late_notifications`,`allow_late_fees`,`userid`,`p_province`,`p_code`,`organization`,`username`,`vat_number`,`company_industry`,`currency_code`,`fname`,`note`,`lname`,`p_country`,`mobPhone`,`vat_name`,`p_street`,`email`,`home_phone`,`language`,`credit_balance`,`order_index`,`id`,`updated`,`vis_state`,`late_fee_compounded_tax`,`late_fee_days`,`late_fee_enabled`,`late_fee_first_tax_name`,`late_fee_first_tax_percent`,`late_fee_second_tax_name`,`late_fee_second_tax_percent`,`late_fee_repeat`,`late_fee_type`,`late_fee_value`,`late_fee_created_at`,`late_fee_userid`,`late_fee_invoiceid`,`late_fee_id`,`late_fee_updated`,`late_fee_vis_state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Client value) {
        if (value.getBusinessPhone() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBusinessPhone());
        }
        if (value.getAccountId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountId());
        }
        if (value.getPrimaryCity() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPrimaryCity());
        }
        // allow_late_notifications is bound straight as 1 or 0 with no NULL branch, unlike
        // allow_late_fees just below, which keeps null as NULL.
        stmt.bindLong(4, value.getAllowLateNotifications() ? 1 : 0);
        final Integer _tmp;
        if (value.getAllowLateFees() == null) {
          _tmp = null;
        } else {
          _tmp = value.getAllowLateFees() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.getUserid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getUserid());
        }
        if (value.getPrimaryProvince() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPrimaryProvince());
        }
        if (value.getPrimaryCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPrimaryCode());
        }
        if (value.getOrganization() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getOrganization());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUsername());
        }
        if (value.getVatNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getVatNumber());
        }
        if (value.getCompanyIndustry() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCompanyIndustry());
        }
        if (value.getCurrencyCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCurrencyCode());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFirstName());
        }
        if (value.getNote() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getNote());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLastName());
        }
        if (value.getPrimaryCountry() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPrimaryCountry());
        }
        if (value.getMobPhone() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMobPhone());
        }
        if (value.getVatName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getVatName());
        }
        if (value.getPrimaryStreet() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPrimaryStreet());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getEmail());
        }
        if (value.getHomePhone() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getHomePhone());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLanguage());
        }
        // The credit balance list is turned into one text value by AmountPayloadListConverter, and
        // a null result binds NULL. The read methods parse this column with
        // StringBigDecimalMapConverter into a map, so the two converters must agree on the text
        // format.
        final String _tmp_1 = AmountPayloadListConverter.fromAmountList(value.getCreditBalance());
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_1);
        }
        if (value.getIndex() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getIndex());
        }
        if (value.getId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getId());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getUpdated());
        }
        if (value.getVisState() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getVisState());
        }
        // The late fee is read once, so that all sixteen embedded columns are bound from the same
        // object.
        final LateFee _tmp_2 = value.getLateFee();
        // When a late fee exists, positions 29 to 44 get its fields under the same null rules as
        // the client fields. The flags compoundedTaxes, enabled and repeat become 1, 0 or NULL.
        if (_tmp_2 != null) {
          final Integer _tmp_3;
          if (_tmp_2.getCompoundedTaxes() == null) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _tmp_2.getCompoundedTaxes() ? 1 : 0;
          }
          if (_tmp_3 == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindLong(29, _tmp_3);
          }
          if (_tmp_2.getDays() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindLong(30, _tmp_2.getDays());
          }
          final Integer _tmp_4;
          if (_tmp_2.getEnabled() == null) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _tmp_2.getEnabled() ? 1 : 0;
          }
          if (_tmp_4 == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindLong(31, _tmp_4);
          }
          if (_tmp_2.getFirstTaxName() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmp_2.getFirstTaxName());
          }
          // The percentages and the fee value go through BigDecimalConverter.toBigDecimal, which
          // returns the String that gets bound. A null result is stored as NULL.
          final String _tmp_5 = BigDecimalConverter.toBigDecimal(_tmp_2.getFirstTaxPercent());
          if (_tmp_5 == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmp_5);
          }
          if (_tmp_2.getSecondTaxName() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmp_2.getSecondTaxName());
          }
          final String _tmp_6 = BigDecimalConverter.toBigDecimal(_tmp_2.getSecondTaxPercent());
          if (_tmp_6 == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmp_6);
          }
          final Integer _tmp_7;
          if (_tmp_2.getRepeat() == null) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _tmp_2.getRepeat() ? 1 : 0;
          }
          if (_tmp_7 == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindLong(36, _tmp_7);
          }
          if (_tmp_2.getType() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmp_2.getType());
          }
          final String _tmp_8 = BigDecimalConverter.toBigDecimal(_tmp_2.getValue());
          if (_tmp_8 == null) {
            stmt.bindNull(38);
          } else {
            stmt.bindString(38, _tmp_8);
          }
          if (_tmp_2.getCreatedAt() == null) {
            stmt.bindNull(39);
          } else {
            stmt.bindString(39, _tmp_2.getCreatedAt());
          }
          if (_tmp_2.getUserId() == null) {
            stmt.bindNull(40);
          } else {
            stmt.bindLong(40, _tmp_2.getUserId());
          }
          if (_tmp_2.getInvoiceId() == null) {
            stmt.bindNull(41);
          } else {
            stmt.bindLong(41, _tmp_2.getInvoiceId());
          }
          if (_tmp_2.getId() == null) {
            stmt.bindNull(42);
          } else {
            stmt.bindString(42, _tmp_2.getId());
          }
          if (_tmp_2.getUpdated() == null) {
            stmt.bindNull(43);
          } else {
            stmt.bindString(43, _tmp_2.getUpdated());
          }
          if (_tmp_2.getVisState() == null) {
            stmt.bindNull(44);
          } else {
            stmt.bindString(44, _tmp_2.getVisState());
          }
        } else {
          // With no late fee, all sixteen positions are set to NULL explicitly. SQLite keeps
          // bindings on a reused statement, so skipping this would write the previous client's
          // late fee values into this row. The read methods then see all-NULL columns and return
          // no fee.
          stmt.bindNull(29);
          stmt.bindNull(30);
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
          stmt.bindNull(38);
          stmt.bindNull(39);
          stmt.bindNull(40);
          stmt.bindNull(41);
          stmt.bindNull(42);
          stmt.bindNull(43);
          stmt.bindNull(44);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<Client>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Client` WHERE `order_index` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Client value) {
        if (value.getIndex() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getIndex());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in client is removed. Reminder rows are not touched by
        // this statement.
        final String _query = "DELETE FROM client";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A single placeholder, bound on every call by deleteById.
        final String _query = "DELETE FROM client WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertReminders(final List<LateReminder> reminders) {
    // The assertion must pass before any work starts. The whole list is then inserted in one
    // transaction. If one insert throws, setTransactionSuccessful is skipped and endTransaction
    // rolls back every reminder written so far. An empty list commits an empty transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLateReminder.insert(reminders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long insert(final Client client) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the row written. When OR REPLACE removed a clashing row, this
      // is the id of the new row.
      final Long _result = __insertionAdapterOfClient.insertAndReturnId(client);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Client> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per client, in the same order as the input list. All the rows commit
      // together or none do.
      final List<Long> _result = __insertionAdapterOfClient.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens. It is released only after
    // endTransaction, in finally, so it goes back even if the delete throws.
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

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound as a long at position 1, which overwrites any value left from the
    // statement's last use.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<SyncableModel> getPage(final int limit, final int offset) {
    // Paging sorted by order_index. For example, limit 20 and offset 40 skip the first 40 rows and
    // return rows 41 to 60, or fewer near the end of the table. A negative or zero limit is passed
    // to SQLite unchanged.
    final String _sql = "SELECT * FROM client ORDER BY client.order_index LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // The read runs inside a transaction, which is committed only after the whole list has been
    // built.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // getColumnIndexOrThrow throws when a column is missing, so a renamed column fails here
        // instead of silently reading the wrong data.
        final int _cursorIndexOfBusinessPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "bus_phone");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
        final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "fname");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lname");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
        // The list is sized from the row count up front, so it never has to grow while filling.
        final List<SyncableModel> _result = new ArrayList<SyncableModel>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final SyncableModel _item;
          _item = new SyncableModel();
          // Only these eight columns are copied. Every other SyncableModel field keeps whatever
          // value its constructor gives it.
          _item.setBusinessPhone(_cursor.getString(_cursorIndexOfBusinessPhone));
          _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
          _item.setOrganization(_cursor.getString(_cursorIndexOfOrganization));
          _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
          _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
          _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
          _item.setId(_cursor.getInt(_cursorIndexOfId));
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfUpdated);
          // updated is parsed with StringToDateConverter here. The ClientModel reads use the
          // converter without time zone for the same column.
          _item.setUpdated(__stringToDateConverter.stringToDate(_tmp));
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query released on every path, including when mapping
        // throws. release returns the RoomSQLiteQuery to its pool, so _statement must not be used
        // afterwards.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countActive() {
    // Only rows with vis_state equal to 0 are counted. Rows with NULL are excluded, because NULL =
    // 0 is not true in SQL.
    final String _sql = "SELECT COUNT(*) FROM client WHERE client.vis_state = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No transaction is opened here, since it is a single read statement.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even for an empty table, which gives 0. The else branch covers a
      // cursor that has no row at all.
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

  @Override
  public List<ClientModel> findRecentActive() {
    // Returns at most the three rows with vis_state 0 that have the greatest updated value,
    // compared as stored. It returns fewer when fewer rows match.
    final String _sql = "SELECT * FROM client WHERE client.vis_state = 0 ORDER BY client.updated DESC LIMIT 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The transaction spans both the client query and the reminder query run by the helper, so the
    // two read the same database state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfBusinessPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "bus_phone");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "p_city");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
        final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "p_province");
        final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "p_code");
        final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
        final int _cursorIndexOfVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_number");
        final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "fname");
        final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lname");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "p_country");
        final int _cursorIndexOfMobilePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobPhone");
        final int _cursorIndexOfVatName = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_name");
        final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "p_street");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "home_phone");
        final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
        final int _cursorIndexOfCreditBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_balance");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
        final int _cursorIndexOfVisState = CursorUtil.getColumnIndexOrThrow(_cursor, "vis_state");
        final int _cursorIndexOfCompoundedTax = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_compounded_tax");
        final int _cursorIndexOfDaysAfterInvoiceDue = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_days");
        final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_enabled");
        final int _cursorIndexOfFirstTaxName = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_first_tax_name");
        final int _cursorIndexOfFirstTaxPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_first_tax_percent");
        final int _cursorIndexOfSecondTaxName = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_second_tax_name");
        final int _cursorIndexOfSecondTaxPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_second_tax_percent");
        final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_repeat");
        final int _cursorIndexOfFeeAmountType = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_type");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_value");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_created_at");
        final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_userid");
        final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_invoiceid");
        // First pass over the cursor: each client id, read as a long, gets one empty list. Rows
        // that share an id share a single list.
        final LongSparseArray<ArrayList<LateReminderModel>> _collectionLateReminder = new LongSparseArray<ArrayList<LateReminderModel>>();
        while (_cursor.moveToNext()) {
          final long _key;
          _key = _cursor.getLong(_cursorIndexOfId);
          ArrayList<LateReminderModel> _tmpLateReminders = _collectionLateReminder.get(_key);
          if (_tmpLateReminders == null) {
            _tmpLateReminders = new ArrayList<LateReminderModel>();
            _collectionLateReminder.put(_key, _tmpLateReminders);
          }
        }
        // Rewinds to before the first row, so the second moveToNext loop starts again at row 0.
        // Without this the loop would find no rows and the result would be empty.
        _cursor.moveToPosition(-1);
        // Fills each list in place with the LateReminder rows whose userid equals that list's key.
        // Both passes read the lists through the same map.
        __fetchRelationshiplateReminderAsmEvvivelCoreDbEntitiesEvolveLateReminderModel(_collectionLateReminder);
        final List<ClientModel> _result = new ArrayList<ClientModel>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ClientModel _item;
          final LateFeeModel _tmpLateFee;
          // The embedded late fee is absent when all of its columns are null
          if (_cursor.isNull(_cursorIndexOfCompoundedTax) && _cursor.isNull(_cursorIndexOfDaysAfterInvoiceDue) && _cursor.isNull(_cursorIndexOfEnabled) && _cursor.isNull(_cursorIndexOfFirstTaxName) && _cursor.isNull(_cursorIndexOfFirstTaxPercent) && _cursor.isNull(_cursorIndexOfSecondTaxName) && _cursor.isNull(_cursorIndexOfSecondTaxPercent) && _cursor.isNull(_cursorIndexOfRepeat) && _cursor.isNull(_cursorIndexOfFeeAmountType) && _cursor.isNull(_cursorIndexOfValue) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfInvoiceId)) {
            _tmpLateFee = null;
          } else {
            // At least one checked column is non-NULL, so a fee object is built. compoundedTax,
            // enabled and repeat are read as getInt != 0 with no isNull branch. days, userId and
            // invoiceId map NULL to null. The late_fee_id, late_fee_updated and late_fee_vis_state
            // columns are not copied onto the model.
            _tmpLateFee = new LateFeeModel();
            final boolean _tmpCompoundedTaxes;
            _tmpCompoundedTaxes = _cursor.getInt(_cursorIndexOfCompoundedTax) != 0;
            _tmpLateFee.compoundedTax = _tmpCompoundedTaxes;
            if (_cursor.isNull(_cursorIndexOfDaysAfterInvoiceDue)) {
              _tmpLateFee.days = null;
            } else {
              _tmpLateFee.days = _cursor.getInt(_cursorIndexOfDaysAfterInvoiceDue);
            }
            final boolean _tmpEnabled;
            _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
            _tmpLateFee.enabled = _tmpEnabled;
            _tmpLateFee.firstTaxName = _cursor.getString(_cursorIndexOfFirstTaxName);
            _tmpLateFee.firstTaxPercent = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfFirstTaxPercent));
            _tmpLateFee.secondTaxName = _cursor.getString(_cursorIndexOfSecondTaxName);
            _tmpLateFee.secondTaxPercent = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfSecondTaxPercent));
            final boolean _tmpRepeat;
            _tmpRepeat = _cursor.getInt(_cursorIndexOfRepeat) != 0;
            _tmpLateFee.repeat = _tmpRepeat;
            _tmpLateFee.type = _cursor.getString(_cursorIndexOfFeeAmountType);
            _tmpLateFee.value = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfValue));
            _tmpLateFee.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
            if (_cursor.isNull(_cursorIndexOfUserId_1)) {
              _tmpLateFee.userId = null;
            } else {
              _tmpLateFee.userId = _cursor.getInt(_cursorIndexOfUserId_1);
            }
            if (_cursor.isNull(_cursorIndexOfInvoiceId)) {
              _tmpLateFee.invoiceId = null;
            } else {
              _tmpLateFee.invoiceId = _cursor.getInt(_cursorIndexOfInvoiceId);
            }
          }
          // Looks up the list the helper filled for this row's id. A missing key falls back to a
          // new empty list, so lateReminders is never null.
          final ArrayList<LateReminderModel> _tmpLateRemindersCollection;
          final long _key_1;
          _key_1 = _cursor.getLong(_cursorIndexOfId);
          _tmpLateRemindersCollection = _collectionLateReminder.get(_key_1);
          final ArrayList<LateReminderModel> _tmpLateRemindersInitializationHelper;
          if(_tmpLateRemindersCollection == null) {
            _tmpLateRemindersInitializationHelper = new ArrayList<LateReminderModel>();
          } else {
            _tmpLateRemindersInitializationHelper = _tmpLateRemindersCollection;
          }
          // A plain ClientModel is filled field by field. Some fields go through setters and
          // others are assigned directly, and the column indexes come from the lookups above.
          _item = new ClientModel();
          _item.setBusinessPhone(_cursor.getString(_cursorIndexOfBusinessPhone));
          _item.city = _cursor.getString(_cursorIndexOfCity);
          _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
          _item.province = _cursor.getString(_cursorIndexOfProvince);
          _item.postalCode = _cursor.getString(_cursorIndexOfPostalCode);
          _item.setOrganization(_cursor.getString(_cursorIndexOfOrganization));
          _item.vatNumber = _cursor.getString(_cursorIndexOfVatNumber);
          _item.currencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
          _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
          _item.note = _cursor.getString(_cursorIndexOfNote);
          _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
          _item.country = _cursor.getString(_cursorIndexOfCountry);
          _item.mobilePhone = _cursor.getString(_cursorIndexOfMobilePhone);
          _item.vatName = _cursor.getString(_cursorIndexOfVatName);
          _item.street = _cursor.getString(_cursorIndexOfStreet);
          _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
          _item.homePhone = _cursor.getString(_cursorIndexOfHomePhone);
          _item.language = _cursor.getString(_cursorIndexOfLanguage);
          final String _tmpCreditBalance;
          _tmpCreditBalance = _cursor.getString(_cursorIndexOfCreditBalance);
          // Parses the credit_balance text, as written by AmountPayloadListConverter, into the
          // model's map.
          _item.creditBalance = __stringBigDecimalMapConverter.toMapFromString(_tmpCreditBalance);
          _item.setId(_cursor.getInt(_cursorIndexOfId));
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfUpdated);
          // Parses updated with the converter without time zone. getPage uses a different
          // converter for the same column.
          _item.updated = __stringToFormatWithoutTimeZoneDateConverter.stringToDate(_tmp_1);
          // A NULL vis_state stays null instead of becoming 0. That keeps a missing value apart
          // from the active state that countActive and findRecentActive filter on.
          if (_cursor.isNull(_cursorIndexOfVisState)) {
            _item.visState = null;
          } else {
            _item.visState = _cursor.getInt(_cursorIndexOfVisState);
          }
          _item.lateFee = _tmpLateFee;
          _item.lateReminders = _tmpLateRemindersInitializationHelper;
          _result.add(_item);
        }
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

  @Override
  public void saveWithReminders(final Client client) {
    // No suspending-transaction assertion is made here. Whatever the base method writes commits or
    // rolls back as one unit.
    __db.beginTransaction();
    try {
      // Calls to this class's insert methods from the base method open transactions that nest
      // inside this one. Nothing commits until this endTransaction runs after
      // setTransactionSuccessful. An exception skips that call and rolls everything back.
      super.saveWithReminders(client);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ClientModel findByServerId(final int localId) {
    // The parameter named localId is compared with the id column. When several rows match, only
    // the first is used, and when none match the method returns null.
    final String _sql = "SELECT * FROM client WHERE id = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Both passes below work on this one cursor. The first pass collects ids, and after the
      // reminder fetch, moveToFirst reads the single result row.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfBusinessPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "bus_phone");
        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "p_city");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
        final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "p_province");
        final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "p_code");
        final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
        final int _cursorIndexOfVatNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_number");
        final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "fname");
        final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lname");
        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "p_country");
        final int _cursorIndexOfMobilePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "mobPhone");
        final int _cursorIndexOfVatName = CursorUtil.getColumnIndexOrThrow(_cursor, "vat_name");
        final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "p_street");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "home_phone");
        final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
        final int _cursorIndexOfCreditBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_balance");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
        final int _cursorIndexOfVisState = CursorUtil.getColumnIndexOrThrow(_cursor, "vis_state");
        final int _cursorIndexOfCompoundedTax = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_compounded_tax");
        final int _cursorIndexOfDaysAfterInvoiceDue = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_days");
        final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_enabled");
        final int _cursorIndexOfFirstTaxName = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_first_tax_name");
        final int _cursorIndexOfFirstTaxPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_first_tax_percent");
        final int _cursorIndexOfSecondTaxName = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_second_tax_name");
        final int _cursorIndexOfSecondTaxPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_second_tax_percent");
        final int _cursorIndexOfRepeat = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_repeat");
        final int _cursorIndexOfFeeAmountType = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_type");
        final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_value");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_created_at");
        final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_userid");
        final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "late_fee_invoiceid");
        final LongSparseArray<ArrayList<LateReminderModel>> _collectionLateReminder = new LongSparseArray<ArrayList<LateReminderModel>>();
        // Even though at most one model is returned, every matching row's id is collected.
        // Reminders are therefore fetched for all of them, though only the first row's list is
        // used.
        while (_cursor.moveToNext()) {
          final long _key;
          _key = _cursor.getLong(_cursorIndexOfId);
          ArrayList<LateReminderModel> _tmpLateReminders = _collectionLateReminder.get(_key);
          if (_tmpLateReminders == null) {
            _tmpLateReminders = new ArrayList<LateReminderModel>();
            _collectionLateReminder.put(_key, _tmpLateReminders);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshiplateReminderAsmEvvivelCoreDbEntitiesEvolveLateReminderModel(_collectionLateReminder);
        final ClientModel _result;
        // moveToFirst jumps straight to row 0 whatever the earlier loop did. When it returns
        // false, no client matched and the result stays null.
        if (_cursor.moveToFirst()) {
          final ClientModel _item;
          final LateFeeModel _tmpLateFee;
          // The embedded late fee is absent when all of its columns are null
          if (_cursor.isNull(_cursorIndexOfCompoundedTax) && _cursor.isNull(_cursorIndexOfDaysAfterInvoiceDue) && _cursor.isNull(_cursorIndexOfEnabled) && _cursor.isNull(_cursorIndexOfFirstTaxName) && _cursor.isNull(_cursorIndexOfFirstTaxPercent) && _cursor.isNull(_cursorIndexOfSecondTaxName) && _cursor.isNull(_cursorIndexOfSecondTaxPercent) && _cursor.isNull(_cursorIndexOfRepeat) && _cursor.isNull(_cursorIndexOfFeeAmountType) && _cursor.isNull(_cursorIndexOfValue) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfInvoiceId)) {
            _tmpLateFee = null;
          } else {
            _tmpLateFee = new LateFeeModel();
            final boolean _tmpCompoundedTaxes;
            _tmpCompoundedTaxes = _cursor.getInt(_cursorIndexOfCompoundedTax) != 0;
            _tmpLateFee.compoundedTax = _tmpCompoundedTaxes;
            if (_cursor.isNull(_cursorIndexOfDaysAfterInvoiceDue)) {
              _tmpLateFee.days = null;
            } else {
              _tmpLateFee.days = _cursor.getInt(_cursorIndexOfDaysAfterInvoiceDue);
            }
            final boolean _tmpEnabled;
            _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
            _tmpLateFee.enabled = _tmpEnabled;
            _tmpLateFee.firstTaxName = _cursor.getString(_cursorIndexOfFirstTaxName);
            _tmpLateFee.firstTaxPercent = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfFirstTaxPercent));
            _tmpLateFee.secondTaxName = _cursor.getString(_cursorIndexOfSecondTaxName);
            _tmpLateFee.secondTaxPercent = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfSecondTaxPercent));
            final boolean _tmpRepeat;
            _tmpRepeat = _cursor.getInt(_cursorIndexOfRepeat) != 0;
            _tmpLateFee.repeat = _tmpRepeat;
            _tmpLateFee.type = _cursor.getString(_cursorIndexOfFeeAmountType);
            _tmpLateFee.value = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfValue));
            _tmpLateFee.createdAt = _cursor.getString(_cursorIndexOfCreatedAt);
            if (_cursor.isNull(_cursorIndexOfUserId_1)) {
              _tmpLateFee.userId = null;
            } else {
              _tmpLateFee.userId = _cursor.getInt(_cursorIndexOfUserId_1);
            }
            if (_cursor.isNull(_cursorIndexOfInvoiceId)) {
              _tmpLateFee.invoiceId = null;
            } else {
              _tmpLateFee.invoiceId = _cursor.getInt(_cursorIndexOfInvoiceId);
            }
          }
          final ArrayList<LateReminderModel> _tmpLateRemindersCollection;
          final long _key_1;
          _key_1 = _cursor.getLong(_cursorIndexOfId);
          // Same lookup as in findRecentActive: a key with no list gives a new empty list, so the
          // returned model always has a non-null lateReminders.
          _tmpLateRemindersCollection = _collectionLateReminder.get(_key_1);
          final ArrayList<LateReminderModel> _tmpLateRemindersInitializationHelper;
          if(_tmpLateRemindersCollection == null) {
            _tmpLateRemindersInitializationHelper = new ArrayList<LateReminderModel>();
          } else {
            _tmpLateRemindersInitializationHelper = _tmpLateRemindersCollection;
          }
          _item = new ClientModel();
          _item.setBusinessPhone(_cursor.getString(_cursorIndexOfBusinessPhone));
          _item.city = _cursor.getString(_cursorIndexOfCity);
          _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
          _item.province = _cursor.getString(_cursorIndexOfProvince);
          _item.postalCode = _cursor.getString(_cursorIndexOfPostalCode);
          _item.setOrganization(_cursor.getString(_cursorIndexOfOrganization));
          _item.vatNumber = _cursor.getString(_cursorIndexOfVatNumber);
          _item.currencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
          _item.setFirstName(_cursor.getString(_cursorIndexOfFirstName));
          _item.note = _cursor.getString(_cursorIndexOfNote);
          _item.setLastName(_cursor.getString(_cursorIndexOfLastName));
          _item.country = _cursor.getString(_cursorIndexOfCountry);
          _item.mobilePhone = _cursor.getString(_cursorIndexOfMobilePhone);
          _item.vatName = _cursor.getString(_cursorIndexOfVatName);
          _item.street = _cursor.getString(_cursorIndexOfStreet);
          _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
          _item.homePhone = _cursor.getString(_cursorIndexOfHomePhone);
          _item.language = _cursor.getString(_cursorIndexOfLanguage);
          final String _tmpCreditBalance;
          _tmpCreditBalance = _cursor.getString(_cursorIndexOfCreditBalance);
          _item.creditBalance = __stringBigDecimalMapConverter.toMapFromString(_tmpCreditBalance);
          _item.setId(_cursor.getInt(_cursorIndexOfId));
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfUpdated);
          _item.updated = __stringToFormatWithoutTimeZoneDateConverter.stringToDate(_tmp_1);
          if (_cursor.isNull(_cursorIndexOfVisState)) {
            _item.visState = null;
          } else {
            _item.visState = _cursor.getInt(_cursorIndexOfVisState);
          }
          _item.lateFee = _tmpLateFee;
          _item.lateReminders = _tmpLateRemindersInitializationHelper;
          _result = _item;
        } else {
          _result = null;
        }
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
   * Fills the lists in _map in place: each key is a client id and gets every LateReminder whose
   * userid equals it. Callers must create the empty lists first, and nothing is returned.
   */
  private void __fetchRelationshiplateReminderAsmEvvivelCoreDbEntitiesEvolveLateReminderModel(
      final LongSparseArray<ArrayList<LateReminderModel>> _map) {
    // With no keys there is nothing to match, so no query runs.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite caps the number of bound parameters, so large key sets are split. With the cap at
    // 999, 2100 keys become calls with 999, 999 and 102 keys.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Too many keys for one query: fetch in chunks of at most MAX_BIND_PARAMETER_CNT keys
      LongSparseArray<ArrayList<LateReminderModel>> _tmpInnerMap = new LongSparseArray<ArrayList<LateReminderModel>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      final int _limit = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _limit) {
        // The inner map holds the same list objects as _map. Reminders added by the recursive call
        // therefore land in the caller's lists without any copying back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshiplateReminderAsmEvvivelCoreDbEntitiesEvolveLateReminderModel(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<LateReminderModel>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial batch. When the size is an exact multiple of the cap, _tmpIndex
      // is 0 here and no empty query is run.
      if (_tmpIndex > 0) {
        __fetchRelationshiplateReminderAsmEvvivelCoreDbEntitiesEvolveLateReminderModel(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The id column is not selected, so the LateReminderModel objects built here never get an id
    // from this query.
    _stringBuilder.append("SELECT `body`,`created_at`,`delay`,`enabled`,`position`,`subject`,`updated_at`,`days`,`userid`,`invoiceid` FROM `LateReminder` WHERE `userid` IN (");
    final int _inputSize = _map.size();
    // Appends one comma-separated placeholder per key. For three keys the SQL ends in IN (?,?,?),
    // and _argCount is 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's index order, which is ascending for LongSparseArray, filling
    // positions 1 to _inputSize.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing. Without a userid column no row can be
      // matched to a list, so the method returns and every list stays empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "userid");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Each optional column is set on the model only when its index is not -1. A column missing
      // from the cursor leaves that model field at its default.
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
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // The row is added to the list keyed by its userid. Rows whose key is not in the map are
        // skipped.
        final ArrayList<LateReminderModel> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final LateReminderModel _item_1;
          _item_1 = new LateReminderModel();
          if (_cursorIndexOfBody != -1) {
            _item_1.setBody(_cursor.getString(_cursorIndexOfBody));
          }
          if (_cursorIndexOfCreatedAt != -1) {
            _item_1.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
          }
          if (_cursorIndexOfDelay != -1) {
            if (_cursor.isNull(_cursorIndexOfDelay)) {
              _item_1.setDelay(null);
            } else {
              _item_1.setDelay(_cursor.getInt(_cursorIndexOfDelay));
            }
          }
          // enabled is read as getInt != 0 with no isNull branch, unlike delay, position and days,
          // which keep NULL as null.
          if (_cursorIndexOfEnabled != -1) {
            final boolean _tmpEnabled;
            _tmpEnabled = _cursor.getInt(_cursorIndexOfEnabled) != 0;
            _item_1.setEnabled(_tmpEnabled);
          }
          if (_cursorIndexOfPosition != -1) {
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _item_1.setPosition(null);
            } else {
              _item_1.setPosition(_cursor.getInt(_cursorIndexOfPosition));
            }
          }
          if (_cursorIndexOfSubject != -1) {
            _item_1.setSubject(_cursor.getString(_cursorIndexOfSubject));
          }
          if (_cursorIndexOfUpdatedAt != -1) {
            _item_1.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
          }
          if (_cursorIndexOfDays != -1) {
            if (_cursor.isNull(_cursorIndexOfDays)) {
              _item_1.setDays(null);
            } else {
              _item_1.setDays(_cursor.getInt(_cursorIndexOfDays));
            }
          }
          if (_cursorIndexOfUserId != -1) {
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item_1.setUserId(null);
            } else {
              _item_1.setUserId(_cursor.getInt(_cursorIndexOfUserId));
            }
          }
          if (_cursorIndexOfInvoiceId != -1) {
            if (_cursor.isNull(_cursorIndexOfInvoiceId)) {
              _item_1.setInvoiceId(null);
            } else {
              _item_1.setInvoiceId(_cursor.getInt(_cursorIndexOfInvoiceId));
            }
          }
          // Reminders are appended in the order the cursor returns them. The query has no ORDER BY
          // clause, so the order of a list is not fixed by position.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return when userid is missing.
      _cursor.close();
    }
  }
}
