/*
 * Stores tasks in the Task table through Room and reads them back as TaskModel objects. The
 * constructor prepares an upsert adapter that splits a task's rate into the rate_amount and
 * rate_code columns, plus shared delete statements for deleteByTaskId and deleteAll. The row
 * readers (findByName, findByTaskId and the two paged queries) share one column mapping. It turns
 * nullable integers, the billable flag, the updated timestamp and the rate amount into model
 * fields through the date and decimal converters. Every write runs in a transaction, and
 * insertFromService wraps the interface's default body in one.
 */
package com.evvivel.core_db.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvivel.core_db.entities.converters.BigDecimalConverter;
import com.evvivel.core_db.entities.converters.DateConverter;
import com.evvivel.core_db.entities.evolve.Amount;
import com.evvivel.core_db.entities.evolve.Service;
import com.evvivel.core_db.entities.evolve.Task;
import com.evvivel.core_db.model.TaskModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The database, the insert adapter, the two shared delete statements and the date converter are
 * held for the DAO's lifetime and shared by every call.
 */
@SuppressWarnings("unchecked")
public final class TaskDaoImpl implements TaskDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Task> insertionAdapter;

  /**
   * A SharedSQLiteStatement reuses one compiled statement across acquire calls while it is free,
   * so every caller must release it when done.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteByTaskIdStatement;

  private final DateConverter dateConverter = new DateConverter();

  public TaskDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Task>(database) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a task that matches an existing row's key (project_id with
        // taskid, as the delete statement below uses) replaces the stored row rather than failing.
        return "INSERT OR REPLACE INTO `Task` (`project_id`,`taskid`,`description`,`billable`,`name`,`business_id`,`updated`,`vis_state`,`rate_amount`,`rate_code`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        stmt.bindLong(1, value.getProjectId());
        stmt.bindLong(2, value.getTaskid());
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        // billable is a nullable Boolean stored as an integer: true binds 1, false binds 0 and
        // null binds SQL NULL. The readers below turn 0 into false and any other number into true.
        final Integer _tmp;
        if (value.getBillable() == null) {
          _tmp = null;
        } else {
          _tmp = value.getBillable() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        // A missing business id is stored as NULL rather than 0, so readers can tell the two
        // apart.
        if (value.getBusinessId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getBusinessId());
        }
        if (value.getUpdated() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUpdated());
        }
        if (value.getVisState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVisState());
        }
        // The rate is an Amount spread over two columns. A null rate writes NULL to both; a
        // present rate converts its amount to text and binds each part separately.
        final Amount _tmpRate = value.getRate();
        if (_tmpRate != null) {
          // The amount is stored as text from BigDecimalConverter and read back with fromString,
          // so these two calls must keep the same text format.
          final String _tmpAmount = com.evvivel.core_db.entities.converters.BigDecimalConverter.toBigDecimal(_tmpRate.getAmount());
          if (_tmpAmount == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpAmount);
          }
          if (_tmpRate.getCode() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpRate.getCode());
          }
        } else {
          stmt.bindNull(9);
          stmt.bindNull(10);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<Task>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Task` WHERE `project_id` = ? AND `taskid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        stmt.bindLong(1, value.getProjectId());
        stmt.bindLong(2, value.getTaskid());
      }
    };
    // Both shared statements compile their SQL only when first acquired.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Has no condition, so every row in the table is removed.
        final String _query = "DELETE FROM task";
        return _query;
      }
    };
    this.deleteByTaskIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Matches on taskid alone, so rows with that taskid are removed under every project.
        final String _query = "DELETE FROM task WHERE taskid = ?";
        return _query;
      }
    };
  }

  @Override
  public Long insert(Task task) {
    // Refuses to run inside a suspending transaction. The row commits only if
    // setTransactionSuccessful runs; if the insert throws, endTransaction rolls it back. The
    // result is the new row id.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      Long _result = insertionAdapter.insertAndReturnId(task);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(List<? extends Task> tasks) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All tasks share one transaction, so a failure on one element rolls back the whole list;
      // ids come back in input order.
      List<Long> _result = insertionAdapter.insertAndReturnIdsList(tasks);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public TaskModel findByName(String name) {
    final String _sql = "SELECT * FROM task WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds SQL NULL. Because name = NULL is never true in SQL, findByName(null)
    // returns null even when tasks without a name exist.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // Runs synchronously on the calling thread.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfTaskid = CursorUtil.getColumnIndexOrThrow(_cursor, "taskid");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "billable");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBusinessId = CursorUtil.getColumnIndexOrThrow(_cursor, "business_id");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      // rate_code is not looked up, so the returned model carries only the rate's amount.
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_amount");
      final TaskModel _result;
      // Only the first matching row becomes a model; with no match the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new TaskModel();
        final Integer _tmpIntegerValue;
        // Each nullable integer column is checked with isNull first, so a NULL cell becomes null
        // instead of a number read from an empty cell.
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpIntegerValue = null;
        } else {
          _tmpIntegerValue = _cursor.getInt(_cursorIndexOfProjectId);
        }
        // The model receives project_id through setIntegerValue and business_id through
        // setLongValue; every reader in this class uses the same pairing.
        _result.setIntegerValue(_tmpIntegerValue);
        final Integer _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskid)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskid);
        }
        _result.setTaskId(_tmpTaskId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final Boolean _tmpBooleanValue;
        final Integer _tmp;
        // Example: a stored 1 or 5 gives true, 0 gives false, and NULL gives null.
        if (_cursor.isNull(_cursorIndexOfBillable)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBillable);
        }
        if (_tmp == null) {
          _tmpBooleanValue = null;
        } else {
          _tmpBooleanValue = _tmp != 0;
        }
        _result.setBooleanValue(_tmpBooleanValue);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Long _tmpLongValue;
        if (_cursor.isNull(_cursorIndexOfBusinessId)) {
          _tmpLongValue = null;
        } else {
          _tmpLongValue = _cursor.getLong(_cursorIndexOfBusinessId);
        }
        _result.setLongValue(_tmpLongValue);
        final Date _tmpDateValue;
        final Long _tmp_1;
        // updated is read as a number and turned into a Date by the converter; a NULL cell passes
        // null to timestampToDate.
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
        }
        _tmpDateValue = dateConverter.timestampToDate(_tmp_1);
        _result.setDateValue(_tmpDateValue);
        final BigDecimal _tmpDecimalValue;
        final String _tmp_2;
        // getString returns null for a NULL amount, and that null is passed straight to
        // fromString.
        _tmp_2 = _cursor.getString(_cursorIndexOfAmount);
        _tmpDecimalValue = com.evvivel.core_db.entities.converters.BigDecimalConverter.fromString(_tmp_2);
        _result.setDecimalValue(_tmpDecimalValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TaskModel> getPage(int limit, int offset) {
    // There is no ORDER BY, so which rows a page holds depends on SQLite's scan order. For
    // example, getPage(20, 40) skips 40 rows and returns up to the next 20.
    final String _sql = "SELECT * FROM task LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfTaskid = CursorUtil.getColumnIndexOrThrow(_cursor, "taskid");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "billable");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBusinessId = CursorUtil.getColumnIndexOrThrow(_cursor, "business_id");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_amount");
      // The list is presized from the cursor's row count, so adding items never has to grow it.
      final List<TaskModel> _result = new ArrayList<TaskModel>(_cursor.getCount());
      // moveToNext starts before the first row, so an empty result skips the loop and returns an
      // empty list, never null.
      while(_cursor.moveToNext()) {
        final TaskModel _item;
        _item = new TaskModel();
        final Integer _tmpIntegerValue;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpIntegerValue = null;
        } else {
          _tmpIntegerValue = _cursor.getInt(_cursorIndexOfProjectId);
        }
        _item.setIntegerValue(_tmpIntegerValue);
        final Integer _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskid)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskid);
        }
        _item.setTaskId(_tmpTaskId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Boolean _tmpBooleanValue;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBillable)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBillable);
        }
        if (_tmp == null) {
          _tmpBooleanValue = null;
        } else {
          _tmpBooleanValue = _tmp != 0;
        }
        _item.setBooleanValue(_tmpBooleanValue);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final Long _tmpLongValue;
        if (_cursor.isNull(_cursorIndexOfBusinessId)) {
          _tmpLongValue = null;
        } else {
          _tmpLongValue = _cursor.getLong(_cursorIndexOfBusinessId);
        }
        _item.setLongValue(_tmpLongValue);
        final Date _tmpDateValue;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
        }
        _tmpDateValue = dateConverter.timestampToDate(_tmp_1);
        _item.setDateValue(_tmpDateValue);
        final BigDecimal _tmpDecimalValue;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAmount);
        _tmpDecimalValue = com.evvivel.core_db.entities.converters.BigDecimalConverter.fromString(_tmp_2);
        _item.setDecimalValue(_tmpDecimalValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TaskModel findByTaskId(int id) {
    // Only taskid is matched. If several projects hold the same taskid, only the first row the
    // cursor yields is returned; with no row the result is null.
    final String _sql = "SELECT * FROM task WHERE taskid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfTaskid = CursorUtil.getColumnIndexOrThrow(_cursor, "taskid");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "billable");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBusinessId = CursorUtil.getColumnIndexOrThrow(_cursor, "business_id");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_amount");
      final TaskModel _result;
      if(_cursor.moveToFirst()) {
        _result = new TaskModel();
        final Integer _tmpIntegerValue;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpIntegerValue = null;
        } else {
          _tmpIntegerValue = _cursor.getInt(_cursorIndexOfProjectId);
        }
        _result.setIntegerValue(_tmpIntegerValue);
        final Integer _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskid)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskid);
        }
        _result.setTaskId(_tmpTaskId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final Boolean _tmpBooleanValue;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBillable)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBillable);
        }
        if (_tmp == null) {
          _tmpBooleanValue = null;
        } else {
          _tmpBooleanValue = _tmp != 0;
        }
        _result.setBooleanValue(_tmpBooleanValue);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Long _tmpLongValue;
        if (_cursor.isNull(_cursorIndexOfBusinessId)) {
          _tmpLongValue = null;
        } else {
          _tmpLongValue = _cursor.getLong(_cursorIndexOfBusinessId);
        }
        _result.setLongValue(_tmpLongValue);
        final Date _tmpDateValue;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
        }
        _tmpDateValue = dateConverter.timestampToDate(_tmp_1);
        _result.setDateValue(_tmpDateValue);
        final BigDecimal _tmpDecimalValue;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAmount);
        _tmpDecimalValue = com.evvivel.core_db.entities.converters.BigDecimalConverter.fromString(_tmp_2);
        _result.setDecimalValue(_tmpDecimalValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertFromService(Service service) {
    // The default body from TaskDao runs inside this transaction. Writes it makes through this DAO
    // commit together, or are rolled back if it throws before setTransactionSuccessful.
    database.beginTransaction();
    try {
      TaskDao.DefaultImpls.insertFromService(this, service);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int getCount() {
    // COUNT() over the whole table yields exactly one row; the 0 fallback covers a cursor that has
    // no row.
    final String _sql = "SELECT COUNT() FROM task";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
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
  public List<TaskModel> findByProjectPage(int pid, int limit, int skip) {
    // The newest updated values come first; for example, findByProjectPage(7, 10, 10) returns the
    // second group of ten tasks of project 7. Rows with equal updated values have no fixed order,
    // so they may move between pages.
    final String _sql = "SELECT * FROM task WHERE project_id = ? ORDER BY updated DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Values are bound in placeholder order: pid, then limit, then skip.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, skip);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfTaskid = CursorUtil.getColumnIndexOrThrow(_cursor, "taskid");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "billable");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBusinessId = CursorUtil.getColumnIndexOrThrow(_cursor, "business_id");
      final int _cursorIndexOfUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "updated");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "rate_amount");
      final List<TaskModel> _result = new ArrayList<TaskModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskModel _item;
        _item = new TaskModel();
        final Integer _tmpIntegerValue;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpIntegerValue = null;
        } else {
          _tmpIntegerValue = _cursor.getInt(_cursorIndexOfProjectId);
        }
        _item.setIntegerValue(_tmpIntegerValue);
        final Integer _tmpTaskId;
        if (_cursor.isNull(_cursorIndexOfTaskid)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskid);
        }
        _item.setTaskId(_tmpTaskId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Boolean _tmpBooleanValue;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfBillable)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfBillable);
        }
        if (_tmp == null) {
          _tmpBooleanValue = null;
        } else {
          _tmpBooleanValue = _tmp != 0;
        }
        _item.setBooleanValue(_tmpBooleanValue);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final Long _tmpLongValue;
        if (_cursor.isNull(_cursorIndexOfBusinessId)) {
          _tmpLongValue = null;
        } else {
          _tmpLongValue = _cursor.getLong(_cursorIndexOfBusinessId);
        }
        _item.setLongValue(_tmpLongValue);
        final Date _tmpDateValue;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUpdated)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfUpdated);
        }
        _tmpDateValue = dateConverter.timestampToDate(_tmp_1);
        _item.setDateValue(_tmpDateValue);
        final BigDecimal _tmpDecimalValue;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfAmount);
        _tmpDecimalValue = com.evvivel.core_db.entities.converters.BigDecimalConverter.fromString(_tmp_2);
        _item.setDecimalValue(_tmpDecimalValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByTaskId(int id) {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts. It is released in
    // finally after endTransaction, so the next caller gets it back even if the delete throws.
    final SupportSQLiteStatement _stmt = deleteByTaskIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    database.beginTransaction();
    try {
      // The affected-row count is ignored, so deleting an id that does not exist completes without
      // error.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByTaskIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Like the other writes, this refuses to run inside a suspending transaction before touching
    // the database.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      // Every task is removed in one statement inside one transaction, and the count of removed
      // rows is discarded.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }
}
