/*
 * Persists Item entities and reads them back in pages through Room. The insertion adapter flattens
 * an Item, including its nested unit-cost Amount, into the thirteen columns of an INSERT OR
 * REPLACE, converting quantity and amount to strings through BigDecimalConverter and the billable
 * flag to 1 or 0. getCount and getItemsPage work as a pair for paging: the count bounds the
 * offsets, and each page is mapped into ItemModel objects rather than Item. Each write runs in its
 * own transaction, while the reads go straight through DBUtil.query.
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
import com.evvivel.core_db.entities.converters.StringToFormatWithoutTimeZoneDateConverter;
import com.evvivel.core_db.entities.evolve.Amount;
import com.evvivel.core_db.entities.evolve.Item;
import com.evvivel.core_db.model.ItemModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the Item table; pages are read as ItemModel sorted by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ItemDaoImpl implements ItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Item> __insertionAdapterOfItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  // One converter instance, created with the DAO, turns the stored updated string into the value
  // ItemModel.setUpdated takes; only getItemsPage uses it.
  private final StringToFormatWithoutTimeZoneDateConverter __stringToFormatWithoutTimeZoneDateConverter = new StringToFormatWithoutTimeZoneDateConverter();

  public ItemDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItem = new EntityInsertionAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Item` (`objectid`,`tax1`,`tax2`,`accounting_systemid`,`name`,`description`,`type`,`qty`,`updated`,`vis_state`,`billable`,`unit_cost_amount`,`unit_cost_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        // Placeholders follow the column order in createQuery: 1 is objectid, 2 and 3 are the two
        // tax ids, 4 is accounting_systemid from getAccountId, then come name, description, type,
        // qty, updated, vis_state, billable, unit_cost_amount and unit_cost_code.
        if (value.getObjectid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getObjectid());
        }
        if (value.getTaxId1() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTaxId1());
        }
        if (value.getTaxId2() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTaxId2());
        }
        if (value.getAccountId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAccountId());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        final String _tmp_b7;
        // The quantity is converted to a string before binding; if the converter returns null, the
        // qty column is written as NULL.
        _tmp_b7 = BigDecimalConverter.toBigDecimal(value.getQty());
        if (_tmp_b7 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_b7);
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpdated());
        }
        if (value.getVisState() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getVisState());
        }
        final Integer _tmp_b10;
        // A Boolean is stored as an integer: true binds 1, false binds 0, and a null billable
        // stays NULL rather than defaulting to false.
        _tmp_b10 = value.getBillable() == null ? null : (value.getBillable() ? 1 : 0);
        if (_tmp_b10 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_b10);
        }
        // unit_cost_amount and unit_cost_code both come from the nested Amount. When the Item has
        // no unit cost at all, both columns are bound NULL, so every placeholder is bound for
        // every row.
        final Amount _tmpUnitCost = value.getUnitCost();
        if(_tmpUnitCost != null) {
          final String _tmp_1;
          _tmp_1 = BigDecimalConverter.toBigDecimal(_tmpUnitCost.getAmount());
          if (_tmp_1 == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmp_1);
          }
          if (_tmpUnitCost.getCode() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpUnitCost.getCode());
          }
        } else {
          stmt.bindNull(12);
          stmt.bindNull(13);
        }
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM item";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final Item obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite row id of the written row, inside a transaction that
      // rolls back if binding or executing throws.
      final Long _result = __insertionAdapterOfItem.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Item> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are written in one transaction, so a failure on any element leaves none of the
      // list stored; ids come back in input order.
      final List<Long> _result = __insertionAdapterOfItem.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllItems() {
    __db.assertNotSuspendingTransaction();
    // The shared DELETE is acquired outside the transaction and released in finally after
    // endTransaction, so it goes back to the pool even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItems.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllItems.release(_stmt);
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT() FROM item";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT() over a table always yields exactly one row, so the else branch is only a fallback
      // that returns 0; an empty table gives 0 through the first branch.
      if(_cursor.moveToFirst()) {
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
  public List<ItemModel> getItemsPage(final int limit, final int offset) {
    // Rows are sorted by name before LIMIT and OFFSET apply, so consecutive offsets walk the table
    // in name order. For example, limit 20 and offset 40 return the 41st through 60th items by
    // name. In SQLite a negative limit removes the upper bound.
    final String _sql = "SELECT * FROM item ORDER BY name ASC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // ItemModel's setters write the fields named in their bodies: setDescription fills name,
      // setCode description, setTotal the unit cost, setTax the quantity, setStatusId tax1 and
      // setNumber tax2.
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectid");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_cost_amount");
      final int _cursorIndexOfUnitCostCode = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_cost_code");
      final int _cursorIndexOfTax = CursorUtil.getColumnIndexOrThrow(_cursor, "qty");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfStatusId = CursorUtil.getColumnIndexOrThrow(_cursor, "tax1");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "tax2");
      final List<ItemModel> _result = new ArrayList<ItemModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ItemModel _item;
        _item = new ItemModel();
        final Integer _tmpObjectId;
        // objectid, tax1 and tax2 are checked with isNull first because getInt cannot report NULL;
        // a NULL column stays null in the model.
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _cursor.getInt(_cursorIndexOfObjectId);
        }
        _item.setObjectId(_tmpObjectId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final BigDecimal _tmpTotal;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTotal);
        // The stored unit cost text is handed to BigDecimalConverter.fromString, and qty below
        // goes the same way.
        _tmpTotal = BigDecimalConverter.fromString(_tmp);
        _item.setTotal(_tmpTotal);
        final String _tmpUnitCostCode;
        _tmpUnitCostCode = _cursor.getString(_cursorIndexOfUnitCostCode);
        _item.setUnitCostCode(_tmpUnitCostCode);
        final BigDecimal _tmpTax;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTax);
        _tmpTax = BigDecimalConverter.fromString(_tmp_1);
        _item.setTax(_tmpTax);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfUpdated);
        // The updated text goes through the shared date converter before setUpdated. The columns
        // accounting_systemid, vis_state and billable are selected but never read into the model.
        _item.setUpdated(__stringToFormatWithoutTimeZoneDateConverter.stringToDate(_tmp_2));
        final Integer _tmpStatusId;
        if (_cursor.isNull(_cursorIndexOfStatusId)) {
          _tmpStatusId = null;
        } else {
          _tmpStatusId = _cursor.getInt(_cursorIndexOfStatusId);
        }
        _item.setStatusId(_tmpStatusId);
        final Integer _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        }
        _item.setNumber(_tmpNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
