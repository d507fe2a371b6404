/*
 * Writes and removes late-reminder rows through Room; nothing here reads them back. An insertion
 * adapter binds all twelve fields of a LateReminder into an INSERT OR REPLACE. Two shared DELETE
 * statements clear either the rows of one userid or the whole table. Every method runs its single
 * statement inside its own transaction and first checks that it is not running inside a suspending
 * transaction.
 */
package com.evvivel.core_db.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvivel.core_db.entities.evolve.LateReminder;

import java.util.List;

/**
 * Room DAO for the LateReminder table; reminders are removed per client through the userid column.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LateReminderDaoImpl implements LateReminderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LateReminder> __insertionAdapterOfLateReminder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LateReminderDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLateReminder = new EntityInsertionAdapter<LateReminder>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LateReminder` (`id`,`body`,`created_at`,`delay`,`enabled`,`position`,`subject`,`updated_at`,`days`,`invoiceid`,`userid`,`updated`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LateReminder value) {
        // getId is bound with no null branch, unlike the other fields; 0 is the value the query
        // treats as unset.
        stmt.bindLong(1, value.getId());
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
        final Integer _tmp_b4;
        // enabled is stored as 1 or 0, and a null Boolean stays NULL.
        _tmp_b4 = value.getEnabled() == null ? null : (value.getEnabled() ? 1 : 0);
        if (_tmp_b4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_b4);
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
          // userid, bound here, is the column that deleteByUserId later matches.
          stmt.bindLong(11, value.getUserId());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUpdated());
        }
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // One placeholder, filled on each call by deleteByUserId; the statement is compiled once
        // and reused through acquire and release.
        final String _query = "DELETE FROM latereminder WHERE userid = (?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM latereminder";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final LateReminder obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replacing row; the transaction rolls the insert back
      // if it throws.
      final Long _result = __insertionAdapterOfLateReminder.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends LateReminder> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list commits together, and the returned ids follow the input order.
      final List<Long> _result = __insertionAdapterOfLateReminder.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(final long clientId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    // The clientId argument is bound to the userid placeholder before the transaction starts; a
    // value that matches no row deletes nothing and raises no error.
    _stmt.bindLong(_argIndex, clientId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, after endTransaction, so the shared statement is returned even if the
      // delete throws.
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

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
