/*
 * Saves and reads yearly summary reports in the summaryReport table through Room. The constructor
 * prepares one upsert adapter whose bind step turns the per-category distance list into column
 * text with the shared converter; insert, insertAll and insertReport each run that adapter inside
 * their own transaction. findByYear and observeByYear select the row for one year and rebuild a
 * SummaryReport with the same converter. The first reads once on the calling thread; the second
 * returns LiveData that queries again when the table changes. saveReport runs the body
 * SummaryReportDao supplies, handing it this DAO.
 */
package com.evvivel.core_db.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvivel.core_db.entities.converters.SummaryDistanceWithCategoryConverter;
import com.evvivel.core_db.entities.enzo.SummaryReport;
import com.evvivel.core_db.entities.enzo.TotalDistanceByCategory;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every call shares the database, the insert adapter and the converter, and each query acquires
 * and frees its own statement.
 */
@SuppressWarnings("unchecked")
public final class SummaryReportDaoImpl implements SummaryReportDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<SummaryReport> insertionAdapter;

  /**
   * One converter instance works in both directions: bind writes the category list as text and
   * both queries parse that text back, so the two conversions must stay in step.
   */
  private final SummaryDistanceWithCategoryConverter summaryDistanceConverter = new SummaryDistanceWithCategoryConverter();

  public SummaryReportDaoImpl(RoomDatabase database) {
    this.database = database;
    // With INSERT OR REPLACE, a report that collides with an existing row on a unique key such as
    // year replaces that row instead of raising a constraint error.
    this.insertionAdapter = new EntityInsertionAdapter<SummaryReport>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `summaryReport` (`year`,`distanceUnit`,`totalDistancesByCategory`,`potentialDeduction`,`businessDistance`,`personalDistance`,`uncategorizedDistance`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SummaryReport value) {
        // The seven bind positions match the column list in the query above one for one; moving a
        // column in one place without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getYear());
        // bindString rejects null, so a null unit, and below a null converted list, go through
        // bindNull and are stored as SQL NULL.
        if (value.getDistanceUnit() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDistanceUnit());
        }
        final String _tmp = summaryDistanceConverter.totalDistanceListToString(value.getTotalDistancesByCategory());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // The four distance figures are floats on the entity; they are bound as doubles and read
        // back with getFloat, so they keep float precision.
        stmt.bindDouble(4, value.getPotentialDeduction());
        stmt.bindDouble(5, value.getBusinessDistance());
        stmt.bindDouble(6, value.getPersonalDistance());
        stmt.bindDouble(7, value.getUncategorizedDistance());
      }
    };
    new EntityDeletionOrUpdateAdapter<SummaryReport>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `summaryReport` WHERE `year` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SummaryReport value) {
        stmt.bindLong(1, value.getYear());
      }
    };
  }

  @Override
  public void saveReport(SummaryReport report) {
    // Delegates to the default body declared on SummaryReportDao, passing this instance as the DAO
    // it works on.
    SummaryReportDao.DefaultImpls.saveReport(this, report);
  }

  @Override
  public Long insert(final SummaryReport obj) {
    // Refuses to run inside a suspending transaction, then opens its own. The row commits only if
    // setTransactionSuccessful is reached; if the insert throws, endTransaction rolls it back.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The result is the SQLite row id of the written row.
      final Long _result = insertionAdapter.insertAndReturnId(obj);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<? extends SummaryReport> obj) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Ids come back in list order. Because the whole batch shares one transaction, a failure on
      // any element leaves none of the list written.
      final List<Long> _result = insertionAdapter.insertAndReturnIdsList(obj);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<SummaryReport> observeByYear(int year) {
    final String _sql = "SELECT * FROM summaryReport WHERE year == ?";
    // Unlike findByYear, this method does not release the statement after the query. The LiveData
    // calls call again on every table change and needs the bound statement each time, so release
    // waits until the callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, year);
    // Watching summaryReport makes the callable run again after any write to that table, including
    // writes to rows for other years. The false argument means the query is not wrapped in a
    // transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"summaryReport"}, false, new Callable<SummaryReport>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public SummaryReport call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceUnit");
          final int _cursorIndexOfTotalDistancesByCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDistancesByCategory");
          final int _cursorIndexOfPotentialDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "potentialDeduction");
          final int _cursorIndexOfBusinessDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "businessDistance");
          final int _cursorIndexOfPersonalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "personalDistance");
          final int _cursorIndexOfUncategorizedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "uncategorizedDistance");
          final SummaryReport _result;
          // Only the first matching row is used; when no row exists for the year the result is
          // null, and LiveData observers receive null.
          if(_cursor.moveToFirst()) {
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final String _tmpDistanceUnit;
            _tmpDistanceUnit = _cursor.getString(_cursorIndexOfDistanceUnit);
            final List<TotalDistanceByCategory> _tmpTotalDistancesByCategory;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTotalDistancesByCategory);
            _tmpTotalDistancesByCategory = summaryDistanceConverter.stringToTotalDistanceList(_tmp);
            final float _tmpPotentialDeduction;
            _tmpPotentialDeduction = _cursor.getFloat(_cursorIndexOfPotentialDeduction);
            final float _tmpBusinessDistance;
            _tmpBusinessDistance = _cursor.getFloat(_cursorIndexOfBusinessDistance);
            final float _tmpPersonalDistance;
            _tmpPersonalDistance = _cursor.getFloat(_cursorIndexOfPersonalDistance);
            final float _tmpUncategorizedDistance;
            _tmpUncategorizedDistance = _cursor.getFloat(_cursorIndexOfUncategorizedDistance);
            // Constructor arguments follow the table's column order: year, unit, category list,
            // then the four figures.
            _result = new SummaryReport(_tmpYear,_tmpDistanceUnit,_tmpTotalDistancesByCategory,_tmpPotentialDeduction,_tmpBusinessDistance,_tmpPersonalDistance,_tmpUncategorizedDistance);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public void insertReport(SummaryReport report) {
    // Same transaction pattern as insert, but the row id is discarded.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(report);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public SummaryReport findByYear(int year) {
    final String _sql = "SELECT * FROM summaryReport WHERE year == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, year);
    database.assertNotSuspendingTransaction();
    // Runs synchronously on the calling thread and blocks until the row is read.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfDistanceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceUnit");
      final int _cursorIndexOfTotalDistancesByCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDistancesByCategory");
      final int _cursorIndexOfPotentialDeduction = CursorUtil.getColumnIndexOrThrow(_cursor, "potentialDeduction");
      final int _cursorIndexOfBusinessDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "businessDistance");
      final int _cursorIndexOfPersonalDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "personalDistance");
      final int _cursorIndexOfUncategorizedDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "uncategorizedDistance");
      final SummaryReport _result;
      if(_cursor.moveToFirst()) {
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final String _tmpDistanceUnit;
        _tmpDistanceUnit = _cursor.getString(_cursorIndexOfDistanceUnit);
        final List<TotalDistanceByCategory> _tmpTotalDistancesByCategory;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTotalDistancesByCategory);
        _tmpTotalDistancesByCategory = summaryDistanceConverter.stringToTotalDistanceList(_tmp);
        final float _tmpPotentialDeduction;
        _tmpPotentialDeduction = _cursor.getFloat(_cursorIndexOfPotentialDeduction);
        final float _tmpBusinessDistance;
        _tmpBusinessDistance = _cursor.getFloat(_cursorIndexOfBusinessDistance);
        final float _tmpPersonalDistance;
        _tmpPersonalDistance = _cursor.getFloat(_cursorIndexOfPersonalDistance);
        final float _tmpUncategorizedDistance;
        _tmpUncategorizedDistance = _cursor.getFloat(_cursorIndexOfUncategorizedDistance);
        _result = new SummaryReport(_tmpYear,_tmpDistanceUnit,_tmpTotalDistancesByCategory,_tmpPotentialDeduction,_tmpBusinessDistance,_tmpPersonalDistance,_tmpUncategorizedDistance);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor closes before the statement goes back to Room's pool, and both steps happen
      // even when reading a column throws.
      _statement.release();
    }
  }
}
