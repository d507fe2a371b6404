/*
 * Writes Vendor rows and reads back the distinct vendor names through Room, either all at once or
 * one page at a time. One insertion adapter serves both insert and insertAll, and a shared
 * compiled DELETE empties the table. The two readers differ only in their LIMIT and OFFSET clause.
 * Writes and reads each run in their own transaction, which is marked successful only after the
 * work finishes, and pooled statements are released in finally blocks.
 */
package com.evvivel.core_db.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvivel.core_db.entities.evolve.Vendor;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the Vendor table; only the distinct vendor names are read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VendorDaoImpl implements VendorDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Vendor> __insertionAdapterOfVendor;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllVendors;

  public VendorDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVendor = new EntityInsertionAdapter<Vendor>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a Vendor is never stored with 0 as its id.
        // Any other id, such as 7, is written as given and replaces a row it clashes with.
        return "INSERT OR REPLACE INTO `Vendor` (`id`,`vendorName`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vendor value) {
        // The id is a primitive, so it is always bound; the 0 case is handled by nullif in the
        // query.
        stmt.bindLong(1, value.getId());
        if (value.getVendorName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getVendorName());
        }
      }
    };
    this.__preparedStmtOfDeleteAllVendors = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Vendor";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final Vendor obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfVendor.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Vendor> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfVendor.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllVendors() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVendors.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllVendors.release(_stmt);
    }
  }

  @Override
  public List<String> getVendorNames() {
    final String _sql = "SELECT DISTINCT vendorName FROM Vendor";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final String _item;
          // Column 0 is vendorName, the only column the query selects.
          _item = _cursor.getString(0);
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
  public List<String> getVendorNamesPage(final int limit, final int offset) {
    final String _sql = "SELECT DISTINCT vendorName FROM Vendor LIMIT ? OFFSET ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final String _item;
          _item = _cursor.getString(0);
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
}
