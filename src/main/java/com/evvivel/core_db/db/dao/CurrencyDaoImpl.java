/*
 * Stores and reads currency rows through Room. An insertion adapter binds a Currency's id and
 * currency code into an INSERT OR REPLACE, a shared DELETE statement clears the table, and findAll
 * builds a new Currency from every row. Each write runs in its own transaction on the RoomDatabase
 * given to the constructor, and every method first checks that it is not running inside a
 * suspending transaction.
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

import com.evvivel.core_db.entities.evolve.Currency;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the Currency table; reads return the entity itself.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CurrencyDaoImpl implements CurrencyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Currency> __insertionAdapterOfCurrency;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CurrencyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCurrency = new EntityInsertionAdapter<Currency>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that conflicts with an existing key overwrites that row
        // instead of failing, so inserting the same id twice leaves one row holding the later
        // currency code.
        return "INSERT OR REPLACE INTO `Currency` (`id`,`currency_code`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Currency value) {
        // Placeholder 1 is id and 2 is currency_code, matching the column order in createQuery; a
        // null field is bound as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCurrencyCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCurrencyCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM currency";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final Currency obj) {
    __db.assertNotSuspendingTransaction();
    // The transaction wraps the single insert, so endTransaction in finally rolls it back if the
    // adapter throws; setTransactionSuccessful is reached only after the insert returns.
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfCurrency.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Currency> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per element, in list order, and the elements commit together or not at
      // all.
      final List<Long> _result = __insertionAdapterOfCurrency.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The compiled DELETE is acquired before the transaction and released in finally after it
    // ends, so the shared statement is handed back even when the delete throws.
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
  public List<Currency> findAll() {
    final String _sql = "select * from currency";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_code");
      // The list is sized from the cursor's row count; an empty table gives an empty list, never
      // null.
      final List<Currency> _result = new ArrayList<Currency>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Currency _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpCurrencyCode;
        _tmpCurrencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
        _item = new Currency(_tmpId,_tmpCurrencyCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
