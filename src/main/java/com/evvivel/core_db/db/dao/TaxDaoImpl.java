/*
 * Stores Tax entities in the Tax table and reads rows back as TaxModel values through Room. All
 * writes go through one insertion adapter that replaces clashing rows and binds nine columns in a
 * fixed order, and deleteAll reuses a shared compiled statement. The three finders share the same
 * row mapping. Each one looks up five column indexes once, then builds a TaxModel from id, name,
 * number, compound and the amount column, which is converted back to BigDecimal as the rate. Every
 * write runs in its own transaction, and every pooled query or statement is released in a finally
 * block, so it goes back even when the call throws.
 */
package com.evvivel.core_db.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvivel.core_db.entities.converters.BigDecimalConverter;
import com.evvivel.core_db.entities.evolve.Tax;
import com.evvivel.core_db.model.TaxModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the Tax table; rows are read as TaxModel, the amount column giving the rate.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TaxDaoImpl implements TaxDao {
  // The database that every statement, query and transaction in this class runs against.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both insert and insertAll; Room compiles its query
  // text and calls bind once per entity.
  private final EntityInsertionAdapter<Tax> __insertionAdapterOfTax;

  // Compiled DELETE shared across calls; each acquire must be matched by a release, as deleteAll
  // does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TaxDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTax = new EntityInsertionAdapter<Tax>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indexes 1 to 9 used below, so adding or moving a column
        // means changing both. Under OR REPLACE, a row that clashes on a unique key is deleted and
        // the new one is written.
        return "INSERT OR REPLACE INTO `Tax` (`accounting_systemid`,`name`,`number`,`taxid`,`amount`,`compound`,`id`,`updated`,`vis_state`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tax value) {
        // Each nullable property is bound as SQL NULL when absent, because the bindString and
        // bindLong calls take non-null values.
        if (value.getAccountId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAccountId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNumber());
        }
        if (value.getTaxid() == null) {
          stmt.bindNull(4);
        } else {
          // taxid is the only value bound as an integer; the other identifiers, including id, are
          // bound as text.
          stmt.bindLong(4, value.getTaxid());
        }
        final String _tmp_b4;
        // amount is stored as the String the converter returns, and the finders parse it back with
        // BigDecimalConverter.fromString, so the two conversions must stay in step.
        _tmp_b4 = BigDecimalConverter.toBigDecimal(value.getAmount());
        if (_tmp_b4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_b4);
        }
        final Integer _tmp_b5;
        // The Boolean is stored as 1 or 0, so true binds 1; a null Boolean stays NULL rather than
        // becoming false.
        _tmp_b5 = value.getCompound() == null ? null : (value.getCompound() ? 1 : 0);
        if (_tmp_b5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_b5);
        }
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getId());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUpdated());
        }
        if (value.getVisState() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVisState());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tax";
        return _query;
      }
    };
  }

  // Returns the SQLite row id of the written row. The transaction is marked successful only after
  // the insert returns, so an exception rolls it back.
  @Override
  public Long insert(final Tax obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfTax.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes the whole list in one transaction, so either every entity is stored or, if any bind or
  // insert throws, none is. The returned ids follow the order of the input list.
  @Override
  public List<Long> insertAll(final List<? extends Tax> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfTax.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row sorted by id, or an empty list when the table is empty. The list is sized
  // from the cursor count up front.
  @Override
  public List<TaxModel> findAll() {
    final String _sql = "SELECT * FROM tax ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name once, before any row is read, so a missing column throws
      // here. The TaxModel rate comes from the amount column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfCompound = CursorUtil.getColumnIndexOrThrow(_cursor, "compound");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final List<TaxModel> _result = new ArrayList<TaxModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaxModel _item;
        final Integer _tmpId;
        // id is checked for NULL first, because getInt returns a primitive; a NULL id becomes a
        // null Integer.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        final boolean _tmpCompound;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompound);
        // Any nonzero value counts as compound, so 1 gives true and 0 gives false.
        _tmpCompound = _tmp != 0;
        final BigDecimal _tmpRate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfRate);
        _tmpRate = BigDecimalConverter.fromString(_tmp_1);
        _item = new TaxModel(_tmpId,_tmpName,_tmpNumber,_tmpCompound,_tmpRate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool even when the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Matches serverId against the id column and maps only the first row the cursor yields. Returns
  // null when no row matches.
  @Override
  public TaxModel findByServerId(final int serverId) {
    final String _sql = "SELECT * FROM tax WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfCompound = CursorUtil.getColumnIndexOrThrow(_cursor, "compound");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final TaxModel _result;
      if(_cursor.moveToFirst()) {
        final TaxModel _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        final boolean _tmpCompound;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompound);
        _tmpCompound = _tmp != 0;
        final BigDecimal _tmpRate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfRate);
        _tmpRate = BigDecimalConverter.fromString(_tmp_1);
        _item = new TaxModel(_tmpId,_tmpName,_tmpNumber,_tmpCompound,_tmpRate);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A null name is bound as NULL, which makes the clause name = NULL; SQL never treats that as
  // true, so a null name always returns null. Otherwise the single row allowed by LIMIT 1 is
  // mapped.
  @Override
  public TaxModel findByName(final String name) {
    final String _sql = "SELECT * FROM tax WHERE name = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfCompound = CursorUtil.getColumnIndexOrThrow(_cursor, "compound");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final TaxModel _result;
      if(_cursor.moveToFirst()) {
        final TaxModel _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        final boolean _tmpCompound;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompound);
        _tmpCompound = _tmp != 0;
        final BigDecimal _tmpRate;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfRate);
        _tmpRate = BigDecimalConverter.fromString(_tmp_1);
        _item = new TaxModel(_tmpId,_tmpName,_tmpNumber,_tmpCompound,_tmpRate);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Removes every Tax row inside a transaction. The shared statement is released after
  // endTransaction in the finally block, so it goes back to the pool even if the delete throws.
  @Override
  public void deleteAll() {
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
}
