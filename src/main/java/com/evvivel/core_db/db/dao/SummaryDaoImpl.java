/*
 * Saves invoice summaries and their QuantitativeAmount rows, and reads summaries back as
 * AmountSummary objects with their amounts attached. An amount belongs to a summary when its
 * parent_id equals the summary's id. The two summary readers first scan the summary cursor to
 * collect the ids as keys of an ArrayMap. They pass that map to
 * __fetchRelationshipQuantitativeAmountAsExpenseAmountModel, which fills each key's list with one
 * IN query, then rewind the cursor and build one AmountSummary per row. All of this runs inside
 * one transaction, so the summaries and their amounts come from the same database state. Amounts
 * are stored as strings through BigDecimalConverter and parsed back with fromString.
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

import androidx.collection.ArrayMap;
import androidx.room.util.StringUtil;

import com.evvivel.core_db.entities.converters.BigDecimalConverter;
import com.evvivel.core_db.entities.evolve.QuantitativeAmount;
import com.evvivel.core_db.entities.evolve.Summary;
import com.evvivel.core_db.model.AmountSummary;
import com.evvivel.core_db.model.ExpenseAmountModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room DAO for the invoice summaries and their amounts (QuantitativeAmount rows whose parent_id is the summary id).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SummaryDaoImpl extends SummaryDao {
  private final RoomDatabase __db;

  // Writes Summary rows with INSERT OR REPLACE, so saving a summary whose id already exists
  // overwrites it.
  private final EntityInsertionAdapter<Summary> __insertionAdapterOfSummary;

  // Writes amount rows; kept separate from the summary adapter because the two go to different
  // tables.
  private final EntityInsertionAdapter<QuantitativeAmount> __insertionAdapterOfQuantitativeAmount;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAmountsByParentId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SummaryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSummary = new EntityInsertionAdapter<Summary>(__db) {
      @Override
      public String createQuery() {
        // The summary id is a string; getCount() is written to the counts column, which the
        // readers load as a long.
        return "INSERT OR REPLACE INTO `Summary` (`id`,`counts`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Summary value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getCount());
      }
    };
    this.__insertionAdapterOfQuantitativeAmount = new EntityInsertionAdapter<QuantitativeAmount>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an amount whose id is 0 is inserted without
        // an id instead of replacing a row with id 0; a non-zero id replaces any matching row.
        return "INSERT OR REPLACE INTO `QuantitativeAmount` (`id`,`count`,`parent_id`,`amount`,`code`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuantitativeAmount value) {
        // The primitive id is bound as is; the 0-to-NULL step happens in the SQL above.
        stmt.bindLong(1, value.getId());
        if (value.getCount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCount());
        }
        if (value.getParentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParentId());
        }
        final String _tmp_b3;
        // The amount is stored as its string form; a null result binds NULL at index 4.
        _tmp_b3 = BigDecimalConverter.toBigDecimal(value.getAmount());
        if (_tmp_b3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_b3);
        }
        if (value.getCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAmountsByParentId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IS lets a null parentId delete amounts with no parent, which "=" would never match.
        final String _query = "DELETE FROM quantitativeamount WHERE parent_id IS ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This statement touches only the summary table.
        final String _query = "DELETE FROM summary";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final Summary obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written summary row.
      final Long _result = __insertionAdapterOfSummary.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Summary> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the list; any failure rolls back every summary in it.
      final List<Long> _result = __insertionAdapterOfSummary.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSummary(final Summary summary) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same write as insert() but the row id is discarded.
      __insertionAdapterOfSummary.insert(summary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAmounts(final List<QuantitativeAmount> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction.
      __insertionAdapterOfQuantitativeAmount.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveWithAmounts(final Summary summary) {
    // Whatever the superclass writes commits together or is rolled back together.
    __db.beginTransaction();
    try {
      super.saveWithAmounts(summary);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AmountSummary> getSummariesWithAmounts(final String outstanding, final String overdue, final String currency) {
    __db.beginTransaction();
    try {
      // The superclass reads inside this transaction, so any queries it runs see the same data.
      final List<AmountSummary> _result = super.getSummariesWithAmounts(outstanding, overdue, currency);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAmountsByParentId(final String parentId) {
    __db.assertNotSuspendingTransaction();
    // The statement is borrowed before the transaction and handed back in finally after it ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAmountsByParentId.acquire();
    int _argIndex = 1;
    if (parentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, parentId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAmountsByParentId.release(_stmt);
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

  @Override
  public List<AmountSummary> findByIds(final String outstanding, final String overdue) {
    // IS lets a null argument match a summary with a NULL id; given two ids a and b, the result
    // holds at most the rows for a and b.
    final String _sql = "SELECT * FROM summary WHERE id IS ? OR id IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (outstanding == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, outstanding);
    }
    _argIndex = 2;
    if (overdue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, overdue);
    }
    __db.assertNotSuspendingTransaction();
    // The transaction stays open across this query and the amounts query below, so both read the
    // same state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCounts = CursorUtil.getColumnIndexOrThrow(_cursor, "counts");
        final ArrayMap<String, ArrayList<ExpenseAmountModel>> _collectionRelatedAmounts = new ArrayMap<String, ArrayList<ExpenseAmountModel>>();
        // First pass: one empty list per distinct non-null summary id; duplicate ids share a
        // single list.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            ArrayList<ExpenseAmountModel> _tmpRelatedAmountsCollection = _collectionRelatedAmounts.get(_tmpKey);
            if (_tmpRelatedAmountsCollection == null) {
              _tmpRelatedAmountsCollection = new ArrayList<ExpenseAmountModel>();
              _collectionRelatedAmounts.put(_tmpKey, _tmpRelatedAmountsCollection);
            }
          }
        }
        // Rewinds to before the first row so the second loop's moveToNext starts again at row 0.
        _cursor.moveToPosition(-1);
        // Fills each list in place from QuantitativeAmount while this cursor stays open.
        __fetchRelationshipQuantitativeAmountAsExpenseAmountModel(_collectionRelatedAmounts);
        final List<AmountSummary> _result = new ArrayList<AmountSummary>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final AmountSummary _item;
          _item = new AmountSummary();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _item.setId(_tmpId);
          final long _tmpCounts;
          _tmpCounts = _cursor.getLong(_cursorIndexOfCounts);
          _item.setCounts(_tmpCounts);
          ArrayList<ExpenseAmountModel> _tmpRelatedAmountsCollection_1 = null;
          // A summary with a NULL id has no key in the map, so it gets a new empty list;
          // relatedAmounts is never null.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            _tmpRelatedAmountsCollection_1 = _collectionRelatedAmounts.get(_cursor.getString(_cursorIndexOfId));
          }
          if (_tmpRelatedAmountsCollection_1 == null) {
            _tmpRelatedAmountsCollection_1 = new ArrayList<ExpenseAmountModel>();
          }
          _item.setRelatedAmounts(_tmpRelatedAmountsCollection_1);
          _result.add(_item);
        }
        // Marked successful only after every row is built, so an exception while mapping ends the
        // transaction without success.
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
  public List<AmountSummary> findAllSummaries() {
    // Same two-pass scheme as findByIds, over every summary row.
    final String _sql = "SELECT * FROM summary";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCounts = CursorUtil.getColumnIndexOrThrow(_cursor, "counts");
        final ArrayMap<String, ArrayList<ExpenseAmountModel>> _collectionRelatedAmounts = new ArrayMap<String, ArrayList<ExpenseAmountModel>>();
        // Collects each non-null id once; for example, rows with ids a, b and a yield two keys.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            ArrayList<ExpenseAmountModel> _tmpRelatedAmountsCollection = _collectionRelatedAmounts.get(_tmpKey);
            if (_tmpRelatedAmountsCollection == null) {
              _tmpRelatedAmountsCollection = new ArrayList<ExpenseAmountModel>();
              _collectionRelatedAmounts.put(_tmpKey, _tmpRelatedAmountsCollection);
            }
          }
        }
        // The cursor must be rewound before the second pass, or it would yield no rows.
        _cursor.moveToPosition(-1);
        __fetchRelationshipQuantitativeAmountAsExpenseAmountModel(_collectionRelatedAmounts);
        final List<AmountSummary> _result = new ArrayList<AmountSummary>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final AmountSummary _item;
          _item = new AmountSummary();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _item.setId(_tmpId);
          final long _tmpCounts;
          _tmpCounts = _cursor.getLong(_cursorIndexOfCounts);
          _item.setCounts(_tmpCounts);
          ArrayList<ExpenseAmountModel> _tmpRelatedAmountsCollection_1 = null;
          // Looks up the list filled by the relationship fetch; a summary with no amounts keeps
          // its empty list.
          if (!_cursor.isNull(_cursorIndexOfId)) {
            _tmpRelatedAmountsCollection_1 = _collectionRelatedAmounts.get(_cursor.getString(_cursorIndexOfId));
          }
          if (_tmpRelatedAmountsCollection_1 == null) {
            _tmpRelatedAmountsCollection_1 = new ArrayList<ExpenseAmountModel>();
          }
          _item.setRelatedAmounts(_tmpRelatedAmountsCollection_1);
          _result.add(_item);
        }
        // Committing here ends a read-only transaction; nothing was written.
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
  public List<ExpenseAmountModel> findOutstandingAmounts(final String outstanding, final String currencyCode) {
    // Both filters use IS, so a null currencyCode matches amounts whose code is NULL. Bind order
    // follows the SQL: currencyCode is index 1 and outstanding is index 2, the reverse of the
    // parameter order.
    final String _sql = "SELECT * FROM quantitativeamount WHERE code IS ? AND parent_id IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (currencyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currencyCode);
    }
    _argIndex = 2;
    if (outstanding == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, outstanding);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      // Only amount and code are mapped; the query's other columns are not read.
      final List<ExpenseAmountModel> _result = new ArrayList<ExpenseAmountModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExpenseAmountModel _item;
        _item = new ExpenseAmountModel();
        final BigDecimal _tmpAmount;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAmount);
        _tmpAmount = BigDecimalConverter.fromString(_tmp);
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

  @Override
  public List<ExpenseAmountModel> findOverdueAmounts(final String overdue, final String currencyCode) {
    // Same query as findOutstandingAmounts; only the parent id passed in differs.
    final String _sql = "SELECT * FROM quantitativeamount WHERE code IS ? AND parent_id IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (currencyCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currencyCode);
    }
    _argIndex = 2;
    if (overdue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, overdue);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final List<ExpenseAmountModel> _result = new ArrayList<ExpenseAmountModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExpenseAmountModel _item;
        _item = new ExpenseAmountModel();
        final BigDecimal _tmpAmount;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAmount);
        _tmpAmount = BigDecimalConverter.fromString(_tmp);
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

  private void __fetchRelationshipQuantitativeAmountAsExpenseAmountModel(final ArrayMap<String, ArrayList<ExpenseAmountModel>> _map) {
    // An empty map means there are no summaries, so no query is run and no IN list is built.
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `amount`,`code`,`parent_id` FROM `QuantitativeAmount` WHERE `parent_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // One placeholder per key: three keys give "IN (?,?,?)", with the keys bound as indexes 1 to 3
    // in key-set order.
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
    // Runs within the caller's transaction; both callers open it before calling.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing. A missing parent_id ends the fetch with
      // every list left empty, and a missing amount or code leaves that field unset.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parent_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndex(_cursor, "amount");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "code");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // Rows whose parent_id is not one of the keys are skipped.
          ArrayList<ExpenseAmountModel> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final ExpenseAmountModel _item_1;
            _item_1 = new ExpenseAmountModel();
            if (_cursorIndexOfAmount != -1) {
              final BigDecimal _tmpAmount;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfAmount);
              _tmpAmount = BigDecimalConverter.fromString(_tmp);
              _item_1.setAmount(_tmpAmount);
            }
            if (_cursorIndexOfCode != -1) {
              final String _tmpCode;
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
              _item_1.setCode(_tmpCode);
            }
            // Appends to the list the caller already holds in its map, so the results reach the
            // caller without a return value.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed on every path, including the early return when parent_id is missing.
      _cursor.close();
    }
  }
}
