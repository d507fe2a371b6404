/*
 * Stores Receipt rows, each pairing an expenseId with a receiptUri string, and deletes them by
 * expense or all at once through the Room database given to the constructor. Inserts go through an
 * INSERT OR REPLACE adapter inside a transaction. Each delete method borrows a shared compiled
 * statement, runs it in a transaction and returns it to its pool afterwards.
 */
package com.evvivel.core_db.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvivel.core_db.entities.evolve.Receipt;

import java.util.List;

/**
 * Room DAO for the Receipt table, keyed by the owning expense id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReceiptDao2 extends ReceiptDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Receipt> __insertionAdapterOfReceipt;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByExpenseId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ReceiptDao2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReceipt = new EntityInsertionAdapter<Receipt>(__db) {
      @Override
      public String createQuery() {
        // REPLACE means a receipt that clashes with an existing unique key overwrites the stored
        // row instead of failing.
        return "INSERT OR REPLACE INTO `Receipt` (`expenseId`,`receiptUri`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Receipt value) {
        // A null expenseId binds SQL NULL at index 1; otherwise it binds as an integer.
        if (value.getExpenseId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getExpenseId());
        }
        if (value.getReceiptUri() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getReceiptUri());
        }
      }
    };
    this.__preparedStmtOfDeleteByExpenseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Receipt WHERE expenseId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Receipt";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final Receipt obj) {
    // Room throws here when the call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row; the transaction commits only if the insert did not
      // throw.
      final Long _result = __insertionAdapterOfReceipt.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Receipt> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure on any receipt rolls back the ones
      // before it.
      final List<Long> _result = __insertionAdapterOfReceipt.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByExpenseId(final int id) {
    __db.assertNotSuspendingTransaction();
    // May remove several receipts for one expense, or none. The statement goes back to its pool in
    // finally, after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByExpenseId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByExpenseId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Clears the whole Receipt table, with the same borrow-run-release order as deleteByExpenseId.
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
