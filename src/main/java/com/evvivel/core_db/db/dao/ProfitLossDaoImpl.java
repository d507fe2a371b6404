/*
 * Keeps a profit and loss report as one ProfitLoss row plus child ProfitLossData rows linked by
 * parent_id, and reads them back as a ProfitLossCategory. Writes go through two insertion
 * adapters: the report's labels are stored as one string via StringListConverter, and each data
 * set's amounts via AmountListConverter. getProfitLoss reads the first report row, then runs a
 * second query that gathers every data set whose parent_id matches that row's id and attaches them
 * as LabeledAmounts. saveProfitLoss runs the inherited save logic inside a transaction, and the
 * two delete methods each clear one table.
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

import androidx.collection.LongSparseArray;
import androidx.room.util.StringUtil;

import com.evvivel.core_db.entities.converters.AmountListConverter;
import com.evvivel.core_db.entities.converters.StringListConverter;
import com.evvivel.core_db.entities.evolve.ProfitLoss;
import com.evvivel.core_db.entities.evolve.ProfitLossData;
import com.evvivel.core_db.model.LabeledAmounts;
import com.evvivel.core_db.model.ProfitLossCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the single stored profit and loss report and its data sets (ProfitLossData rows whose parent_id is the report id).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfitLossDaoImpl extends ProfitLossDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProfitLoss> __insertionAdapterOfProfitLoss;

  private final EntityInsertionAdapter<ProfitLossData> __insertionAdapterOfProfitLossData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProfitLoss;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProfitLossData;

  // Shared by the insert path, through __fromStringList, and by getProfitLoss, which turns the
  // stored labels string back into a list.
  private final StringListConverter __stringListConverter = new StringListConverter();

  public ProfitLossDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfitLoss = new EntityInsertionAdapter<ProfitLoss>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ProfitLoss` (`id`,`resolution`,`labels`,`start_date`,`end_date`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfitLoss value) {
        stmt.bindLong(1, value.getId());
        if (value.getResolution() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResolution());
        }
        final String _tmp_b2;
        _tmp_b2 = __fromStringList(value.getLabels());
        if (_tmp_b2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_b2);
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEndDate());
        }
      }
    };
    this.__insertionAdapterOfProfitLossData = new EntityInsertionAdapter<ProfitLossData>(__db) {
      @Override
      public String createQuery() {
        // Data sets follow the same nullif rule. parent_id, bound at placeholder 4, is what ties a
        // data set to its report and is the column the relationship query filters on.
        return "INSERT OR REPLACE INTO `ProfitLossData` (`id`,`amounts`,`label`,`parent_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProfitLossData value) {
        stmt.bindLong(1, value.getId());
        final String _tmp_b1;
        // The amounts list is flattened into one string by AmountListConverter, and a null result
        // is stored as NULL.
        _tmp_b1 = AmountListConverter.fromAmountList(value.getAmounts());
        if (_tmp_b1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_b1);
        }
        if (value.getLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabel());
        }
        if (value.getParentId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getParentId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllProfitLoss = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM profitloss";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllProfitLossData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM profitlossdata";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final ProfitLoss obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfProfitLoss.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends ProfitLoss> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfProfitLoss.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertProfitLossDataSets(final List<ProfitLossData> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses insert rather than insertAndReturnId, so no ids come back; the whole list is stored
      // in one transaction or not at all.
      __insertionAdapterOfProfitLossData.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveProfitLoss(final ProfitLoss profitLoss) {
    // Whatever writes the inherited saveProfitLoss makes commit together here; if it throws,
    // endTransaction runs without setTransactionSuccessful and nothing is committed.
    __db.beginTransaction();
    try {
      super.saveProfitLoss(profitLoss);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllProfitLoss() {
    // Clears the report rows only. The ProfitLossData rows are removed by deleteAllProfitLossData,
    // so both calls are needed to empty the stored report.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProfitLoss.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProfitLoss.release(_stmt);
    }
  }

  @Override
  public void deleteAllProfitLossData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProfitLossData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProfitLossData.release(_stmt);
    }
  }

  @Override
  public ProfitLossCategory getProfitLoss() {
    final String _sql = "SELECT * FROM profitloss LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The report query and the data-set query run in one transaction, so both read the same state
    // of the two tables.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
        final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
        final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
        final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
        // Collects one empty list per distinct report id found in the cursor. With LIMIT 1 there
        // is at most one key, and a row with a NULL id adds none.
        final LongSparseArray<ArrayList<LabeledAmounts>> _collectionCategories = new LongSparseArray<ArrayList<LabeledAmounts>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
            ArrayList<LabeledAmounts> _tmpCategoriesCollection = _collectionCategories.get(_tmpKey);
            if (_tmpCategoriesCollection == null) {
              _tmpCategoriesCollection = new ArrayList<LabeledAmounts>();
              _collectionCategories.put(_tmpKey, _tmpCategoriesCollection);
            }
          }
        }
        // Rewinds to before the first row so the cursor can be read again after the data sets are
        // loaded.
        _cursor.moveToPosition(-1);
        // Must run before the result is built, because the lists later placed in the result are
        // the ones this call fills.
        __fetchRelationshipProfitLossDataAsLabeledAmounts(_collectionCategories);
        final ProfitLossCategory _result;
        // An empty profitloss table gives null, as Room does for a missing row.
        if(_cursor.moveToFirst()) {
          _result = new ProfitLossCategory();
          // ProfitLossCategory keeps no id, resolution or dates: those values are handed to its
          // no-op setters, as SpendingDao2 does for CategoryHolder.
          final Integer _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _result.touchInteger(_tmpId);
          _result.placeholderH(_cursor.getString(_cursorIndexOfResolution));
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfLabels);
          // A NULL labels column gives an empty list rather than passing null to the converter.
          _result.setLabels(_tmp == null ? new ArrayList<String>() : __stringListConverter.toStringList(_tmp));
          _result.placeholderG(_cursor.getString(_cursorIndexOfStartDate));
          _result.placeholderD(_cursor.getString(_cursorIndexOfEndDate));
          // The list for this id was filled by the relationship query; the fallback new list
          // covers an id that never got a map entry, so setCategories never receives null.
          ArrayList<LabeledAmounts> _tmpCategoriesCollection_1 = _collectionCategories.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpCategoriesCollection_1 == null) {
            _tmpCategoriesCollection_1 = new ArrayList<LabeledAmounts>();
          }
          _result.setCategories(_tmpCategoriesCollection_1);
        } else {
          _result = null;
        }
        // Marked successful only after the result is built, so an exception while mapping ends the
        // transaction without a commit.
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

  private void __fetchRelationshipProfitLossDataAsLabeledAmounts(final LongSparseArray<ArrayList<LabeledAmounts>> _map) {
    // With no report ids collected, no query is built at all.
    if (_map.isEmpty()) {
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`amounts`,`label`,`parent_id` FROM `ProfitLossData` WHERE `parent_id` IN (");
    final int _inputSize = _map.size();
    // One ? per key. For example, with a single report id 7 the SQL ends in IN (?) and 7 is bound
    // at index 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parent_id");
      // If the result has no parent_id column, no row can be matched to a report and the lists
      // stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfAmounts = CursorUtil.getColumnIndex(_cursor, "amounts");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndex(_cursor, "label");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // A row is added only to the list of the report it points to. The -1 checks skip any
          // column missing from the result instead of throwing.
          ArrayList<LabeledAmounts> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final LabeledAmounts _item_1;
            _item_1 = new LabeledAmounts();
            if (_cursorIndexOfId != -1) {
              _item_1.placeholderInt(_cursor.getInt(_cursorIndexOfId));
            }
            if (_cursorIndexOfAmounts != -1) {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfAmounts);
              _item_1.setAmounts(AmountListConverter.toAmountList(_tmp));
            }
            if (_cursorIndexOfLabel != -1) {
              _item_1.setLabel(_cursor.getString(_cursorIndexOfLabel));
            }
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  private String __fromStringList(final List<String> labels) {
    // A null labels list is stored as NULL instead of being passed to the converter.
    return labels == null ? null : __stringListConverter.fromStringList(labels);
  }
}
