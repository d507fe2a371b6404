/*
 * Maps Category rows to SQLite and reads them back as CategoryModel through one shared reader.
 * Every write follows the same pattern: begin a transaction, mark it successful, and end it in
 * finally so that a failure rolls back. Each query method binds its arguments into a pooled
 * RoomSQLiteQuery and passes it to __readCategoryModels, which closes the cursor and releases the
 * query. The accessed date goes through DateConverter in both directions, and the read methods
 * filter and order rows by parentid and accessed.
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

import com.evvivel.core_db.entities.converters.DateConverter;
import com.evvivel.core_db.entities.evolve.Category;
import com.evvivel.core_db.model.CategoryModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Room DAO for the expense Category table; rows are read as CategoryModel.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDaoImpl implements CategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfClearCategories;

  // One converter instance serves both the bind and the read of the accessed column.
  private final DateConverter __dateConverter = new DateConverter();

  public CategoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // These nine columns fix bind indexes 1 to 9; a conflicting row is replaced, not kept.
        return "INSERT OR REPLACE INTO `Category` (`category`,`is_editable`,`is_cogs`,`parentid`,`parent_name`,`accessed`,`id`,`updated`,`vis_state`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        if (value.getCategory() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCategory());
        }
        final int _tmp_b1;
        // Booleans are stored as 1 or 0.
        _tmp_b1 = value.isEditable() ? 1 : 0;
        stmt.bindLong(2, _tmp_b1);
        final Integer _tmp_b2;
        // isCogs may be null. Null is stored as NULL, otherwise as 1 or 0; the getter is called
        // once to test for null and again for the value.
        _tmp_b2 = value.isCogs() == null ? null : (value.isCogs() ? 1 : 0);
        if (_tmp_b2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_b2);
        }
        if (value.getParentid() == null) {
          stmt.bindNull(4);
        } else {
          // A root category stores NULL here, which is what findRoots and findRootsLimit select
          // on.
          stmt.bindLong(4, value.getParentid());
        }
        if (value.getParentName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParentName());
        }
        final Long _tmp_b5;
        // The date becomes a Long timestamp; if the converter returns null, NULL is stored.
        _tmp_b5 = __dateConverter.dateToTimestamp(value.getAccessed());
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
    // Same SQL as the statement below; deleteAll and clearCategories both empty the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Category";
        return _query;
      }
    };
    this.__preparedStmtOfClearCategories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Category";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final Category obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite gives the inserted row.
      final Long _result = __insertionAdapterOfCategory.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Category> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so either every category is stored or none is; the
      // ids follow the list order.
      final List<Long> _result = __insertionAdapterOfCategory.insertAndReturnIdsList(obj);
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
    __db.beginTransaction();
    try {
      // Runs the shared DELETE inside a transaction and returns the statement in finally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void clearCategories() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCategories.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearCategories.release(_stmt);
    }
  }

  @Override
  public Long upsertCategory(final Category category) {
    // The lookup and the insert run in one transaction, as @Transaction asks.
    __db.beginTransaction();
    try {
      // CategoryDao.DefaultImpls holds the body written in the CategoryDao interface; passing this
      // runs that body against this implementation.
      final Long _result = CategoryDao.DefaultImpls.upsertCategory(CategoryDaoImpl.this, category);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CategoryModel> getPage(final int limit, final int offset) {
    // With no ORDER BY, pages follow SQLite's row order; getPage(20, 40) skips 40 rows and returns
    // up to the next 20.
    final String _sql = "SELECT * FROM Category LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // limit is bound first and offset second, matching the order of the placeholders.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    return __readCategoryModels(_statement);
  }

  @Override
  public List<CategoryModel> findRecent() {
    // Only rows that have an accessed date, latest first, at most five.
    final String _sql = "SELECT * FROM Category WHERE accessed IS NOT NULL ORDER BY accessed DESC LIMIT 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __readCategoryModels(_statement);
  }

  @Override
  public List<CategoryModel> findRoots() {
    // Returns top-level categories. SQLite sorts NULL as the lowest value, so under DESC the roots
    // never accessed come last.
    final String _sql = "SELECT * FROM Category WHERE parentid IS NULL ORDER BY accessed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __readCategoryModels(_statement);
  }

  @Override
  public List<CategoryModel> findRootsLimit(final int limit) {
    // The opposite filter: only roots that were never accessed, up to limit, in no set order.
    final String _sql = "SELECT * FROM Category WHERE parentid IS NULL AND accessed IS NULL LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    return __readCategoryModels(_statement);
  }

  @Override
  public CategoryModel findByServerId(final int serverId) {
    // Reads the whole list of matches and returns its first element, or null when no id matches.
    final String _sql = "SELECT * FROM Category WHERE id = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serverId);
    final List<CategoryModel> _list = __readCategoryModels(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<CategoryModel> searchChildren(final int parentCategoryId, final String name) {
    // Matches a substring: name "foo" gives the pattern %foo%. SQLite's LIKE ignores ASCII case by
    // default, and % and _ in name act as wildcards. A null name makes the pattern NULL, so no row
    // matches.
    final String _sql = "SELECT * FROM Category WHERE parentid = (?) AND category LIKE '%' || ? || '%' ORDER BY accessed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentCategoryId);
    _argIndex = 2;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return __readCategoryModels(_statement);
  }

  @Override
  public List<CategoryModel> findChildren(final int parentCategoryId) {
    // Same order as findRoots: most recently accessed first, never accessed last.
    final String _sql = "SELECT * FROM Category WHERE parentid = (?) ORDER BY accessed DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentCategoryId);
    return __readCategoryModels(_statement);
  }

  @Override
  public List<CategoryModel> findAll() {
    final String _sql = "SELECT * FROM Category";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __readCategoryModels(_statement);
  }

  /**
   * Reads every row of the query as a CategoryModel; accessed is stored as epoch milliseconds.
   */
  private List<CategoryModel> __readCategoryModels(final RoomSQLiteQuery _statement) {
    // Every read method calls this with a freshly acquired query, and this method releases it, so
    // the query must not be reused after the call.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name; updated and vis_state are never read into the model.
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfIsCogs = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cogs");
      final int _cursorIndexOfIsEditable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_editable");
      final int _cursorIndexOfParentName = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_name");
      final int _cursorIndexOfAccessed = CursorUtil.getColumnIndexOrThrow(_cursor, "accessed");
      // The list is sized to the row count up front.
      final List<CategoryModel> _result = new ArrayList<CategoryModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryModel _item;
        final Integer _tmpServerId;
        // id and parentid keep NULL as a null Integer; a root row, with parentid NULL, yields a
        // null parent id.
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        }
        final Integer _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final boolean _tmpIsCogs;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCogs);
        // Any nonzero value reads as true, so the 1 written for true reads back as true.
        _tmpIsCogs = _tmp != 0;
        final boolean _tmpIsEditable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsEditable);
        _tmpIsEditable = _tmp_1 != 0;
        final String _tmpParentName;
        _tmpParentName = _cursor.getString(_cursorIndexOfParentName);
        final Date _tmpAccessed;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAccessed)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfAccessed);
        }
        _tmpAccessed = __dateConverter.timestampToDate(_tmp_2);
        // The argument order must match CategoryModel's constructor: id, parent id, name, is_cogs,
        // is_editable, parent name, accessed.
        _item = new CategoryModel(_tmpServerId,_tmpParentId,_tmpName,_tmpIsCogs,_tmpIsEditable,_tmpParentName,_tmpAccessed);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing in finally frees the cursor and returns the query even when reading
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
