/*
 * Persists TransitionEvent values in the transitions table and reads the most recent one back
 * through Room. Two insertion adapters bind the same five columns in the same order and differ
 * only in how they handle clashes. insertTransitions uses the ignoring adapter and reports row
 * ids, while insertTransitionEvents uses the replacing adapter and reports nothing. Activity and
 * transition types pass through two converter instances held in fields, which both binders and the
 * read path share, so the stored text and the parsing always use the same mapping. Each write runs
 * in its own transaction, and every pooled statement or query is released in a finally block.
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

import com.evvivel.core_db.entities.converters.ActivityTypeConverter;
import com.evvivel.core_db.entities.converters.TransitionTypeConverter;
import com.evvivel.core_db.model.TransitionEvent;
import com.evvivel.core_db.model.TransitionType;
import com.evvivel.core_db.model.TransportationMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the transitions table; enums are stored by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TransitionEventDaoImpl implements TransitionEventDao {
  private final RoomDatabase __db;

  // Used by insertTransitions: a row that clashes with a stored row is skipped, and the stored row
  // is kept.
  private final EntityInsertionAdapter<TransitionEvent> __insertionAdapterOfTransitionEvent;

  // Used by insertTransitionEvents: a row that clashes with a stored row replaces it.
  private final EntityInsertionAdapter<TransitionEvent> __insertionAdapterOfTransitionEvent_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllTransitions;

  // One instance, shared by both binders and getLatestTransition, that turns a TransportationMode
  // into the activityType text and back again.
  private final ActivityTypeConverter __activityTypeConverter = new ActivityTypeConverter();

  private final TransitionTypeConverter __transitionTypeConverter = new TransitionTypeConverter();

  public TransitionEventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransitionEvent = new EntityInsertionAdapter<TransitionEvent>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 5 match the binds below. The replacing adapter repeats the same order,
        // so both must change together.
        return "INSERT OR IGNORE INTO `transitions` (`id`,`activityType`,`transitionType`,`elapsedRealTimeNanos`,`eventTimeMillis`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransitionEvent value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final String _tmp_b1;
        // The activity type is stored as the text the converter returns, and a null result is
        // bound as NULL.
        _tmp_b1 = __activityTypeConverter.activityTypeToString(value.getActivityType());
        if (_tmp_b1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_b1);
        }
        final String _tmp_b2;
        _tmp_b2 = __transitionTypeConverter.transitionTypeToString(value.getTransitionType());
        if (_tmp_b2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_b2);
        }
        // Both timestamps are primitive longs, so they are always bound and never NULL.
        stmt.bindLong(4, value.getElapsedRealTimeNanos());
        stmt.bindLong(5, value.getEventTimeMillis());
      }
    };
    this.__insertionAdapterOfTransitionEvent_1 = new EntityInsertionAdapter<TransitionEvent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `transitions` (`id`,`activityType`,`transitionType`,`elapsedRealTimeNanos`,`eventTimeMillis`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransitionEvent value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final String _tmp_b1;
        _tmp_b1 = __activityTypeConverter.activityTypeToString(value.getActivityType());
        if (_tmp_b1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_b1);
        }
        final String _tmp_b2;
        _tmp_b2 = __transitionTypeConverter.transitionTypeToString(value.getTransitionType());
        if (_tmp_b2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_b2);
        }
        stmt.bindLong(4, value.getElapsedRealTimeNanos());
        stmt.bindLong(5, value.getEventTimeMillis());
      }
    };
    this.__preparedStmtOfDeleteAllTransitions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM transitions";
        return _query;
      }
    };
  }

  @Override
  public long[] insertTransitions(final TransitionEvent... transitions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfTransitionEvent.insertAndReturnIdsArray(transitions);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes all events in one transaction and replaces rows they clash with; if any insert throws,
  // none of them is kept.
  @Override
  public void insertTransitionEvents(final List<TransitionEvent> transitions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTransitionEvent_1.insert(transitions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows removed, for example 3 when three events were stored and 0 on an
  // empty table.
  @Override
  public int deleteAllTransitions() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTransitions.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllTransitions.release(_stmt);
    }
  }

  // Returns a list with at most one event: the one with the largest eventTimeMillis, or an empty
  // list when the table is empty. Only eventTimeMillis is used for ordering, so equal times are
  // not split by any other column.
  @Override
  public List<TransitionEvent> getLatestTransition() {
    final String _sql = "SELECT * FROM transitions ORDER BY eventTimeMillis DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfActivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "activityType");
      final int _cursorIndexOfTransitionType = CursorUtil.getColumnIndexOrThrow(_cursor, "transitionType");
      final int _cursorIndexOfElapsedRealTimeNanos = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedRealTimeNanos");
      final int _cursorIndexOfEventTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "eventTimeMillis");
      final List<TransitionEvent> _result = new ArrayList<TransitionEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TransitionEvent _item;
        final Long _tmpId;
        // id is nullable, so a NULL value is kept as a null Long rather than read as a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final TransportationMode _tmpActivityType;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfActivityType);
        // Stored text is turned back into enums by the same converter instances used when binding.
        _tmpActivityType = __activityTypeConverter.stringToActivityType(_tmp);
        final TransitionType _tmpTransitionType;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTransitionType);
        _tmpTransitionType = __transitionTypeConverter.stringToTransitionType(_tmp_1);
        final long _tmpElapsedRealTimeNanos;
        _tmpElapsedRealTimeNanos = _cursor.getLong(_cursorIndexOfElapsedRealTimeNanos);
        final long _tmpEventTimeMillis;
        _tmpEventTimeMillis = _cursor.getLong(_cursorIndexOfEventTimeMillis);
        _item = new TransitionEvent(_tmpId,_tmpActivityType,_tmpTransitionType,_tmpElapsedRealTimeNanos,_tmpEventTimeMillis);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if a converter throws while mapping.
      _cursor.close();
      _statement.release();
    }
  }
}
