/*
 * Stores payments with their nested Amount and reads back the payments of one invoice. The
 * insertion adapter flattens a Payment into eleven columns, turning the amount into a string
 * through BigDecimalConverter and from_credit into 1 or 0. getPaymentsByInvoiceId maps each
 * matching row into a Payment2, converting the date with a ShortDateConverter held by the DAO and
 * turning the amount back into a BigDecimal. Two shared DELETE statements remove either every
 * payment or only those of one invoice, each in its own transaction.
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
import com.evvivel.core_db.entities.converters.ShortDateConverter;
import com.evvivel.core_db.entities.evolve.Amount;
import com.evvivel.core_db.entities.evolve.Payment;
import com.evvivel.core_db.model.Payment2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the Payment table; payments are read per invoice as Payment2.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PaymentDaoImpl implements PaymentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Payment> __insertionAdapterOfPayment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByInvoiceId;

  // Created once with the DAO and used only when reading, to turn the stored date string into the
  // value Payment2.setDate takes; the insert path binds getDate's string as it is.
  private final ShortDateConverter __shortDateConverter = new ShortDateConverter();

  public PaymentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPayment = new EntityInsertionAdapter<Payment>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used in bind: invoiceid is 1, and
        // the nested amount and code are 10 and 11.
        return "INSERT OR REPLACE INTO `Payment` (`invoiceid`,`note`,`date`,`from_credit`,`type`,`clientid`,`id`,`updated`,`vis_state`,`amount`,`code`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Payment value) {
        // getInvoiceId is bound with no null branch, so every stored payment gets an invoiceid,
        // the key that deleteByInvoiceId and getPaymentsByInvoiceId filter on.
        stmt.bindLong(1, value.getInvoiceId());
        if (value.getNote() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNote());
        }
        if (value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }
        final Integer _tmp_b3;
        // from_credit becomes 1 for true, 0 for false, and NULL when the Boolean is null.
        _tmp_b3 = value.getFromCredit() == null ? null : (value.getFromCredit() ? 1 : 0);
        if (_tmp_b3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_b3);
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getClientid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getClientid());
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
        // When the Payment has no Amount, both amount and code are bound NULL, so every
        // placeholder is bound for every row the adapter writes.
        final Amount _tmpAmount = value.getAmount();
        if(_tmpAmount != null) {
          final String _tmp_1;
          _tmp_1 = BigDecimalConverter.toBigDecimal(_tmpAmount.getAmount());
          if (_tmp_1 == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp_1);
          }
          if (_tmpAmount.getCode() == null) {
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
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM payment";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByInvoiceId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM payment WHERE invoiceid = ?";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final Payment obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row; endTransaction rolls the insert back if it
      // throws.
      final Long _result = __insertionAdapterOfPayment.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Payment> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All payments in the list are written in one transaction, so either all are stored or none
      // are; ids are returned in list order.
      final List<Long> _result = __insertionAdapterOfPayment.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // Acquire comes before beginTransaction and release after endTransaction, so the statement
    // stays held for the whole transaction.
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
  public void deleteByInvoiceId(final int invoiceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByInvoiceId.acquire();
    int _argIndex = 1;
    // The invoice id is bound before the transaction starts; removing an invoice that has no
    // payments does nothing.
    _stmt.bindLong(_argIndex, invoiceId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after endTransaction, so the shared statement goes back even if the
      // delete throws.
      __preparedStmtOfDeleteByInvoiceId.release(_stmt);
    }
  }

  @Override
  public List<Payment2> getPaymentsByInvoiceId(final int invoiceId) {
    // Returns an empty list, never null, when the invoice has no payments. The updated and
    // vis_state columns are selected but not mapped into Payment2.
    final String _sql = "SELECT * FROM payment WHERE invoiceid=(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, invoiceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceid");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfFromCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "from_credit");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final List<Payment2> _result = new ArrayList<Payment2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Payment2 _item;
        _item = new Payment2();
        final Integer _tmpInvoiceId;
        // Integer columns are checked with isNull first, so a NULL stays null in Payment2 instead
        // of being read as a number.
        if (_cursor.isNull(_cursorIndexOfInvoiceId)) {
          _tmpInvoiceId = null;
        } else {
          _tmpInvoiceId = _cursor.getInt(_cursorIndexOfInvoiceId);
        }
        _item.setInvoiceId(_tmpInvoiceId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        _item.setNote(_tmpNote);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDate);
        _item.setDate(__shortDateConverter.stringToDate(_tmp));
        final boolean _tmpFromCredit;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFromCredit);
        // from_credit is read as an int, and any nonzero value counts as true. Unlike the integer
        // columns it has no isNull check, so Payment2 always gets a boolean.
        _tmpFromCredit = _tmp_1 != 0;
        _item.setFromCredit(_tmpFromCredit);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        _item.setClientId(_tmpClientId);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final BigDecimal _tmpAmount;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAmount);
        // The amount text is turned into a BigDecimal by BigDecimalConverter.fromString, and its
        // currency code is read separately from the code column.
        _tmpAmount = BigDecimalConverter.fromString(_tmp_2);
        _item.setAmount(_tmpAmount);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
