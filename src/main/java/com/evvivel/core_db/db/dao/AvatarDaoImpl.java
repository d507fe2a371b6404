/*
 * Maps Avatar objects to rows and back with fixed SQL. Each write runs in its own transaction: it
 * begins, marks the transaction successful, and ends it in finally, so an exception rolls the
 * write back. Deletes reuse compiled statements taken with acquire and returned with release.
 * findByEmail takes a pooled query, reads at most one row and returns the query to the pool.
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

import com.evvivel.core_db.entities.evolve.Avatar;

import java.util.List;

/**
 * Room DAO for the Avatar table, keyed by identityId; lookups and deletes go by email.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AvatarDaoImpl implements AvatarDao {
  private final RoomDatabase __db;

  // A row that conflicts on a key is replaced, so inserting the same avatar again overwrites it.
  private final EntityInsertionAdapter<Avatar> __insertionAdapterOfAvatar;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByEmail;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AvatarDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAvatar = new EntityInsertionAdapter<Avatar>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes the bind indexes 1 to 6 used in bind.
        return "INSERT OR REPLACE INTO `Avatar` (`publicId`,`createdAt`,`updatedAt`,`filename`,`identityId`,`email`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Avatar value) {
        // Null fields are bound as SQL NULL rather than skipped.
        if (value.getPublicId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPublicId());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUpdatedAt());
        }
        if (value.getFilename() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFilename());
        }
        // identityId has no null branch; it is always bound as a number.
        stmt.bindLong(5, value.getIdentityId());
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
      }
    };
    // Compiled once and shared: acquire hands out the statement, and release returns it for the
    // next call.
    this.__preparedStmtOfDeleteByEmail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM avatar WHERE email = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM avatar";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final Avatar obj) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row.
      final Long _result = __insertionAdapterOfAvatar.insertAndReturnId(obj);
      // Without this mark, endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Avatar> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so a failure stores none of them; the ids follow the list
      // order.
      final List<Long> _result = __insertionAdapterOfAvatar.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByEmail(final String email) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByEmail.acquire();
    int _argIndex = 1;
    // A null email binds NULL, and email = NULL matches no row, so nothing is deleted.
    if (email == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, email);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back only after the transaction ends, and also when the delete throws.
      __preparedStmtOfDeleteByEmail.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every avatar row in one statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Avatar findByEmail(final String email) {
    final String _sql = "SELECT * FROM avatar WHERE email = ?";
    // Takes a pooled query sized for one argument; release in finally returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in deleteByEmail, a null email matches nothing, so the result is null.
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the order of SELECT * does not matter; a missing column
      // throws.
      final int _cursorIndexOfPublicId = CursorUtil.getColumnIndexOrThrow(_cursor, "publicId");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "identityId");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final Avatar _result;
      // Only the first row is read. Further rows with the same email are ignored, and no row gives
      // null.
      if(_cursor.moveToFirst()) {
        _result = new Avatar();
        _result.setPublicId(_cursor.getString(_cursorIndexOfPublicId));
        _result.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
        _result.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
        _result.setFilename(_cursor.getString(_cursorIndexOfFilename));
        _result.setIdentityId(_cursor.getInt(_cursorIndexOfIdentityId));
        _result.setEmail(_cursor.getString(_cursorIndexOfEmail));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
