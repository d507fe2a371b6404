/*
 * Persists Project rows and reads them back as ProjectModel through the Room database passed to
 * the constructor. The constructor builds one insertion adapter and two reusable delete
 * statements. Every query method acquires a RoomSQLiteQuery, binds its arguments by position and
 * hands it to __readProjectModels, which runs the query, maps each row, then closes the cursor and
 * releases the query. Writes run inside a transaction that is marked successful only after the
 * statement returns, so an exception leaves the change uncommitted. Booleans are stored as 1 or 0,
 * service ids as one string from IntegerListConverter and rate as a string from
 * BigDecimalConverter.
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
import com.evvivel.core_db.entities.converters.IntegerListConverter;
import com.evvivel.core_db.entities.evolve.Project;
import com.evvivel.core_db.model.ProjectModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the Project table; rows are read as ProjectModel.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProjectDao2 extends ProjectDao {
  // Database handle shared by the adapter and both statements; every transaction below begins and
  // ends on it.
  private final RoomDatabase __db;

  // Adapter built on INSERT OR REPLACE, so a row that clashes with an existing unique key replaces
  // the stored row instead of failing.
  private final EntityInsertionAdapter<Project> __insertionAdapterOfProject;

  // Reusable compiled statement: acquire() lends it out, and deleteById returns it with release()
  // in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // One converter instance is used both to write service_ids in bind() and to read the column
  // back, so both directions use the same string format.
  private final IntegerListConverter __integerListConverter = new IntegerListConverter();

  public ProjectDao2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProject = new EntityInsertionAdapter<Project>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes in bind(): 1 is due_date, 6 sample, 10
        // service_ids, 12 rate, 13 id and 15 vis_state.
        return "INSERT OR REPLACE INTO `Project` (`due_date`,`description`,`title`,`created_at`,`updated_at`,`sample`,`client_id`,`active`,`project_type`,`service_ids`,`internal`,`rate`,`id`,`updated`,`vis_state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Project value) {
        // Null getters are bound as SQL NULL rather than skipped, so each of the 15 placeholders
        // gets a value for every entity.
        if (value.getDueDate() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDueDate());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdatedAt());
        }
        final int _tmp_b5;
        // sample and active are primitive booleans stored as integers; a true sample binds 1 at
        // index 6, and a false one binds 0.
        _tmp_b5 = value.getSample() ? 1 : 0;
        stmt.bindLong(6, _tmp_b5);
        if (value.getClientId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getClientId());
        }
        final int _tmp_b7;
        _tmp_b7 = value.getActive() ? 1 : 0;
        stmt.bindLong(8, _tmp_b7);
        if (value.getProjectType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProjectType());
        }
        final String _tmp_b9;
        // The converter turns the id list into a single string; if it returns null, the column
        // gets NULL.
        _tmp_b9 = __integerListConverter.fromIntegerArrayList(value.getServiceIds());
        if (_tmp_b9 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_b9);
        }
        final Integer _tmp_b10;
        // internal is a nullable Boolean, so it is stored in three states: null binds NULL, true
        // binds 1 and false binds 0.
        _tmp_b10 = value.getInternal() == null ? null : (value.getInternal() ? 1 : 0);
        if (_tmp_b10 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_b10);
        }
        final String _tmp_b11;
        // BigDecimalConverter.toBigDecimal yields a String here, which is bound as text;
        // __readProjectModels parses it back with fromString.
        _tmp_b11 = BigDecimalConverter.toBigDecimal(value.getRate());
        if (_tmp_b11 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_b11);
        }
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getId());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUpdated());
        }
        if (value.getVisState() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getVisState());
        }
      }
    };
    // The id is bound as an integer by deleteById before each run.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM project WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM project";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final Project obj) {
    // Room throws here when this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the inserted or replacing row.
      final Long _result = __insertionAdapterOfProject.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends Project> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so either every row commits or none does; the ids
      // come back in the same order as the input.
      final List<Long> _result = __insertionAdapterOfProject.insertAndReturnIdsList(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertWithServiceIds(final Project project) {
    // Wraps the superclass implementation so that everything it writes commits together or is
    // rolled back together.
    __db.beginTransaction();
    try {
      super.insertWithServiceIds(project);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ProjectModel findByTitle(final String name) {
    // With "=", a null name bound as NULL matches no row. When several rows share a title, only
    // the first one the query returns is kept.
    final String _sql = "SELECT * FROM project WHERE title = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    final List<ProjectModel> _list = __readProjectModels(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<ProjectModel> findAllByTitle(final String name) {
    // IS instead of "=" lets a null name match rows whose title is NULL; results run from the
    // oldest updated_at to the newest.
    final String _sql = "SELECT * FROM project WHERE title IS ? ORDER BY updated_at";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    return __readProjectModels(_statement);
  }

  @Override
  public ProjectModel findById(final int projectId) {
    final String _sql = "SELECT * FROM project WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // projectId is bound as an integer; a null return means no row matched.
    _statement.bindLong(_argIndex, projectId);
    final List<ProjectModel> _list = __readProjectModels(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<ProjectModel> findInternalPage(final int limit, final int offset) {
    // Only rows with internal = 1, newest updated_at first. For example, limit 20 with offset 40
    // returns the third page of 20.
    final String _sql = "SELECT * FROM project WHERE internal = 1  ORDER BY updated_at DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    return __readProjectModels(_statement);
  }

  @Override
  public List<ProjectModel> getPage(final int limit, final int offset) {
    // Same paging as findInternalPage but over every project.
    final String _sql = "SELECT * FROM project  ORDER BY updated_at DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    return __readProjectModels(_statement);
  }

  @Override
  public List<ProjectModel> findByClientPage(final int clientId, final int limit, final int offset) {
    // Projects with no client are included with the client's own rows: clientId 7 returns rows
    // where client_id is 7 and rows where it is NULL, newest first.
    final String _sql = "SELECT * FROM project WHERE client_id = ? OR client_id IS NULL\n         ORDER BY updated_at DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, clientId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    return __readProjectModels(_statement);
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM project";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always produces one row, so the 0 branch only covers an empty cursor.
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
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally after
    // endTransaction, so it goes back to the pool even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Removes every project row; an already empty table is not an error.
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

  /**
   * Reads every row of the query as a ProjectModel; service_ids is stored as one string.
   */
  private List<ProjectModel> __readProjectModels(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow makes a query without any of these eight columns fail here instead
      // of reading a wrong index; other columns such as due_date are not mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
      final int _cursorIndexOfInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "internal");
      final int _cursorIndexOfProjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "project_type");
      final int _cursorIndexOfServiceIds = CursorUtil.getColumnIndexOrThrow(_cursor, "service_ids");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      // Capacity is sized to the row count so the list does not grow while it fills.
      final List<ProjectModel> _result = new ArrayList<ProjectModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProjectModel _item;
        final Integer _tmpId;
        // id and client_id are read as nullable Integer, so a NULL column stays null rather than
        // becoming 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        final boolean _tmpInternal;
        final int _tmp;
        // getInt reads a NULL internal as 0, so it maps to false; any non-zero value maps to true.
        _tmp = _cursor.getInt(_cursorIndexOfInternal);
        _tmpInternal = _tmp != 0;
        final String _tmpProjectType;
        _tmpProjectType = _cursor.getString(_cursorIndexOfProjectType);
        final List<Integer> _tmpServiceIds;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfServiceIds);
        // The stored string goes back through the same converter that wrote it in bind().
        _tmpServiceIds = __integerListConverter.toIntegerList(_tmp_1);
        final BigDecimal _tmpRate;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfRate);
        _tmpRate = BigDecimalConverter.fromString(_tmp_2);
        _item = new ProjectModel(_tmpId,_tmpTitle,_tmpDescription,_tmpClientId,_tmpInternal,_tmpProjectType,_tmpServiceIds,_tmpRate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in every case, including when a column is
      // missing.
      _cursor.close();
      _statement.release();
    }
  }
}
