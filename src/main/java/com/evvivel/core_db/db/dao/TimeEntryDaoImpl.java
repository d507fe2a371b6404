/*
 * Stores TimeEntry rows in the Room database and reads them back as list or detail models. Writes
 * go through one insert-or-replace adapter or one of five reusable DELETE statements, and each
 * write runs in its own transaction. Most reads run one SELECT on timeEntry and collect the
 * project, client and service ids of the rows. They then batch-load the related Project, Client
 * and Task rows through the private load methods and attach the results to each row.
 * loadClientDetails also loads LateReminder rows for the clients it finds, and the converter
 * fields are shared by all read paths of an instance.
 */
package com.evvivel.core_db.db.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvivel.core_db.entities.converters.BigDecimalConverter;
import com.evvivel.core_db.entities.converters.DateConverter;
import com.evvivel.core_db.entities.converters.IntegerListConverter;
import com.evvivel.core_db.entities.converters.StringBigDecimalMapConverter;
import com.evvivel.core_db.entities.converters.StringToDateConverter;
import com.evvivel.core_db.entities.converters.StringToFormatWithoutTimeZoneDateConverter;
import com.evvivel.core_db.entities.evolve.TimeEntry;
import com.evvivel.core_db.entities.evolve.Timer;
import com.evvivel.core_db.model.ClientModel;
import com.evvivel.core_db.model.ContactInfo;
import com.evvivel.core_db.model.LateFeeModel;
import com.evvivel.core_db.model.LateReminderModel;
import com.evvivel.core_db.model.ProjectListEntryModel;
import com.evvivel.core_db.model.ProjectListModel;
import com.evvivel.core_db.model.ProjectModel;
import com.evvivel.core_db.model.TaskListModel;
import com.evvivel.core_db.model.TaskModel;
import com.evvivel.core_db.model.TimeEntryModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements the abstract TimeEntryDao against one RoomDatabase. Each public method first asserts
 * that it is not inside a suspending transaction, so these calls block the calling thread. Related
 * projects, clients and tasks are loaded by the private loaders near the end with one IN query per
 * batch of keys, not one query per row.
 */
@SuppressWarnings("unchecked")
public final class TimeEntryDaoImpl extends TimeEntryDao {
    /**
     * Database that every statement, query and transaction of this instance runs against; the
     * adapter and shared statements below are bound to it in the constructor.
     */
    private final RoomDatabase __db;

    /**
     * Writes whole TimeEntry objects with INSERT OR REPLACE, binding all nineteen columns; insert
     * and insertAll both go through it.
     */
    private final EntityInsertionAdapter<TimeEntry> __insertionAdapterOfTimeEntry;

    /**
     * Reusable DELETE statements. Each public delete acquires one, binds it, runs it inside a
     * transaction and releases it in a finally block, so the same compiled statement can serve the
     * next call.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteLoggedInRange;

    private final SharedSQLiteStatement __preparedStmtOfDeleteUnloggedTimers;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByTimerId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Converter instances used while reading rows. IntegerListConverter handles project
     * service_ids, StringToFormatWithoutTimeZoneDateConverter handles the client updated field,
     * StringBigDecimalMapConverter handles credit_balance, DateConverter handles task timestamps
     * and StringToDateConverter handles entry dates. BigDecimalConverter is called statically and
     * needs no field.
     */
    private final IntegerListConverter __integerListConverter = new IntegerListConverter();

    private final StringToFormatWithoutTimeZoneDateConverter __stringToFormatWithoutTimeZoneDateConverter = new StringToFormatWithoutTimeZoneDateConverter();

    private final StringBigDecimalMapConverter __stringBigDecimalMapConverter = new StringBigDecimalMapConverter();

    private final DateConverter __dateConverter = new DateConverter();

    private final StringToDateConverter __stringToDateConverter = new StringToDateConverter();

    /**
     * Stores the database and creates the statement holders; the SQL text of each is supplied
     * through its createQuery when the statement is acquired.
     */
    public TimeEntryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTimeEntry = new EntityInsertionAdapter<TimeEntry>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indexes used in bind: 1 is project_id, 15
                // is id, and 18 and 19 are the timer columns. OR REPLACE means a row that clashes
                // on a key or unique column replaces the stored row instead of raising an error,
                // so saving an entry with a known key overwrites it.
                return "INSERT OR REPLACE INTO `TimeEntry` (`project_id`,`task_id`,`service_id`,`is_logged`,`billable`,`note`,`active`,`identity_id`,`client_id`,`duration`,`billed`,`started_at`,`created_at`,`internal`,`id`,`updated`,`vis_state`,`timer_id`,`timer_is_running`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TimeEntry value) {
                if (value.getProjectId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getProjectId());
                }
                if (value.getTaskId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getTaskId());
                }
                if (value.getServiceId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getServiceId());
                }
                final Integer _tmp;
                // Example: isLogged TRUE binds 1, FALSE binds 0 and null binds NULL. A row with
                // NULL is_logged matches neither is_logged = 1 nor is_logged = 0 in the queries
                // below, so it appears in neither the logged lists nor the unlogged timers.
                _tmp = value.isLogged() == null ? null : (value.isLogged() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp);
                }
                final Integer _tmp_1;
                _tmp_1 = value.getBillable() == null ? null : (value.getBillable() ? 1 : 0);
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp_1);
                }
                if (value.getNote() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getNote());
                }
                final Integer _tmp_2;
                _tmp_2 = value.getActive() == null ? null : (value.getActive() ? 1 : 0);
                if (_tmp_2 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp_2);
                }
                if (value.getIdentityId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getIdentityId());
                }
                if (value.getClientId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getClientId());
                }
                final String _tmp_3;
                // Duration goes through BigDecimalConverter.toBigDecimal, which hands back the
                // String to store; a null result stores NULL. The read paths parse it again with
                // BigDecimalConverter.fromString, so the column holds text rather than a number.
                _tmp_3 = BigDecimalConverter.toBigDecimal(value.getDuration());
                if (_tmp_3 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_3);
                }
                final Integer _tmp_4;
                _tmp_4 = value.getBilled() == null ? null : (value.getBilled() ? 1 : 0);
                if (_tmp_4 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, _tmp_4);
                }
                // started_at and created_at are stored as the entity's strings. The range queries
                // compare started_at with their bounds as text, so the bounds must be in the same
                // textual form as the stored values.
                if (value.getStartedAt() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getStartedAt());
                }
                if (value.getCreatedAt() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getCreatedAt());
                }
                final Integer _tmp_5;
                _tmp_5 = value.getInternal() == null ? null : (value.getInternal() ? 1 : 0);
                if (_tmp_5 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, _tmp_5);
                }
                // The entry id is bound as a string into the id column, which the by-id lookups
                // and deleteTimeEntryByServerId match against.
                if (value.getId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getId());
                }
                if (value.getUpdated() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getUpdated());
                }
                if (value.getVisState() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getVisState());
                }

                // The embedded Timer fills the last two columns. Example: a Timer with id 7 that
                // is running binds 7 at index 18 and 1 at index 19. A Timer whose isRunning is
                // null binds NULL at 19.
                final Timer timer = value.getTimer();
                if (timer != null) {
                    if (timer.getId() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindLong(18, timer.getId());
                    }
                    final Integer _tmp_6;
                    _tmp_6 = timer.isRunning() == null ? null : (timer.isRunning() ? 1 : 0);
                    if (_tmp_6 == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindLong(19, _tmp_6);
                    }
                } else {
                    // Without a Timer both columns are NULL. timer_id IS NOT NULL then fails, so
                    // the entry is not returned by getUnloggedTimers, not removed by
                    // deleteUnloggedTimers, and not matched by deleteTimeEntriesByTimerId.
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<TimeEntry>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `TimeEntry` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TimeEntry value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause: deleteAllTimeEntries empties the whole table whatever the state
                // of each row.
                final String query = "DELETE FROM timeEntry";
                return query;
            }
        };
        this.__preparedStmtOfDeleteLoggedInRange = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Uses the same filter as getLoggedTimeEntries without the ordering, so
                // deleteLoggedBetween removes exactly the rows that query would list for the same
                // two bounds.
                final String query = "DELETE FROM timeEntry WHERE started_at >= ? AND started_at <= ? AND is_logged = 1 AND active = 1";
                return query;
            }
        };
        this.__preparedStmtOfDeleteUnloggedTimers = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Clears every active entry that still has a timer attached but has not been
                // logged. This is the same row set that getUnloggedTimers returns.
                final String query = "DELETE FROM timeEntry WHERE (timer_id IS NOT NULL AND active = 1 AND is_logged = 0)";
                return query;
            }
        };
        this.__preparedStmtOfDeleteByTimerId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches on timer_id alone, regardless of is_logged or active, so logged and
                // inactive entries of that timer are removed too.
                final String query = "DELETE FROM timeEntry WHERE timer_id = (?)";
                return query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches the id column, the same column that getTimeEntryById and
                // getTimeEntryModelById look up.
                final String query = "DELETE FROM timeEntry WHERE id = (?)";
                return query;
            }
        };
    }

    @Override
    public Long insert(TimeEntry timeEntry) {
        __db.assertNotSuspendingTransaction();
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls the insert back, so a failed call leaves the table unchanged.
        __db.beginTransaction();
        try {
            final Long _result = __insertionAdapterOfTimeEntry.insertAndReturnId(timeEntry);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insertAll(List<? extends TimeEntry> timeEntries) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final List<Long> _result = __insertionAdapterOfTimeEntry.insertAndReturnIdsList(timeEntries);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllTimeEntries() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released only after
        // endTransaction, so it is handed back even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearAll.release(_stmt);
        }
    }

    @Override
    public void deleteLoggedBetween(String startDate, String endDate) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLoggedInRange.acquire();
        int _argIndex = 1;
        if (startDate == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, startDate);
        }
        _argIndex = 2;
        if (endDate == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, endDate);
        }
        __db.beginTransaction();
        try {
            // The delete commits only if executeUpdateDelete returns normally; the number of
            // removed rows is not passed to the caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteLoggedInRange.release(_stmt);
        }
    }

    @Override
    public List<ProjectListEntryModel> getLoggedTimeEntries(String fromDate, String toDate) {
        // The descending order is on the text of started_at, compared the same way as the range
        // bounds.
        final String _sql = "SELECT * FROM timeEntry WHERE started_at >= ? AND started_at <= ? AND is_logged = 1 AND active = 1 ORDER BY started_at DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (fromDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fromDate);
        }
        _argIndex = 2;
        if (toDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, toDate);
        }
        __db.assertNotSuspendingTransaction();
        // The entry query and the three relation queries run inside one transaction, which is
        // marked successful only after the whole list has been built.
        __db.beginTransaction();
        try {
            // The true flag lets Room copy the cursor before it is read. The result is walked
            // twice below, with a rewind in between.
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                // getColumnIndexOrThrow raises an exception for a missing column instead of
                // returning -1, so every column read in the second pass must exist in timeEntry.
                final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
                final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
                final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
                final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "billable");
                final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
                final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                final int _cursorIndexOfBilled = CursorUtil.getColumnIndexOrThrow(_cursor, "billed");
                final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "started_at");
                final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                final int _cursorIndexOfInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "internal");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");

                // Relation maps keyed by the parent value: project_id and client_id in their text
                // form, service_id as a long. Each key gets one list, which the loaders fill and
                // which every row with that key then shares.
                final ArrayMap<String, ArrayList<ProjectListModel>> _collectionProject = new ArrayMap<>();
                final ArrayMap<String, ArrayList<ContactInfo>> _collectionClient = new ArrayMap<>();
                final LongSparseArray<ArrayList<TaskListModel>> _collectionTask = new LongSparseArray<>();
                // First pass: registers each distinct non-null key once. Example: three rows with
                // project_id 12, 12 and NULL leave a single key "12" with one empty list, and the
                // NULL row adds nothing.
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfProjectId)) {
                        final String _key = _cursor.getString(_cursorIndexOfProjectId);
                        if (_collectionProject.get(_key) == null) {
                            _collectionProject.put(_key, new ArrayList<>());
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfClientId)) {
                        final String _key_1 = _cursor.getString(_cursorIndexOfClientId);
                        if (_collectionClient.get(_key_1) == null) {
                            _collectionClient.put(_key_1, new ArrayList<>());
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfServiceId)) {
                        final long _key_2 = _cursor.getLong(_cursorIndexOfServiceId);
                        if (_collectionTask.get(_key_2) == null) {
                            _collectionTask.put(_key_2, new ArrayList<>());
                        }
                    }
                }
                // Rewinds to before the first row so that the second moveToNext loop starts again
                // at the first row.
                _cursor.moveToPosition(-1);
                // The loads run only after all keys are known, so each relation costs one query
                // per batch of up to 999 keys rather than one per row. Their order does not matter
                // because each writes to its own map.
                loadProjects(_collectionProject);
                loadClients(_collectionClient);
                loadTasks(_collectionTask);

                // Sized from the cursor count, which equals the number of items added below.
                final List<ProjectListEntryModel> _result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ArrayList<ProjectListModel> _tmpProjectsCollection;
                    if (!_cursor.isNull(_cursorIndexOfProjectId)) {
                        _tmpProjectsCollection = _collectionProject.get(_cursor.getString(_cursorIndexOfProjectId));
                    } else {
                        _tmpProjectsCollection = null;
                    }
                    // A row with a NULL key gets a fresh empty list. Rows that share a key get the
                    // same list object, so changing one entry's projects also changes them for
                    // every other entry of that project in the result.
                    final ArrayList<ProjectListModel> _tmpProjects = _tmpProjectsCollection == null ? new ArrayList<>() : _tmpProjectsCollection;
                    final ArrayList<ContactInfo> _tmpClientsCollection;
                    if (!_cursor.isNull(_cursorIndexOfClientId)) {
                        _tmpClientsCollection = _collectionClient.get(_cursor.getString(_cursorIndexOfClientId));
                    } else {
                        _tmpClientsCollection = null;
                    }
                    final ArrayList<ContactInfo> _tmpClients = _tmpClientsCollection == null ? new ArrayList<>() : _tmpClientsCollection;
                    final ArrayList<TaskListModel> _tmpTasksCollection;
                    if (!_cursor.isNull(_cursorIndexOfServiceId)) {
                        _tmpTasksCollection = _collectionTask.get(_cursor.getLong(_cursorIndexOfServiceId));
                    } else {
                        _tmpTasksCollection = null;
                    }
                    final ArrayList<TaskListModel> _tmpTasks = _tmpTasksCollection == null ? new ArrayList<>() : _tmpTasksCollection;
                    final ProjectListEntryModel _item = new ProjectListEntryModel();
                    // Ids are read as Integer and stay null for NULL columns. This list model is
                    // given no is_logged, active, identity_id or timer values, since the query
                    // already restricts to logged, active rows.
                    _item.setProjectId(_cursor.isNull(_cursorIndexOfProjectId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfProjectId)));
                    _item.setTaskId(_cursor.isNull(_cursorIndexOfTaskId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfTaskId)));
                    _item.setServiceId(_cursor.isNull(_cursorIndexOfServiceId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfServiceId)));
                    // Flags are read as getInt != 0, so a stored 1 gives true, and 0 or NULL gives
                    // false.
                    _item.setBillable(_cursor.getInt(_cursorIndexOfBillable) != 0);
                    _item.setNote(_cursor.getString(_cursorIndexOfNote));
                    _item.setClientId(_cursor.isNull(_cursorIndexOfClientId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfClientId)));
                    // Duration text is parsed back into a BigDecimal by
                    // BigDecimalConverter.fromString.
                    _item.setDuration(BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfDuration)));
                    _item.setBilled(_cursor.getInt(_cursorIndexOfBilled) != 0);
                    // The started_at and created_at text becomes Date values through the shared
                    // StringToDateConverter field.
                    _item.setStartedAt(__stringToDateConverter.stringToDate(_cursor.getString(_cursorIndexOfStartedAt)));
                    _item.setCreatedAt(__stringToDateConverter.stringToDate(_cursor.getString(_cursorIndexOfCreatedAt)));
                    _item.setInternal(_cursor.getInt(_cursorIndexOfInternal) != 0);
                    _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId)));
                    _item.setProjects(_tmpProjects);
                    _item.setClients(_tmpClients);
                    _item.setTasks(_tmpTasks);
                    _result.add(_item);
                }
                // The commit is marked only after the loop, so an exception while building models
                // ends the transaction without marking it successful.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed and the query object released before endTransaction runs in
                // the outer finally, on a normal return and on an exception.
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ProjectListEntryModel> getLoggedTimeEntriesPage(int limit, int offset, String fromDate, String toDate) {
        final String _sql = "SELECT * FROM timeEntry WHERE started_at >= ? AND started_at <= ? AND is_logged = 1 AND active = 1 ORDER BY started_at DESC LIMIT ? OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (fromDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, fromDate);
        }
        _argIndex = 2;
        if (toDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, toDate);
        }
        _argIndex = 3;
        // limit and offset go into placeholders three and four, after the two date bounds. In
        // SQLite a negative LIMIT sets no upper bound.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 4;
        _statement.bindLong(_argIndex, offset);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The relation keys come from this page only, so the loaders fetch just the projects,
            // clients and tasks that these rows refer to.
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
                final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
                final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
                final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "billable");
                final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
                final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                final int _cursorIndexOfBilled = CursorUtil.getColumnIndexOrThrow(_cursor, "billed");
                final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "started_at");
                final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                final int _cursorIndexOfInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "internal");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final ArrayMap<String, ArrayList<ProjectListModel>> _collectionProject = new ArrayMap<>();
                final ArrayMap<String, ArrayList<ContactInfo>> _collectionClient = new ArrayMap<>();
                final LongSparseArray<ArrayList<TaskListModel>> _collectionTask = new LongSparseArray<>();
                // First pass, as in getLoggedTimeEntries: one shared list per distinct non-null
                // key.
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfProjectId)) {
                        final String _key = _cursor.getString(_cursorIndexOfProjectId);
                        if (_collectionProject.get(_key) == null) {
                            _collectionProject.put(_key, new ArrayList<>());
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfClientId)) {
                        final String _key_1 = _cursor.getString(_cursorIndexOfClientId);
                        if (_collectionClient.get(_key_1) == null) {
                            _collectionClient.put(_key_1, new ArrayList<>());
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfServiceId)) {
                        final long _key_2 = _cursor.getLong(_cursorIndexOfServiceId);
                        if (_collectionTask.get(_key_2) == null) {
                            _collectionTask.put(_key_2, new ArrayList<>());
                        }
                    }
                }
                // The first pass left the cursor after the last row, so the rewind is needed
                // before building models.
                _cursor.moveToPosition(-1);
                loadProjects(_collectionProject);
                loadClients(_collectionClient);
                loadTasks(_collectionTask);
                final List<ProjectListEntryModel> _result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ArrayList<ProjectListModel> _tmpProjectsCollection;
                    if (!_cursor.isNull(_cursorIndexOfProjectId)) {
                        _tmpProjectsCollection = _collectionProject.get(_cursor.getString(_cursorIndexOfProjectId));
                    } else {
                        _tmpProjectsCollection = null;
                    }
                    final ArrayList<ProjectListModel> _tmpProjects = _tmpProjectsCollection == null ? new ArrayList<>() : _tmpProjectsCollection;
                    final ArrayList<ContactInfo> _tmpClientsCollection;
                    if (!_cursor.isNull(_cursorIndexOfClientId)) {
                        _tmpClientsCollection = _collectionClient.get(_cursor.getString(_cursorIndexOfClientId));
                    } else {
                        _tmpClientsCollection = null;
                    }
                    final ArrayList<ContactInfo> _tmpClients = _tmpClientsCollection == null ? new ArrayList<>() : _tmpClientsCollection;
                    final ArrayList<TaskListModel> _tmpTasksCollection;
                    if (!_cursor.isNull(_cursorIndexOfServiceId)) {
                        _tmpTasksCollection = _collectionTask.get(_cursor.getLong(_cursorIndexOfServiceId));
                    } else {
                        _tmpTasksCollection = null;
                    }
                    final ArrayList<TaskListModel> _tmpTasks = _tmpTasksCollection == null ? new ArrayList<>() : _tmpTasksCollection;
                    final ProjectListEntryModel _item = new ProjectListEntryModel();
                    _item.setProjectId(_cursor.isNull(_cursorIndexOfProjectId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfProjectId)));
                    _item.setTaskId(_cursor.isNull(_cursorIndexOfTaskId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfTaskId)));
                    _item.setServiceId(_cursor.isNull(_cursorIndexOfServiceId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfServiceId)));
                    _item.setBillable(_cursor.getInt(_cursorIndexOfBillable) != 0);
                    _item.setNote(_cursor.getString(_cursorIndexOfNote));
                    _item.setClientId(_cursor.isNull(_cursorIndexOfClientId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfClientId)));
                    _item.setDuration(BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfDuration)));
                    _item.setBilled(_cursor.getInt(_cursorIndexOfBilled) != 0);
                    _item.setStartedAt(__stringToDateConverter.stringToDate(_cursor.getString(_cursorIndexOfStartedAt)));
                    _item.setCreatedAt(__stringToDateConverter.stringToDate(_cursor.getString(_cursorIndexOfCreatedAt)));
                    _item.setInternal(_cursor.getInt(_cursorIndexOfInternal) != 0);
                    _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId)));
                    _item.setProjects(_tmpProjects);
                    _item.setClients(_tmpClients);
                    _item.setTasks(_tmpTasks);
                    _result.add(_item);
                }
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
    public List<TimeEntryModel> getUnloggedTimers() {
        // is_logged = 0 excludes rows whose is_logged is NULL, and timer_id IS NOT NULL excludes
        // entries stored without a Timer.
        final String _sql = "SELECT * FROM timeEntry WHERE (timer_id IS NOT NULL AND is_logged = 0 AND active = 1)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
                final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
                final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
                final int _cursorIndexOfIsLogged = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logged");
                final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "billable");
                final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                final int _cursorIndexOfIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "identity_id");
                final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
                final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                final int _cursorIndexOfBilled = CursorUtil.getColumnIndexOrThrow(_cursor, "billed");
                final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "started_at");
                final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                final int _cursorIndexOfInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "internal");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfTimerId = CursorUtil.getColumnIndexOrThrow(_cursor, "timer_id");
                final int _cursorIndexOfTimerIsRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "timer_is_running");
                // Maps for the detail loaders, keyed as in getLoggedTimeEntries: project and
                // client ids as text, service id as a long.
                final ArrayMap<String, ArrayList<ProjectModel>> _collectionProject = new ArrayMap<>();
                final ArrayMap<String, ArrayList<ClientModel>> _collectionClient = new ArrayMap<>();
                final LongSparseArray<ArrayList<TaskModel>> _collectionTask = new LongSparseArray<>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfProjectId)) {
                        final String _key = _cursor.getString(_cursorIndexOfProjectId);
                        if (_collectionProject.get(_key) == null) {
                            _collectionProject.put(_key, new ArrayList<>());
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfClientId)) {
                        final String _key_1 = _cursor.getString(_cursorIndexOfClientId);
                        if (_collectionClient.get(_key_1) == null) {
                            _collectionClient.put(_key_1, new ArrayList<>());
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfServiceId)) {
                        final long _key_2 = _cursor.getLong(_cursorIndexOfServiceId);
                        if (_collectionTask.get(_key_2) == null) {
                            _collectionTask.put(_key_2, new ArrayList<>());
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                // loadClientDetails also loads late reminders for the clients it finds, so this
                // step can run more queries than the other two.
                loadProjectDetails(_collectionProject);
                loadClientDetails(_collectionClient);
                loadTaskDetails(_collectionTask);
                final List<TimeEntryModel> _result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ArrayList<ProjectModel> _tmpProjectsCollection;
                    if (!_cursor.isNull(_cursorIndexOfProjectId)) {
                        _tmpProjectsCollection = _collectionProject.get(_cursor.getString(_cursorIndexOfProjectId));
                    } else {
                        _tmpProjectsCollection = null;
                    }
                    final ArrayList<ProjectModel> _tmpProjects = _tmpProjectsCollection == null ? new ArrayList<>() : _tmpProjectsCollection;
                    final ArrayList<ClientModel> _tmpClientsCollection;
                    if (!_cursor.isNull(_cursorIndexOfClientId)) {
                        _tmpClientsCollection = _collectionClient.get(_cursor.getString(_cursorIndexOfClientId));
                    } else {
                        _tmpClientsCollection = null;
                    }
                    final ArrayList<ClientModel> _tmpClients = _tmpClientsCollection == null ? new ArrayList<>() : _tmpClientsCollection;
                    final ArrayList<TaskModel> _tmpTasksCollection;
                    if (!_cursor.isNull(_cursorIndexOfServiceId)) {
                        _tmpTasksCollection = _collectionTask.get(_cursor.getLong(_cursorIndexOfServiceId));
                    } else {
                        _tmpTasksCollection = null;
                    }
                    final ArrayList<TaskModel> _tmpTasks = _tmpTasksCollection == null ? new ArrayList<>() : _tmpTasksCollection;
                    final TimeEntryModel _item = new TimeEntryModel();
                    _item.setProjectId(_cursor.isNull(_cursorIndexOfProjectId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfProjectId)));
                    _item.setTaskId(_cursor.isNull(_cursorIndexOfTaskId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfTaskId)));
                    _item.setServiceId(_cursor.isNull(_cursorIndexOfServiceId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfServiceId)));
                    // is_logged and active are copied into the model here. For rows from this
                    // query they read back as false and true.
                    _item.setLogged(_cursor.getInt(_cursorIndexOfIsLogged) != 0);
                    _item.setBillable(_cursor.getInt(_cursorIndexOfBillable) != 0);
                    _item.setNote(_cursor.getString(_cursorIndexOfNote));
                    _item.setActive(_cursor.getInt(_cursorIndexOfActive) != 0);
                    _item.setIdentityId(_cursor.isNull(_cursorIndexOfIdentityId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIdentityId)));
                    _item.setClientId(_cursor.isNull(_cursorIndexOfClientId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfClientId)));
                    _item.setDuration(BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfDuration)));
                    _item.setBilled(_cursor.getInt(_cursorIndexOfBilled) != 0);
                    _item.setStartedAt(__stringToDateConverter.stringToDate(_cursor.getString(_cursorIndexOfStartedAt)));
                    _item.setCreatedAt(__stringToDateConverter.stringToDate(_cursor.getString(_cursorIndexOfCreatedAt)));
                    _item.setInternal(_cursor.getInt(_cursorIndexOfInternal) != 0);
                    _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId)));
                    // timer_id is not NULL for rows from this query, so timerId is always set. A
                    // timer_is_running of NULL or 0 gives false.
                    _item.setTimerId(_cursor.isNull(_cursorIndexOfTimerId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfTimerId)));
                    _item.setTimerRunning(_cursor.getInt(_cursorIndexOfTimerIsRunning) != 0);
                    _item.setProjects(_tmpProjects);
                    _item.setClients(_tmpClients);
                    _item.setTasks(_tmpTasks);
                    _result.add(_item);
                }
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

    /**
     * Every entry of the project, with the same project, client and task details as
     * getUnloggedTimers.
     */
    @Override
    public List<TimeEntryModel> getTimeEntryModelsByProjectId(int projectId) {
        // There is no is_logged or active filter and no ORDER BY, so logged, unlogged and inactive
        // entries of the project are all returned, in the order SQLite returns them.
        final String _sql = "SELECT * FROM timeEntry WHERE project_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // projectId is bound as a long. A project with no entries gives an empty list, and the
        // loaders then return at once without querying.
        _statement.bindLong(_argIndex, projectId);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
                final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
                final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
                final int _cursorIndexOfIsLogged = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logged");
                final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "billable");
                final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                final int _cursorIndexOfIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "identity_id");
                final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
                final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                final int _cursorIndexOfBilled = CursorUtil.getColumnIndexOrThrow(_cursor, "billed");
                final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "started_at");
                final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                final int _cursorIndexOfInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "internal");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfTimerId = CursorUtil.getColumnIndexOrThrow(_cursor, "timer_id");
                final int _cursorIndexOfTimerIsRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "timer_is_running");
                // All rows here were selected by the same projectId, so the project loader is
                // asked for that project and the entries share the list stored under its key.
                final ArrayMap<String, ArrayList<ProjectModel>> _collectionProject = new ArrayMap<>();
                final ArrayMap<String, ArrayList<ClientModel>> _collectionClient = new ArrayMap<>();
                final LongSparseArray<ArrayList<TaskModel>> _collectionTask = new LongSparseArray<>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfProjectId)) {
                        final String _key = _cursor.getString(_cursorIndexOfProjectId);
                        if (_collectionProject.get(_key) == null) {
                            _collectionProject.put(_key, new ArrayList<>());
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfClientId)) {
                        final String _key_1 = _cursor.getString(_cursorIndexOfClientId);
                        if (_collectionClient.get(_key_1) == null) {
                            _collectionClient.put(_key_1, new ArrayList<>());
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfServiceId)) {
                        final long _key_2 = _cursor.getLong(_cursorIndexOfServiceId);
                        if (_collectionTask.get(_key_2) == null) {
                            _collectionTask.put(_key_2, new ArrayList<>());
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                // These three detail loads are the same as in getUnloggedTimers, including the
                // late reminder load nested in loadClientDetails.
                loadProjectDetails(_collectionProject);
                loadClientDetails(_collectionClient);
                loadTaskDetails(_collectionTask);
                final List<TimeEntryModel> _result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final ArrayList<ProjectModel> _tmpProjectsCollection;
                    if (!_cursor.isNull(_cursorIndexOfProjectId)) {
                        _tmpProjectsCollection = _collectionProject.get(_cursor.getString(_cursorIndexOfProjectId));
                    } else {
                        _tmpProjectsCollection = null;
                    }
                    final ArrayList<ProjectModel> _tmpProjects = _tmpProjectsCollection == null ? new ArrayList<>() : _tmpProjectsCollection;
                    final ArrayList<ClientModel> _tmpClientsCollection;
                    if (!_cursor.isNull(_cursorIndexOfClientId)) {
                        _tmpClientsCollection = _collectionClient.get(_cursor.getString(_cursorIndexOfClientId));
                    } else {
                        _tmpClientsCollection = null;
                    }
                    final ArrayList<ClientModel> _tmpClients = _tmpClientsCollection == null ? new ArrayList<>() : _tmpClientsCollection;
                    final ArrayList<TaskModel> _tmpTasksCollection;
                    if (!_cursor.isNull(_cursorIndexOfServiceId)) {
                        _tmpTasksCollection = _collectionTask.get(_cursor.getLong(_cursorIndexOfServiceId));
                    } else {
                        _tmpTasksCollection = null;
                    }
                    final ArrayList<TaskModel> _tmpTasks = _tmpTasksCollection == null ? new ArrayList<>() : _tmpTasksCollection;
                    final TimeEntryModel _item = new TimeEntryModel();
                    _item.setProjectId(_cursor.isNull(_cursorIndexOfProjectId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfProjectId)));
                    _item.setTaskId(_cursor.isNull(_cursorIndexOfTaskId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfTaskId)));
                    _item.setServiceId(_cursor.isNull(_cursorIndexOfServiceId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfServiceId)));
                    _item.setLogged(_cursor.getInt(_cursorIndexOfIsLogged) != 0);
                    _item.setBillable(_cursor.getInt(_cursorIndexOfBillable) != 0);
                    _item.setNote(_cursor.getString(_cursorIndexOfNote));
                    _item.setActive(_cursor.getInt(_cursorIndexOfActive) != 0);
                    _item.setIdentityId(_cursor.isNull(_cursorIndexOfIdentityId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIdentityId)));
                    _item.setClientId(_cursor.isNull(_cursorIndexOfClientId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfClientId)));
                    _item.setDuration(BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfDuration)));
                    _item.setBilled(_cursor.getInt(_cursorIndexOfBilled) != 0);
                    _item.setStartedAt(__stringToDateConverter.stringToDate(_cursor.getString(_cursorIndexOfStartedAt)));
                    _item.setCreatedAt(__stringToDateConverter.stringToDate(_cursor.getString(_cursorIndexOfCreatedAt)));
                    _item.setInternal(_cursor.getInt(_cursorIndexOfInternal) != 0);
                    _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId)));
                    _item.setTimerId(_cursor.isNull(_cursorIndexOfTimerId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfTimerId)));
                    _item.setTimerRunning(_cursor.getInt(_cursorIndexOfTimerIsRunning) != 0);
                    _item.setProjects(_tmpProjects);
                    _item.setClients(_tmpClients);
                    _item.setTasks(_tmpTasks);
                    _result.add(_item);
                }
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
    public ProjectListEntryModel getTimeEntryById(int id) {
        final String _sql = "SELECT * FROM timeEntry WHERE timeEntry.id = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int id is bound as a long and compared with timeEntry.id, the column that
        // deleteTimeEntryByServerId deletes by.
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
                final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
                final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
                final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "billable");
                final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
                final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                final int _cursorIndexOfBilled = CursorUtil.getColumnIndexOrThrow(_cursor, "billed");
                final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "started_at");
                final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                final int _cursorIndexOfInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "internal");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final ArrayMap<String, ArrayList<ProjectListModel>> _collectionProject = new ArrayMap<>();
                final ArrayMap<String, ArrayList<ContactInfo>> _collectionClient = new ArrayMap<>();
                final LongSparseArray<ArrayList<TaskListModel>> _collectionTask = new LongSparseArray<>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfProjectId)) {
                        final String _key = _cursor.getString(_cursorIndexOfProjectId);
                        if (_collectionProject.get(_key) == null) {
                            _collectionProject.put(_key, new ArrayList<>());
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfClientId)) {
                        final String _key_1 = _cursor.getString(_cursorIndexOfClientId);
                        if (_collectionClient.get(_key_1) == null) {
                            _collectionClient.put(_key_1, new ArrayList<>());
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfServiceId)) {
                        final long _key_2 = _cursor.getLong(_cursorIndexOfServiceId);
                        if (_collectionTask.get(_key_2) == null) {
                            _collectionTask.put(_key_2, new ArrayList<>());
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                loadProjects(_collectionProject);
                loadClients(_collectionClient);
                loadTasks(_collectionTask);
                final ProjectListEntryModel _result;
                // After the rewind, moveToFirst both checks that a row exists and positions on it;
                // false means nothing matched.
                if (_cursor.moveToFirst()) {
                    final ArrayList<ProjectListModel> _tmpProjectsCollection;
                    if (!_cursor.isNull(_cursorIndexOfProjectId)) {
                        _tmpProjectsCollection = _collectionProject.get(_cursor.getString(_cursorIndexOfProjectId));
                    } else {
                        _tmpProjectsCollection = null;
                    }
                    final ArrayList<ProjectListModel> _tmpProjects = _tmpProjectsCollection == null ? new ArrayList<>() : _tmpProjectsCollection;
                    final ArrayList<ContactInfo> _tmpClientsCollection;
                    if (!_cursor.isNull(_cursorIndexOfClientId)) {
                        _tmpClientsCollection = _collectionClient.get(_cursor.getString(_cursorIndexOfClientId));
                    } else {
                        _tmpClientsCollection = null;
                    }
                    final ArrayList<ContactInfo> _tmpClients = _tmpClientsCollection == null ? new ArrayList<>() : _tmpClientsCollection;
                    final ArrayList<TaskListModel> _tmpTasksCollection;
                    if (!_cursor.isNull(_cursorIndexOfServiceId)) {
                        _tmpTasksCollection = _collectionTask.get(_cursor.getLong(_cursorIndexOfServiceId));
                    } else {
                        _tmpTasksCollection = null;
                    }
                    final ArrayList<TaskListModel> _tmpTasks = _tmpTasksCollection == null ? new ArrayList<>() : _tmpTasksCollection;
                    _result = new ProjectListEntryModel();
                    _result.setProjectId(_cursor.isNull(_cursorIndexOfProjectId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfProjectId)));
                    _result.setTaskId(_cursor.isNull(_cursorIndexOfTaskId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfTaskId)));
                    _result.setServiceId(_cursor.isNull(_cursorIndexOfServiceId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfServiceId)));
                    _result.setBillable(_cursor.getInt(_cursorIndexOfBillable) != 0);
                    _result.setNote(_cursor.getString(_cursorIndexOfNote));
                    _result.setClientId(_cursor.isNull(_cursorIndexOfClientId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfClientId)));
                    _result.setDuration(BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfDuration)));
                    _result.setBilled(_cursor.getInt(_cursorIndexOfBilled) != 0);
                    _result.setStartedAt(__stringToDateConverter.stringToDate(_cursor.getString(_cursorIndexOfStartedAt)));
                    _result.setCreatedAt(__stringToDateConverter.stringToDate(_cursor.getString(_cursorIndexOfCreatedAt)));
                    _result.setInternal(_cursor.getInt(_cursorIndexOfInternal) != 0);
                    _result.setId(_cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId)));
                    _result.setProjects(_tmpProjects);
                    _result.setClients(_tmpClients);
                    _result.setTasks(_tmpTasks);
                } else {
                    // With no matching row the relation maps were empty, and each loader returns
                    // at once on an empty map, so no extra query ran before null is returned.
                    _result = null;
                }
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
    public TimeEntryModel getTimeEntryModelById(int id) {
        final String _sql = "SELECT * FROM timeEntry WHERE timeEntry.id = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
                final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
                final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "service_id");
                final int _cursorIndexOfIsLogged = CursorUtil.getColumnIndexOrThrow(_cursor, "is_logged");
                final int _cursorIndexOfBillable = CursorUtil.getColumnIndexOrThrow(_cursor, "billable");
                final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                final int _cursorIndexOfIdentityId = CursorUtil.getColumnIndexOrThrow(_cursor, "identity_id");
                final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
                final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                final int _cursorIndexOfBilled = CursorUtil.getColumnIndexOrThrow(_cursor, "billed");
                final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "started_at");
                final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                final int _cursorIndexOfInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "internal");
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfTimerId = CursorUtil.getColumnIndexOrThrow(_cursor, "timer_id");
                final int _cursorIndexOfTimerIsRunning = CursorUtil.getColumnIndexOrThrow(_cursor, "timer_is_running");
                final ArrayMap<String, ArrayList<ProjectModel>> _collectionProject = new ArrayMap<>();
                final ArrayMap<String, ArrayList<ClientModel>> _collectionClient = new ArrayMap<>();
                final LongSparseArray<ArrayList<TaskModel>> _collectionTask = new LongSparseArray<>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfProjectId)) {
                        final String _key = _cursor.getString(_cursorIndexOfProjectId);
                        if (_collectionProject.get(_key) == null) {
                            _collectionProject.put(_key, new ArrayList<>());
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfClientId)) {
                        final String _key_1 = _cursor.getString(_cursorIndexOfClientId);
                        if (_collectionClient.get(_key_1) == null) {
                            _collectionClient.put(_key_1, new ArrayList<>());
                        }
                    }
                    if (!_cursor.isNull(_cursorIndexOfServiceId)) {
                        final long _key_2 = _cursor.getLong(_cursorIndexOfServiceId);
                        if (_collectionTask.get(_key_2) == null) {
                            _collectionTask.put(_key_2, new ArrayList<>());
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                loadProjectDetails(_collectionProject);
                loadClientDetails(_collectionClient);
                loadTaskDetails(_collectionTask);
                final TimeEntryModel _result;
                // Only the first row becomes the result, while the detail loaders ran for the keys
                // of every matched row.
                if (_cursor.moveToFirst()) {
                    final ArrayList<ProjectModel> _tmpProjectsCollection;
                    if (!_cursor.isNull(_cursorIndexOfProjectId)) {
                        _tmpProjectsCollection = _collectionProject.get(_cursor.getString(_cursorIndexOfProjectId));
                    } else {
                        _tmpProjectsCollection = null;
                    }
                    final ArrayList<ProjectModel> _tmpProjects = _tmpProjectsCollection == null ? new ArrayList<>() : _tmpProjectsCollection;
                    final ArrayList<ClientModel> _tmpClientsCollection;
                    if (!_cursor.isNull(_cursorIndexOfClientId)) {
                        _tmpClientsCollection = _collectionClient.get(_cursor.getString(_cursorIndexOfClientId));
                    } else {
                        _tmpClientsCollection = null;
                    }
                    final ArrayList<ClientModel> _tmpClients = _tmpClientsCollection == null ? new ArrayList<>() : _tmpClientsCollection;
                    final ArrayList<TaskModel> _tmpTasksCollection;
                    if (!_cursor.isNull(_cursorIndexOfServiceId)) {
                        _tmpTasksCollection = _collectionTask.get(_cursor.getLong(_cursorIndexOfServiceId));
                    } else {
                        _tmpTasksCollection = null;
                    }
                    final ArrayList<TaskModel> _tmpTasks = _tmpTasksCollection == null ? new ArrayList<>() : _tmpTasksCollection;
                    _result = new TimeEntryModel();
                    _result.setProjectId(_cursor.isNull(_cursorIndexOfProjectId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfProjectId)));
                    _result.setTaskId(_cursor.isNull(_cursorIndexOfTaskId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfTaskId)));
                    _result.setServiceId(_cursor.isNull(_cursorIndexOfServiceId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfServiceId)));
                    _result.setLogged(_cursor.getInt(_cursorIndexOfIsLogged) != 0);
                    _result.setBillable(_cursor.getInt(_cursorIndexOfBillable) != 0);
                    _result.setNote(_cursor.getString(_cursorIndexOfNote));
                    _result.setActive(_cursor.getInt(_cursorIndexOfActive) != 0);
                    _result.setIdentityId(_cursor.isNull(_cursorIndexOfIdentityId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIdentityId)));
                    _result.setClientId(_cursor.isNull(_cursorIndexOfClientId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfClientId)));
                    _result.setDuration(BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfDuration)));
                    _result.setBilled(_cursor.getInt(_cursorIndexOfBilled) != 0);
                    _result.setStartedAt(__stringToDateConverter.stringToDate(_cursor.getString(_cursorIndexOfStartedAt)));
                    _result.setCreatedAt(__stringToDateConverter.stringToDate(_cursor.getString(_cursorIndexOfCreatedAt)));
                    _result.setInternal(_cursor.getInt(_cursorIndexOfInternal) != 0);
                    _result.setId(_cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId)));
                    _result.setTimerId(_cursor.isNull(_cursorIndexOfTimerId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfTimerId)));
                    _result.setTimerRunning(_cursor.getInt(_cursorIndexOfTimerIsRunning) != 0);
                    _result.setProjects(_tmpProjects);
                    _result.setClients(_tmpClients);
                    _result.setTasks(_tmpTasks);
                } else {
                    _result = null;
                }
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

    /**
     * Removes the same rows getUnloggedTimers would return at this moment.
     */
    @Override
    public void deleteUnloggedTimers() {
        // Like the other deletes, the statement is held only between acquire and the release in
        // finally, and the delete commits only if executeUpdateDelete returns normally.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUnloggedTimers.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteUnloggedTimers.release(_stmt);
        }
    }

    @Override
    public void deleteTimeEntriesByTimerId(int timerId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTimerId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, timerId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByTimerId.release(_stmt);
        }
    }

    @Override
    public void deleteTimeEntryByServerId(int timeEntryId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, timeEntryId);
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
    public int countTimeEntries() {
        final String _sql = "SELECT COUNT(*) FROM timeEntry";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields exactly one row, so the 0 branch is reached only if the cursor is
            // empty.
            if (_cursor.moveToFirst()) {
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

    /**
     * Fills the lists in _map with one ProjectListModel per Project row whose id matches a key;
     * the model carries only the title. Keys are project ids in text form. The caller's lists are
     * filled in place and nothing is returned. A key without a Project row keeps its empty list.
     */
    private void loadProjects(final ArrayMap<String, ArrayList<ProjectListModel>> _map) {
        final Set<String> _keySet = _map.keySet();
        if (_keySet.isEmpty()) {
            return;
        }
        // Large key sets are split into chunks of 999 keys, each loaded separately
        if (_map.size() > 999) {
            // Example: 2500 keys run as chunks of 999, 999 and 502, each through the single-query
            // path below. The chunk maps hold the same list objects as _map, so results still land
            // in the caller's lists.
            ArrayMap<String, ArrayList<ProjectListModel>> _tmpInnerMap = new ArrayMap<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadProjects(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<>(999);
                    _tmpIndex = 0;
                }
            }
            // Sends the leftover keys that did not fill a whole chunk. With exactly 1998 keys this
            // step is skipped, because the counter was reset to 0 after the second chunk.
            if (_tmpIndex > 0) {
                loadProjects(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The IN list gets one placeholder per key, so the query's argument count equals the
        // number of keys in this call.
        _stringBuilder.append("SELECT `title`,`id` FROM `Project` WHERE `id` IN (");
        final int _inputSize = _keySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in key-set order. A null key would be bound as NULL, which an IN list
        // never matches.
        for (String _item : _keySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // This query runs inside the caller's transaction and passes false, so its cursor is read
        // once without a copy.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
            // If the result has no id column, no rows can be matched and the lists stay empty.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    // Rows are grouped by their id text. Example: a Project row with id 12 reads
                    // as "12" and is added to the list registered for project_id 12.
                    final ArrayList<ProjectListModel> _tmpProjectsCollection = _map.get(_cursor.getString(_itemKeyIndex));
                    if (_tmpProjectsCollection != null) {
                        // A missing title column gives a null title instead of an exception,
                        // because getColumnIndex returns -1 for it.
                        final String _tmpTitle = _cursorIndexOfTitle == -1 ? null : _cursor.getString(_cursorIndexOfTitle);
                        _tmpProjectsCollection.add(new ProjectListModel(_tmpTitle));
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Full-project form of loadProjects, with the same chunking and key matching. Each match
     * becomes a ProjectModel holding id, title, description, client id, internal flag, project
     * type, service ids and rate.
     */
    private void loadProjectDetails(final ArrayMap<String, ArrayList<ProjectModel>> _map) {
        final Set<String> _keySet = _map.keySet();
        if (_keySet.isEmpty()) {
            return;
        }
        // Large key sets are split into chunks of 999 keys, each loaded separately
        if (_map.size() > 999) {
            ArrayMap<String, ArrayList<ProjectModel>> _tmpInnerMap = new ArrayMap<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadProjectDetails(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadProjectDetails(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Eight columns are requested. Each index below is found by name, so their order in the
        // SELECT does not matter.
        _stringBuilder.append("SELECT `id`,`title`,`description`,`client_id`,`internal`,`project_type`,`service_ids`,`rate` FROM `Project` WHERE `id` IN (");
        final int _inputSize = _keySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : _keySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
            final int _cursorIndexOfClientId = CursorUtil.getColumnIndex(_cursor, "client_id");
            final int _cursorIndexOfInternal = CursorUtil.getColumnIndex(_cursor, "internal");
            final int _cursorIndexOfProjectType = CursorUtil.getColumnIndex(_cursor, "project_type");
            final int _cursorIndexOfServiceIds = CursorUtil.getColumnIndex(_cursor, "service_ids");
            final int _cursorIndexOfRate = CursorUtil.getColumnIndex(_cursor, "rate");
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final ArrayList<ProjectModel> _tmpProjectsCollection = _map.get(_cursor.getString(_itemKeyIndex));
                    if (_tmpProjectsCollection != null) {
                        // Nullable integers become null when their column is absent or NULL.
                        final Integer _tmpId = _cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId) ? null
                                : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        final String _tmpTitle = _cursorIndexOfTitle == -1 ? null : _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpDescription = _cursorIndexOfDescription == -1 ? null : _cursor.getString(_cursorIndexOfDescription);
                        final Integer _tmpClientId = _cursorIndexOfClientId == -1 || _cursor.isNull(_cursorIndexOfClientId) ? null
                                : Integer.valueOf(_cursor.getInt(_cursorIndexOfClientId));
                        // internal is a primitive boolean, so an absent column gives false, and so
                        // does a NULL value through getInt.
                        final boolean _tmpInternal = _cursorIndexOfInternal == -1 ? false : _cursor.getInt(_cursorIndexOfInternal) != 0;
                        final String _tmpProjectType = _cursorIndexOfProjectType == -1 ? null : _cursor.getString(_cursorIndexOfProjectType);
                        final List<Integer> _tmpServiceIds;
                        if (_cursorIndexOfServiceIds == -1) {
                            _tmpServiceIds = null;
                        } else {
                            final String _tmp_1 = _cursor.getString(_cursorIndexOfServiceIds);
                            // service_ids is stored as one text value and turned into a
                            // List<Integer> by the IntegerListConverter field.
                            _tmpServiceIds = __integerListConverter.toIntegerList(_tmp_1);
                        }
                        // rate is parsed from text with BigDecimalConverter.fromString; an absent
                        // column gives null without calling the converter.
                        final BigDecimal _tmpRate = _cursorIndexOfRate == -1 ? null
                                : BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfRate));
                        // Each matching row appends a new ProjectModel, so the list for a key
                        // grows by one for every Project row that carries that id.
                        _tmpProjectsCollection.add(new ProjectModel(_tmpId, _tmpTitle, _tmpDescription, _tmpClientId, _tmpInternal, _tmpProjectType, _tmpServiceIds, _tmpRate));
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Contact-only client loader used by the list methods. It fills each key's list with
     * ContactInfo objects holding id, organization, email and first and last name. Keys are client
     * ids in text form and are chunked as in loadProjects.
     */
    private void loadClients(final ArrayMap<String, ArrayList<ContactInfo>> _map) {
        final Set<String> _keySet = _map.keySet();
        if (_keySet.isEmpty()) {
            return;
        }
        // Large key sets are split into chunks of 999 keys, each loaded separately
        if (_map.size() > 999) {
            ArrayMap<String, ArrayList<ContactInfo>> _tmpInnerMap = new ArrayMap<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadClients(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadClients(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`organization`,`email`,`fname`,`lname` FROM `Client` WHERE `id` IN (");
        final int _inputSize = _keySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : _keySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfOrganization = CursorUtil.getColumnIndex(_cursor, "organization");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndex(_cursor, "email");
            final int _cursorIndexOfFName = CursorUtil.getColumnIndex(_cursor, "fname");
            final int _cursorIndexOfLName = CursorUtil.getColumnIndex(_cursor, "lname");
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final ArrayList<ContactInfo> _tmpClientsCollection = _map.get(_cursor.getString(_itemKeyIndex));
                    if (_tmpClientsCollection != null) {
                        // ContactInfo is built with setters, and a setter runs only when its
                        // column is present, so an absent column leaves the object's own default.
                        final ContactInfo _item_1 = new ContactInfo();
                        if (_cursorIndexOfId != -1) {
                            // id is read with getInt; rows whose id is NULL were already skipped
                            // by the key check above.
                            _item_1.setId(_cursor.getInt(_cursorIndexOfId));
                        }
                        if (_cursorIndexOfOrganization != -1) {
                            _item_1.setOrganization(_cursor.getString(_cursorIndexOfOrganization));
                        }
                        if (_cursorIndexOfEmail != -1) {
                            _item_1.setEmail(_cursor.getString(_cursorIndexOfEmail));
                        }
                        if (_cursorIndexOfFName != -1) {
                            _item_1.setFirstName(_cursor.getString(_cursorIndexOfFName));
                        }
                        if (_cursorIndexOfLName != -1) {
                            _item_1.setLastName(_cursor.getString(_cursorIndexOfLName));
                        }
                        _tmpClientsCollection.add(_item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Full client loader for the TimeEntryModel paths. It queries Client for the keys, loads
     * LateReminder rows for the clients found, then builds one ClientModel per row with its late
     * fee and reminders. Each chunk of up to 999 client keys runs its own Client query and its own
     * reminder load.
     */
    private void loadClientDetails(final ArrayMap<String, ArrayList<ClientModel>> _map) {
        final Set<String> _keySet = _map.keySet();
        if (_keySet.isEmpty()) {
            return;
        }
        // Large key sets are split into chunks of 999 keys, each loaded separately
        if (_map.size() > 999) {
            ArrayMap<String, ArrayList<ClientModel>> _tmpInnerMap = new ArrayMap<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadClientDetails(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadClientDetails(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The late_fee_ columns hold each client's late fee settings; further down they are
        // gathered into a single LateFeeModel or left out.
        _stringBuilder.append("SELECT `mobPhone`,`home_phone`,`p_country`,`p_city`,`currency_code`,`p_province`,`p_street`,`p_code`,`vat_name`,`vat_number`,`language`,`note`,`vis_state`,`updated`,`credit_balance`,`id`,`userid`,`fname`,`lname`,`organization`,`email`,`bus_phone`,`late_fee_compounded_tax`,`late_fee_days`,`late_fee_enabled`,`late_fee_first_tax_name`,`late_fee_first_tax_percent`,`late_fee_second_tax_name`,`late_fee_second_tax_percent`,`late_fee_repeat`,`late_fee_type`,`late_fee_value`,`late_fee_created_at`,`late_fee_userid`,`late_fee_invoiceid` FROM `Client` WHERE `id` IN (");
        final int _inputSize = _keySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : _keySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Unlike the other loaders, this one passes true so that Room may copy the cursor, which
        // is read twice: once for reminder keys and once to build models.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfMobPhone = CursorUtil.getColumnIndex(_cursor, "mobPhone");
            final int _cursorIndexOfHomePhone = CursorUtil.getColumnIndex(_cursor, "home_phone");
            final int _cursorIndexOfPCountry = CursorUtil.getColumnIndex(_cursor, "p_country");
            final int _cursorIndexOfPCity = CursorUtil.getColumnIndex(_cursor, "p_city");
            final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndex(_cursor, "currency_code");
            final int _cursorIndexOfPProvince = CursorUtil.getColumnIndex(_cursor, "p_province");
            final int _cursorIndexOfPStreet = CursorUtil.getColumnIndex(_cursor, "p_street");
            final int _cursorIndexOfPCode = CursorUtil.getColumnIndex(_cursor, "p_code");
            final int _cursorIndexOfVatName = CursorUtil.getColumnIndex(_cursor, "vat_name");
            final int _cursorIndexOfVatNumber = CursorUtil.getColumnIndex(_cursor, "vat_number");
            final int _cursorIndexOfLanguage = CursorUtil.getColumnIndex(_cursor, "language");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndex(_cursor, "note");
            final int _cursorIndexOfVisState = CursorUtil.getColumnIndex(_cursor, "vis_state");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(_cursor, "updated");
            final int _cursorIndexOfCreditBalance = CursorUtil.getColumnIndex(_cursor, "credit_balance");
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "userid");
            final int _cursorIndexOfFName = CursorUtil.getColumnIndex(_cursor, "fname");
            final int _cursorIndexOfLName = CursorUtil.getColumnIndex(_cursor, "lname");
            final int _cursorIndexOfOrganization = CursorUtil.getColumnIndex(_cursor, "organization");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndex(_cursor, "email");
            final int _cursorIndexOfBusPhone = CursorUtil.getColumnIndex(_cursor, "bus_phone");
            final int _cursorIndexOfLateFeeCompoundedTax = CursorUtil.getColumnIndex(_cursor, "late_fee_compounded_tax");
            final int _cursorIndexOfLateFeeDays = CursorUtil.getColumnIndex(_cursor, "late_fee_days");
            final int _cursorIndexOfLateFeeEnabled = CursorUtil.getColumnIndex(_cursor, "late_fee_enabled");
            final int _cursorIndexOfLateFeeFirstTaxName = CursorUtil.getColumnIndex(_cursor, "late_fee_first_tax_name");
            final int _cursorIndexOfLateFeeFirstTaxPercent = CursorUtil.getColumnIndex(_cursor, "late_fee_first_tax_percent");
            final int _cursorIndexOfLateFeeSecondTaxName = CursorUtil.getColumnIndex(_cursor, "late_fee_second_tax_name");
            final int _cursorIndexOfLateFeeSecondTaxPercent = CursorUtil.getColumnIndex(_cursor, "late_fee_second_tax_percent");
            final int _cursorIndexOfLateFeeRepeat = CursorUtil.getColumnIndex(_cursor, "late_fee_repeat");
            final int _cursorIndexOfLateFeeType = CursorUtil.getColumnIndex(_cursor, "late_fee_type");
            final int _cursorIndexOfLateFeeValue = CursorUtil.getColumnIndex(_cursor, "late_fee_value");
            final int _cursorIndexOfLateFeeCreatedAt = CursorUtil.getColumnIndex(_cursor, "late_fee_created_at");
            final int _cursorIndexOfLateFeeUserId = CursorUtil.getColumnIndex(_cursor, "late_fee_userid");
            final int _cursorIndexOfLateFeeInvoiceId = CursorUtil.getColumnIndex(_cursor, "late_fee_invoiceid");
            // Reminder lists keyed by the client id as a long; loadLateReminders fills them.
            final LongSparseArray<ArrayList<LateReminderModel>> _collectionLateReminders = new LongSparseArray<>();
            while (_cursor.moveToNext()) {
                // Reads the id of each returned client row; each distinct id gets one empty list.
                final long _key = _cursor.getLong(_cursorIndexOfId);
                if (_collectionLateReminders.get(_key) == null) {
                    _collectionLateReminders.put(_key, new ArrayList<>());
                }
            }
            _cursor.moveToPosition(-1);
            // Runs before the second pass so that each ClientModel is handed its complete reminder
            // list.
            loadLateReminders(_collectionLateReminders);
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final ArrayList<ClientModel> _tmpClientsCollection = _map.get(_cursor.getString(_itemKeyIndex));
                    if (_tmpClientsCollection != null) {
                        final LateFeeModel _tmpLateFee;
                        // The late fee is null only when all thirteen late_fee_ columns are absent
                        // or NULL; one non-null column is enough to create it. Example: a row with
                        // only late_fee_days set to 10 gives a LateFeeModel with days 10, null tax
                        // names and type, and false flags.
                        if ((_cursorIndexOfLateFeeCompoundedTax == -1 || _cursor.isNull(_cursorIndexOfLateFeeCompoundedTax))
                                && (_cursorIndexOfLateFeeDays == -1 || _cursor.isNull(_cursorIndexOfLateFeeDays))
                                && (_cursorIndexOfLateFeeEnabled == -1 || _cursor.isNull(_cursorIndexOfLateFeeEnabled))
                                && (_cursorIndexOfLateFeeFirstTaxName == -1 || _cursor.isNull(_cursorIndexOfLateFeeFirstTaxName))
                                && (_cursorIndexOfLateFeeFirstTaxPercent == -1 || _cursor.isNull(_cursorIndexOfLateFeeFirstTaxPercent))
                                && (_cursorIndexOfLateFeeSecondTaxName == -1 || _cursor.isNull(_cursorIndexOfLateFeeSecondTaxName))
                                && (_cursorIndexOfLateFeeSecondTaxPercent == -1 || _cursor.isNull(_cursorIndexOfLateFeeSecondTaxPercent))
                                && (_cursorIndexOfLateFeeRepeat == -1 || _cursor.isNull(_cursorIndexOfLateFeeRepeat))
                                && (_cursorIndexOfLateFeeType == -1 || _cursor.isNull(_cursorIndexOfLateFeeType))
                                && (_cursorIndexOfLateFeeValue == -1 || _cursor.isNull(_cursorIndexOfLateFeeValue))
                                && (_cursorIndexOfLateFeeCreatedAt == -1 || _cursor.isNull(_cursorIndexOfLateFeeCreatedAt))
                                && (_cursorIndexOfLateFeeUserId == -1 || _cursor.isNull(_cursorIndexOfLateFeeUserId))
                                && (_cursorIndexOfLateFeeInvoiceId == -1 || _cursor.isNull(_cursorIndexOfLateFeeInvoiceId))) {
                            _tmpLateFee = null;
                        } else {
                            _tmpLateFee = new LateFeeModel();
                            if (_cursorIndexOfLateFeeCompoundedTax != -1) {
                                // The boolean late fee fields are read with getInt != 0, so NULL
                                // becomes false, while days, userId and invoiceId keep NULL as
                                // null.
                                _tmpLateFee.compoundedTax = _cursor.getInt(_cursorIndexOfLateFeeCompoundedTax) != 0;
                            }
                            if (_cursorIndexOfLateFeeDays != -1) {
                                if (_cursor.isNull(_cursorIndexOfLateFeeDays)) {
                                    _tmpLateFee.days = null;
                                } else {
                                    _tmpLateFee.days = _cursor.getInt(_cursorIndexOfLateFeeDays);
                                }
                            }
                            if (_cursorIndexOfLateFeeEnabled != -1) {
                                _tmpLateFee.enabled = _cursor.getInt(_cursorIndexOfLateFeeEnabled) != 0;
                            }
                            if (_cursorIndexOfLateFeeFirstTaxName != -1) {
                                _tmpLateFee.firstTaxName = _cursor.getString(_cursorIndexOfLateFeeFirstTaxName);
                            }
                            if (_cursorIndexOfLateFeeFirstTaxPercent != -1) {
                                // Tax percentages and the fee value are stored as text and parsed
                                // with BigDecimalConverter.fromString.
                                _tmpLateFee.firstTaxPercent = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfLateFeeFirstTaxPercent));
                            }
                            if (_cursorIndexOfLateFeeSecondTaxName != -1) {
                                _tmpLateFee.secondTaxName = _cursor.getString(_cursorIndexOfLateFeeSecondTaxName);
                            }
                            if (_cursorIndexOfLateFeeSecondTaxPercent != -1) {
                                _tmpLateFee.secondTaxPercent = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfLateFeeSecondTaxPercent));
                            }
                            if (_cursorIndexOfLateFeeRepeat != -1) {
                                _tmpLateFee.repeat = _cursor.getInt(_cursorIndexOfLateFeeRepeat) != 0;
                            }
                            if (_cursorIndexOfLateFeeType != -1) {
                                _tmpLateFee.type = _cursor.getString(_cursorIndexOfLateFeeType);
                            }
                            if (_cursorIndexOfLateFeeValue != -1) {
                                _tmpLateFee.value = BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfLateFeeValue));
                            }
                            if (_cursorIndexOfLateFeeCreatedAt != -1) {
                                _tmpLateFee.createdAt = _cursor.getString(_cursorIndexOfLateFeeCreatedAt);
                            }
                            if (_cursorIndexOfLateFeeUserId != -1) {
                                if (_cursor.isNull(_cursorIndexOfLateFeeUserId)) {
                                    _tmpLateFee.userId = null;
                                } else {
                                    _tmpLateFee.userId = _cursor.getInt(_cursorIndexOfLateFeeUserId);
                                }
                            }
                            if (_cursorIndexOfLateFeeInvoiceId != -1) {
                                if (_cursor.isNull(_cursorIndexOfLateFeeInvoiceId)) {
                                    _tmpLateFee.invoiceId = null;
                                } else {
                                    _tmpLateFee.invoiceId = _cursor.getInt(_cursorIndexOfLateFeeInvoiceId);
                                }
                            }
                        }
                        // Looks up this client's reminders by id. A client with none still gets an
                        // empty list rather than null.
                        ArrayList<LateReminderModel> _tmpLateReminders = _collectionLateReminders.get(_cursor.getLong(_cursorIndexOfId));
                        if (_tmpLateReminders == null) {
                            _tmpLateReminders = new ArrayList<>();
                        }
                        // ClientModel mixes public fields and setters; each is assigned only when
                        // its column is present in the result.
                        final ClientModel _item_1 = new ClientModel();
                        if (_cursorIndexOfMobPhone != -1) {
                            _item_1.mobilePhone = _cursor.getString(_cursorIndexOfMobPhone);
                        }
                        if (_cursorIndexOfHomePhone != -1) {
                            _item_1.homePhone = _cursor.getString(_cursorIndexOfHomePhone);
                        }
                        if (_cursorIndexOfPCountry != -1) {
                            _item_1.country = _cursor.getString(_cursorIndexOfPCountry);
                        }
                        if (_cursorIndexOfPCity != -1) {
                            _item_1.city = _cursor.getString(_cursorIndexOfPCity);
                        }
                        if (_cursorIndexOfCurrencyCode != -1) {
                            _item_1.currencyCode = _cursor.getString(_cursorIndexOfCurrencyCode);
                        }
                        if (_cursorIndexOfPProvince != -1) {
                            _item_1.province = _cursor.getString(_cursorIndexOfPProvince);
                        }
                        if (_cursorIndexOfPStreet != -1) {
                            _item_1.street = _cursor.getString(_cursorIndexOfPStreet);
                        }
                        if (_cursorIndexOfPCode != -1) {
                            _item_1.postalCode = _cursor.getString(_cursorIndexOfPCode);
                        }
                        if (_cursorIndexOfVatName != -1) {
                            _item_1.vatName = _cursor.getString(_cursorIndexOfVatName);
                        }
                        if (_cursorIndexOfVatNumber != -1) {
                            _item_1.vatNumber = _cursor.getString(_cursorIndexOfVatNumber);
                        }
                        if (_cursorIndexOfLanguage != -1) {
                            _item_1.language = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        if (_cursorIndexOfNote != -1) {
                            _item_1.note = _cursor.getString(_cursorIndexOfNote);
                        }
                        if (_cursorIndexOfVisState != -1) {
                            if (_cursor.isNull(_cursorIndexOfVisState)) {
                                _item_1.visState = null;
                            } else {
                                // vis_state stays null when NULL; otherwise it is read as an int.
                                _item_1.visState = _cursor.getInt(_cursorIndexOfVisState);
                            }
                        }
                        if (_cursorIndexOfUpdated != -1) {
                            final String _tmp_7 = _cursor.getString(_cursorIndexOfUpdated);
                            // The updated text is parsed with the
                            // StringToFormatWithoutTimeZoneDateConverter field, not the converter
                            // used for time entry dates.
                            _item_1.updated = __stringToFormatWithoutTimeZoneDateConverter.stringToDate(_tmp_7);
                        }
                        if (_cursorIndexOfCreditBalance != -1) {
                            final String _tmp_8 = _cursor.getString(_cursorIndexOfCreditBalance);
                            // credit_balance is one text column, turned into a map of strings to
                            // BigDecimal by StringBigDecimalMapConverter.
                            _item_1.creditBalance = __stringBigDecimalMapConverter.toMapFromString(_tmp_8);
                        }
                        if (_cursorIndexOfId != -1) {
                            _item_1.setId(_cursor.getInt(_cursorIndexOfId));
                        }
                        if (_cursorIndexOfUserId != -1) {
                            // userid is read as an int, so a NULL becomes 0.
                            _item_1.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                        }
                        if (_cursorIndexOfFName != -1) {
                            _item_1.setFirstName(_cursor.getString(_cursorIndexOfFName));
                        }
                        if (_cursorIndexOfLName != -1) {
                            _item_1.setLastName(_cursor.getString(_cursorIndexOfLName));
                        }
                        if (_cursorIndexOfOrganization != -1) {
                            _item_1.setOrganization(_cursor.getString(_cursorIndexOfOrganization));
                        }
                        if (_cursorIndexOfEmail != -1) {
                            _item_1.setEmail(_cursor.getString(_cursorIndexOfEmail));
                        }
                        if (_cursorIndexOfBusPhone != -1) {
                            _item_1.setBusinessPhone(_cursor.getString(_cursorIndexOfBusPhone));
                        }
                        // The late fee and reminders are attached last. The reminder list is the
                        // same object that is stored in the reminder map for this client id.
                        _item_1.lateFee = _tmpLateFee;
                        _item_1.lateReminders = _tmpLateReminders;
                        _tmpClientsCollection.add(_item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Task-name loader for the list methods. Keys are the entries' service_id values as longs,
     * matched against Task.taskid. Each matching Task row adds one TaskListModel holding its name.
     */
    private void loadTasks(final LongSparseArray<ArrayList<TaskListModel>> _map) {
        // LongSparseArray has no key set, so emptiness and size are checked on the array itself.
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are split into chunks of 999 keys, each loaded separately
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<TaskListModel>> _tmpInnerMap = new LongSparseArray<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadTasks(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadTasks(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `name`,`taskid` FROM `Task` WHERE `taskid` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in the array's index order, which for a LongSparseArray is ascending key
        // order.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "taskid");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    // The taskid is read as a long and used directly as the lookup key; a taskid
                    // with no list registered is ignored.
                    final ArrayList<TaskListModel> _tmpTasksCollection = _map.get(_cursor.getLong(_itemKeyIndex));
                    if (_tmpTasksCollection != null) {
                        final String _tmpName = _cursorIndexOfName == -1 ? null : _cursor.getString(_cursorIndexOfName);
                        _tmpTasksCollection.add(new TaskListModel(_tmpName));
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Full task loader for the TimeEntryModel paths, keyed as in loadTasks. Each matching Task row
     * becomes a TaskModel with taskid, name, description, billable flag, business id, project id,
     * rate and updated time.
     */
    private void loadTaskDetails(final LongSparseArray<ArrayList<TaskModel>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are split into chunks of 999 keys, each loaded separately
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<TaskModel>> _tmpInnerMap = new LongSparseArray<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadTaskDetails(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadTaskDetails(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Matches on taskid as loadTasks does, but requests eight columns, each looked up by name
        // below.
        _stringBuilder.append("SELECT `taskid`,`name`,`description`,`billable`,`business_id`,`project_id`,`rate_amount`,`updated` FROM `Task` WHERE `taskid` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "taskid");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfTaskid = CursorUtil.getColumnIndex(_cursor, "taskid");
            final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
            final int _cursorIndexOfBillable = CursorUtil.getColumnIndex(_cursor, "billable");
            final int _cursorIndexOfBusinessId = CursorUtil.getColumnIndex(_cursor, "business_id");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndex(_cursor, "project_id");
            final int _cursorIndexOfRateAmount = CursorUtil.getColumnIndex(_cursor, "rate_amount");
            final int _cursorIndexOfUpdated = CursorUtil.getColumnIndex(_cursor, "updated");
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final ArrayList<TaskModel> _tmpTasksCollection = _map.get(_cursor.getLong(_itemKeyIndex));
                    if (_tmpTasksCollection != null) {
                        final TaskModel _item_1 = new TaskModel();
                        if (_cursorIndexOfTaskid != -1) {
                            final Integer _tmpTaskId;
                            if (_cursor.isNull(_cursorIndexOfTaskid)) {
                                _tmpTaskId = null;
                            } else {
                                _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskid);
                            }
                            _item_1.setTaskId(_tmpTaskId);
                        }
                        if (_cursorIndexOfName != -1) {
                            _item_1.setName(_cursor.getString(_cursorIndexOfName));
                        }
                        if (_cursorIndexOfDescription != -1) {
                            _item_1.setDescription(_cursor.getString(_cursorIndexOfDescription));
                        }
                        if (_cursorIndexOfBillable != -1) {
                            final Integer _tmp;
                            if (_cursor.isNull(_cursorIndexOfBillable)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getInt(_cursorIndexOfBillable);
                            }
                            // billable keeps three states here: NULL stays null, 0 gives false and
                            // any other value gives true, passed on through setBooleanValue.
                            _item_1.setBooleanValue(_tmp == null ? null : Boolean.valueOf(_tmp.intValue() != 0));
                        }
                        if (_cursorIndexOfBusinessId != -1) {
                            // business_id goes to setLongValue and project_id to setIntegerValue,
                            // each null for a NULL column.
                            _item_1.setLongValue(_cursor.isNull(_cursorIndexOfBusinessId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfBusinessId)));
                        }
                        if (_cursorIndexOfProjectId != -1) {
                            _item_1.setIntegerValue(_cursor.isNull(_cursorIndexOfProjectId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfProjectId)));
                        }
                        if (_cursorIndexOfRateAmount != -1) {
                            // rate_amount text becomes a BigDecimal and is passed to
                            // setDecimalValue.
                            _item_1.setDecimalValue(BigDecimalConverter.fromString(_cursor.getString(_cursorIndexOfRateAmount)));
                        }
                        if (_cursorIndexOfUpdated != -1) {
                            final Long _tmp_2 = _cursor.isNull(_cursorIndexOfUpdated) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfUpdated));
                            // updated is a numeric timestamp here, unlike the text dates
                            // elsewhere. NULL gives a null Long before
                            // DateConverter.timestampToDate turns the value into a Date.
                            _item_1.setDateValue(__dateConverter.timestampToDate(_tmp_2));
                        }
                        _tmpTasksCollection.add(_item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Loads reminders for the client ids in _map. The query matches LateReminder.userid against
     * those ids, and each returned row adds one LateReminderModel to the list of the id it
     * carries. Large key sets are chunked as in the other loaders.
     */
    private void loadLateReminders(final LongSparseArray<ArrayList<LateReminderModel>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are split into chunks of 999 keys, each loaded separately
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<LateReminderModel>> _tmpInnerMap = new LongSparseArray<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadLateReminders(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadLateReminders(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Ten columns are requested; userid serves both as the grouping key and as a field of the
        // model.
        _stringBuilder.append("SELECT `body`,`created_at`,`delay`,`enabled`,`position`,`subject`,`updated_at`,`days`,`userid`,`invoiceid` FROM `LateReminder` WHERE `userid` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "userid");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfBody = CursorUtil.getColumnIndex(_cursor, "body");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "created_at");
            final int _cursorIndexOfDelay = CursorUtil.getColumnIndex(_cursor, "delay");
            final int _cursorIndexOfEnabled = CursorUtil.getColumnIndex(_cursor, "enabled");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndex(_cursor, "position");
            final int _cursorIndexOfSubject = CursorUtil.getColumnIndex(_cursor, "subject");
            final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndex(_cursor, "updated_at");
            final int _cursorIndexOfDays = CursorUtil.getColumnIndex(_cursor, "days");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "userid");
            final int _cursorIndexOfInvoiceId = CursorUtil.getColumnIndex(_cursor, "invoiceid");
            while (_cursor.moveToNext()) {
                // The row's userid, read as a long, picks the list; ids not present in _map are
                // ignored.
                final ArrayList<LateReminderModel> _tmpRemindersCollection = _map.get(_cursor.getLong(_itemKeyIndex));
                if (_tmpRemindersCollection != null) {
                    final LateReminderModel _item_1 = new LateReminderModel();
                    if (_cursorIndexOfBody != -1) {
                        _item_1.setBody(_cursor.getString(_cursorIndexOfBody));
                    }
                    if (_cursorIndexOfCreatedAt != -1) {
                        _item_1.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
                    }
                    if (_cursorIndexOfDelay != -1) {
                        // delay, position, days, userId and invoiceId keep NULL as null, while
                        // enabled is a plain boolean that reads NULL as false.
                        _item_1.setDelay(_cursor.isNull(_cursorIndexOfDelay) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDelay)));
                    }
                    if (_cursorIndexOfEnabled != -1) {
                        _item_1.setEnabled(_cursor.getInt(_cursorIndexOfEnabled) != 0);
                    }
                    if (_cursorIndexOfPosition != -1) {
                        _item_1.setPosition(_cursor.isNull(_cursorIndexOfPosition) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPosition)));
                    }
                    if (_cursorIndexOfSubject != -1) {
                        _item_1.setSubject(_cursor.getString(_cursorIndexOfSubject));
                    }
                    if (_cursorIndexOfUpdatedAt != -1) {
                        _item_1.setUpdatedAt(_cursor.getString(_cursorIndexOfUpdatedAt));
                    }
                    if (_cursorIndexOfDays != -1) {
                        _item_1.setDays(_cursor.isNull(_cursorIndexOfDays) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfDays)));
                    }
                    if (_cursorIndexOfUserId != -1) {
                        _item_1.setUserId(_cursor.isNull(_cursorIndexOfUserId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfUserId)));
                    }
                    if (_cursorIndexOfInvoiceId != -1) {
                        _item_1.setInvoiceId(_cursor.isNull(_cursorIndexOfInvoiceId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfInvoiceId)));
                    }
                    _tmpRemindersCollection.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }
}
