/*
 * Stores and reads notifications and their actors in the Room database. Writes flatten each
 * Notification, including its nested NotificationInfo and two Amount values, into one Notification
 * row, and write NotificationActor rows separately. getFilteredNotifications reads one page of
 * rows and makes two passes over the same cursor: the first collects the distinct notification ids
 * into a map, attachActors fills each id's actor list with an IN query, and the second pass builds
 * each Notification2 and gives it its list. Each public method runs its work inside its own
 * transaction on __db. The two shared statements are acquired before each use and released in a
 * finally block.
 */
package com.evvivel.core_db.db.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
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
import com.evvivel.core_db.entities.converters.NotificationDateConverter;
import com.evvivel.core_db.entities.evolve.Amount;
import com.evvivel.core_db.entities.evolve.Notification;
import com.evvivel.core_db.entities.evolve.NotificationActor;
import com.evvivel.core_db.entities.evolve.NotificationInfo;
import com.evvivel.core_db.model.Notification2;
import com.evvivel.core_db.model.NotificationActor2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class NotificationDao2 extends NotificationDao {
    /**
     * Turns the stored updated_at and created_at text back into the values Notification2 takes;
     * only getFilteredNotifications uses it.
     */
    private final NotificationDateConverter dateConverter = new NotificationDateConverter();

    /**
     * Every statement, cursor and transaction in this class runs against this database.
     */
    private final RoomDatabase __db;

    /**
     * Writes whole Notification rows with INSERT OR REPLACE, so saving an id that already exists
     * replaces the old row instead of failing.
     */
    private final EntityInsertionAdapter<Notification> __insertionAdapterOfNotification;

    /**
     * Writes NotificationActor rows with INSERT OR REPLACE, so a conflicting actor row is replaced
     * by the newer one.
     */
    private final EntityInsertionAdapter<NotificationActor> __insertionAdapterOfNotificationActor;

    /**
     * Reused statement that empties the notification table; deleteAllNotifications acquires it and
     * must release it after each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotifications;

    /**
     * Reused statement that sets the acknowledged flag of one notification; updateAcknowledged
     * binds it, runs it and releases it.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateAcknowledged;

    public NotificationDao2(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes the bind indexes below: slots 1 to 8 are top-level
                // fields, 9 to 20 are NotificationInfo strings, and 21 to 24 are the invoice and
                // estimate amounts with their codes.
                return "INSERT OR REPLACE INTO `Notification` (`id`,`object_id`,`action_verb`,`entity_type`,`updated_at`,`created_at`,`acknowledged`,`seen`,`extra_comment`,`extra_invoice_number`,`extra_comment_id`,`extra_accountid`,`extra_project_id`,`extra_project_title`,`extra_file_bundle`,`extra_thread_creator`,`extra_thread_comment`,`extra_thread_id`,`extra_project_group_id`,`extra_estimate_number`,`extra_invoice_amount`,`extra_invoice_code`,`extra_estimate_amount`,`extra_estimate_code`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Notification value) {
                // Each nullable field has its own NULL branch, so all 24 slots are bound whichever
                // path runs.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getObjectId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getObjectId());
                }
                if (value.getActionVerb() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getActionVerb());
                }
                if (value.getEntityType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEntityType());
                }
                if (value.getUpdatedAt() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUpdatedAt());
                }
                if (value.getCreatedAt() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCreatedAt());
                }
                final int _tmp;
                // Booleans are stored as integers, 1 for true and 0 for false; the read path turns
                // any non-zero value back into true.
                _tmp = value.getAcknowledged() ? 1 : 0;
                stmt.bindLong(7, _tmp);
                final int _tmp_1;
                _tmp_1 = value.getSeen() ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                final NotificationInfo _tmpNotificationInfo = value.getNotificationInfo();
                // When NotificationInfo is null, the else branch below sets every extra_* column,
                // slots 9 to 24, to NULL.
                if (_tmpNotificationInfo != null) {
                    if (_tmpNotificationInfo.getComment() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpNotificationInfo.getComment());
                    }
                    if (_tmpNotificationInfo.getInvoiceNumber() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpNotificationInfo.getInvoiceNumber());
                    }
                    if (_tmpNotificationInfo.getCommentId() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpNotificationInfo.getCommentId());
                    }
                    if (_tmpNotificationInfo.getAccountId() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpNotificationInfo.getAccountId());
                    }
                    if (_tmpNotificationInfo.getProjectId() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _tmpNotificationInfo.getProjectId());
                    }
                    if (_tmpNotificationInfo.getProjectTitle() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpNotificationInfo.getProjectTitle());
                    }
                    if (_tmpNotificationInfo.getFileBundle() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindString(15, _tmpNotificationInfo.getFileBundle());
                    }
                    if (_tmpNotificationInfo.getThreadCreator() == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, _tmpNotificationInfo.getThreadCreator());
                    }
                    if (_tmpNotificationInfo.getThreadComment() == null) {
                        stmt.bindNull(17);
                    } else {
                        stmt.bindString(17, _tmpNotificationInfo.getThreadComment());
                    }
                    if (_tmpNotificationInfo.getThreadId() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, _tmpNotificationInfo.getThreadId());
                    }
                    if (_tmpNotificationInfo.getProjectGroupId() == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindString(19, _tmpNotificationInfo.getProjectGroupId());
                    }
                    if (_tmpNotificationInfo.getEstimateNumber() == null) {
                        stmt.bindNull(20);
                    } else {
                        stmt.bindString(20, _tmpNotificationInfo.getEstimateNumber());
                    }
                    final Amount _tmpAmount = _tmpNotificationInfo.getAmount();
                    // The invoice amount goes to slot 21 as the String that
                    // BigDecimalConverter.toBigDecimal returns, and its code goes to slot 22; the
                    // read path parses the amount back with BigDecimalConverter.fromString.
                    if (_tmpAmount != null) {
                        final String _tmp_2;
                        _tmp_2 = BigDecimalConverter.toBigDecimal(_tmpAmount.getAmount());
                        if (_tmp_2 == null) {
                            stmt.bindNull(21);
                        } else {
                            stmt.bindString(21, _tmp_2);
                        }
                        if (_tmpAmount.getCode() == null) {
                            stmt.bindNull(22);
                        } else {
                            stmt.bindString(22, _tmpAmount.getCode());
                        }
                    } else {
                        // A missing invoice Amount leaves both its amount and its code NULL, not
                        // just one of them.
                        stmt.bindNull(21);
                        stmt.bindNull(22);
                    }
                    final Amount _tmpAmount_1 = _tmpNotificationInfo.getEstimateAmount();
                    // The estimate amount follows the same path as the invoice amount, but into
                    // slots 23 and 24.
                    if (_tmpAmount_1 != null) {
                        final String _tmp_3;
                        _tmp_3 = BigDecimalConverter.toBigDecimal(_tmpAmount_1.getAmount());
                        if (_tmp_3 == null) {
                            stmt.bindNull(23);
                        } else {
                            stmt.bindString(23, _tmp_3);
                        }
                        if (_tmpAmount_1.getCode() == null) {
                            stmt.bindNull(24);
                        } else {
                            stmt.bindString(24, _tmpAmount_1.getCode());
                        }
                    } else {
                        stmt.bindNull(23);
                        stmt.bindNull(24);
                    }
                } else {
                    // No NotificationInfo at all, so all sixteen extra columns are stored as NULL.
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                }
            }
        };
        this.__insertionAdapterOfNotificationActor = new EntityInsertionAdapter<NotificationActor>(__db) {
            @Override
            public String createQuery() {
                // Six placeholders in this order: actor id, notification_id, actor_type_id, name,
                // email, actor_type.
                return "INSERT OR REPLACE INTO `NotificationActor` (`id`,`notification_id`,`actor_type_id`,`name`,`email`,`actor_type`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationActor value) {
                // The actor id is bound as a long with no NULL branch, unlike the other five
                // columns.
                stmt.bindLong(1, value.getActorId());
                if (value.getNotificationId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNotificationId());
                }
                if (value.getActorTypeId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getActorTypeId());
                }
                if (value.getActorName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getActorName());
                }
                if (value.getActorEmail() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getActorEmail());
                }
                if (value.getActorType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getActorType());
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<Notification>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Notification` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Notification value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteAllNotifications = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it removes every notification row.
                final String _query = "DELETE FROM notification";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateAcknowledged = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 takes the flag as 1 or 0 and placeholder 2 takes the notification
                // id.
                final String _query = "UPDATE notification SET acknowledged = ? WHERE id = ?";
                return _query;
            }
        };
    }

    /**
     * Fills the lists in _map in place. Each key is a notification id, and each NotificationActor
     * row with that notification_id adds one NotificationActor2 to that key's list. Nothing is
     * returned, and keys with no actor rows keep the list they came with. An empty map returns
     * before any query runs.
     */
    private void attachActors(
            final ArrayMap<String, ArrayList<NotificationActor2>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // An IN list needs one bind parameter per key, so maps larger than Room's bind limit are
        // split and handled by recursive calls. If the limit were 999, for example, 2100 keys
        // would run as three queries of 999, 999 and 102 keys.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // split the keys into chunks that fit the bind parameter limit
            ArrayMap<String, ArrayList<NotificationActor2>> _tmpInnerMap = new ArrayMap<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // The chunk map holds the same ArrayList objects as _map, so when the recursive
                // call fills them, the caller's lists are filled too.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // When a chunk reaches the limit it is queried at once and replaced by a fresh
                // map, and the count restarts from zero.
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    attachActors(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Queries the last partial chunk. In the 2100 example, these are the final 102 keys.
            if (_tmpIndex > 0) {
                attachActors(_tmpInnerMap);
            }
            // All chunks have been handled recursively, so the single-query path below must not
            // run as well.
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `notification_id`,`actor_type_id`,`actor_type`,`id`,`name`,`email` FROM `NotificationActor` WHERE `notification_id` IN (");
        final int _inputSize = __mapKeySet.size();
        // Appends one "?" per key. For three keys the SQL ends in "IN (?,?,?)".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds the keys in key-set order starting at index 1. This order matches the
        // placeholders, and IN does not depend on it.
        for (String _item : __mapKeySet) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "notification_id");
            // If the result has no notification_id column, no rows can be matched, so the lists
            // stay as they were.
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndex(_cursor, "notification_id");
            final int _cursorIndexOfActorTypeId = CursorUtil.getColumnIndex(_cursor, "actor_type_id");
            final int _cursorIndexOfActorType = CursorUtil.getColumnIndex(_cursor, "actor_type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndex(_cursor, "email");
            while (_cursor.moveToNext()) {
                // A row with a NULL notification_id cannot belong to any key, so it is skipped.
                if (_cursor.isNull(_itemKeyIndex)) {
                    continue;
                }
                final String _tmpKey = _cursor.getString(_itemKeyIndex);
                // The list is looked up by the row's notification id, and a row is added only when
                // that id is a key in this map.
                final ArrayList<NotificationActor2> _tmpRelation = _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final NotificationActor2 _item_1 = new NotificationActor2();
                    // Each field is set only when its column exists (an index of -1 means absent).
                    // All six are read as strings, including actor_type_id and id, which the
                    // insert path binds as longs; SQLite returns such integers as their text form.
                    if (_cursorIndexOfNotificationId != -1) {
                        _item_1.setNotificationId(_cursor.getString(_cursorIndexOfNotificationId));
                    }
                    if (_cursorIndexOfActorTypeId != -1) {
                        _item_1.setActorTypeId(_cursor.getString(_cursorIndexOfActorTypeId));
                    }
                    if (_cursorIndexOfActorType != -1) {
                        _item_1.setActorType(_cursor.getString(_cursorIndexOfActorType));
                    }
                    if (_cursorIndexOfId != -1) {
                        _item_1.setActorId(_cursor.getString(_cursorIndexOfId));
                    }
                    if (_cursorIndexOfName != -1) {
                        _item_1.setActorName(_cursor.getString(_cursorIndexOfName));
                    }
                    if (_cursorIndexOfEmail != -1) {
                        _item_1.setActorEmail(_cursor.getString(_cursorIndexOfEmail));
                    }
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // Closes the cursor on every exit, including the early return when the key column is
            // missing.
            _cursor.close();
        }
    }

    @Override
    public void deleteAllNotifications() {
        // Room's check that this blocking call is not made inside a suspending transaction; it
        // runs before the statement is taken.
        __db.assertNotSuspendingTransaction();
        // The acquired statement is released in the finally block, so the shared statement is
        // handed back even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllNotifications.acquire();
        __db.beginTransaction();
        try {
            // Empties the notification table. This statement touches no NotificationActor rows.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllNotifications.release(_stmt);
        }
    }

    /**
     * Returns one page of notifications whose entity type and action verb match one of five
     * groups. Each group pairs one entity type with a fixed set of verb slots. Each result carries
     * its actor list, and the list is empty when no actors are stored. Null arguments are bound as
     * SQL NULL.
     */
    @Override
    public List<Notification2> getFilteredNotifications(final String entityType,
            final String entityType2, final String entityType3, final String entityType4,
            final String entityType5, final String actionVerb, final String actionVerb2,
            final String actionVerb3, final String actionVerb4, final String actionVerb5,
            final String actionVerb6, final String actionVerb7, final String actionVerb8,
            final String actionVerb9, final String actionVerb10, final String actionVerb11,
            final String actionVerb12, final String actionVerb13, final int limit,
            final int offset) {
        // The five groups have 1+7, 1+5, 1+1, 1+2 and 1+3 placeholders, 23 in all, and LIMIT and
        // OFFSET make 25. Because the query uses "IS ?", a NULL entity type matches rows whose
        // entity_type is NULL. A NULL verb inside IN matches nothing. There is no ORDER BY, so
        // which rows fall on a page follows SQLite's row order.
        final String _sql = "SELECT * FROM notification WHERE (entity_type IS ?  AND action_verb IN (?, ?, ?, ?, ?, ?, ?)) OR (entity_type IS ? AND action_verb IN (?,  ?, ?, ?, ?)) OR (entity_type IS ? AND action_verb IN (?)) OR (entity_type IS ? AND action_verb IN (?, ?)) OR (entity_type IS ? AND action_verb IN (?, ?, ?)) LIMIT ? OFFSET ?";
        // 23 filter values plus limit and offset; this count must equal the number of "?" in _sql.
        final int _argCount = 25;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Slots 1, 9, 15, 17 and 20 take entityType to entityType5. The verb arguments fill the
        // slots after each entity type, in the order set below.
        int _argIndex = 1;
        if (entityType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, entityType);
        }
        // Each index is assigned explicitly rather than counted up, so every block must use the
        // index of its own "?" in _sql.
        _argIndex = 2;
        if (actionVerb == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb);
        }
        _argIndex = 3;
        if (actionVerb2 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb2);
        }
        _argIndex = 4;
        if (actionVerb3 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb3);
        }
        _argIndex = 5;
        if (actionVerb4 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb4);
        }
        _argIndex = 6;
        if (actionVerb5 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb5);
        }
        _argIndex = 7;
        if (actionVerb6 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb6);
        }
        _argIndex = 8;
        if (actionVerb7 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb7);
        }
        _argIndex = 9;
        if (entityType2 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, entityType2);
        }
        _argIndex = 10;
        if (actionVerb8 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb8);
        }
        _argIndex = 11;
        if (actionVerb9 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb9);
        }
        _argIndex = 12;
        if (actionVerb10 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb10);
        }
        _argIndex = 13;
        if (actionVerb5 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb5);
        }
        _argIndex = 14;
        if (actionVerb11 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb11);
        }
        _argIndex = 15;
        if (entityType3 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, entityType3);
        }
        _argIndex = 16;
        if (actionVerb8 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb8);
        }
        _argIndex = 17;
        if (entityType4 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, entityType4);
        }
        _argIndex = 18;
        if (actionVerb5 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb5);
        }
        _argIndex = 19;
        if (actionVerb12 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb12);
        }
        _argIndex = 20;
        if (entityType5 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, entityType5);
        }
        _argIndex = 21;
        if (actionVerb5 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb5);
        }
        _argIndex = 22;
        if (actionVerb12 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb12);
        }
        _argIndex = 23;
        if (actionVerb13 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, actionVerb13);
        }
        _argIndex = 24;
        // LIMIT and OFFSET are bound as integers. For example, limit 20 with offset 40 returns at
        // most 20 rows, starting after the first 40 matches.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 25;
        _statement.bindLong(_argIndex, offset);
        __db.assertNotSuspendingTransaction();
        // The page query and the actor query in attachActors run in one transaction, so both read
        // the same database state. endTransaction in the outer finally always closes it.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                // These OrThrow lookups fail at once if a column is missing, unlike attachActors,
                // which skips missing columns.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "object_id");
                final int _cursorIndexOfActionVerb = CursorUtil.getColumnIndexOrThrow(_cursor, "action_verb");
                final int _cursorIndexOfEntityType = CursorUtil.getColumnIndexOrThrow(_cursor, "entity_type");
                final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
                final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                final int _cursorIndexOfAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledged");
                final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
                final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_comment");
                final int _cursorIndexOfInvoiceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_invoice_number");
                final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_comment_id");
                final int _cursorIndexOfAccountid = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_accountid");
                final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_project_id");
                final int _cursorIndexOfProjectTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_project_title");
                final int _cursorIndexOfFileBundle = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_file_bundle");
                final int _cursorIndexOfThreadCreator = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_thread_creator");
                final int _cursorIndexOfThreadComment = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_thread_comment");
                final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_thread_id");
                final int _cursorIndexOfProjectGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_project_group_id");
                final int _cursorIndexOfEstimateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_estimate_number");
                final int _cursorIndexOfAmountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_invoice_amount");
                final int _cursorIndexOfAmountCode = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_invoice_code");
                final int _cursorIndexOfEstimateAmountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_estimate_amount");
                final int _cursorIndexOfEstimateAmountCode = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_estimate_code");
                // Keys are the distinct notification ids on this page. Each key gets an empty list
                // before attachActors runs, so an id with no actor rows still ends up with a list.
                final ArrayMap<String, ArrayList<NotificationActor2>> _collectionActors = new ArrayMap<String, ArrayList<NotificationActor2>>();
                while (_cursor.moveToNext()) {
                    // A row with a NULL id gets no map entry; the second pass gives it a new empty
                    // list.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final String _tmpKey = _cursor.getString(_cursorIndexOfId);
                        ArrayList<NotificationActor2> _tmpActorsCollection = _collectionActors.get(_tmpKey);
                        if (_tmpActorsCollection == null) {
                            _tmpActorsCollection = new ArrayList<NotificationActor2>();
                            _collectionActors.put(_tmpKey, _tmpActorsCollection);
                        }
                    }
                }
                // Rewinds to just before the first row, so the second pass starts again at row 0.
                // This must happen after the first pass has read every id.
                _cursor.moveToPosition(-1);
                // load the actors of all collected notification ids before building the results
                attachActors(_collectionActors);
                // The list is sized from the cursor's row count, one Notification2 per row.
                final List<Notification2> _result = new ArrayList<Notification2>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final Notification2 _item_1;
                    final ArrayList<NotificationActor2> _tmpActorsCollection_1;
                    if (! _cursor.isNull(_cursorIndexOfId)) {
                        final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                        // Looks up the list that attachActors filled for this id.
                        _tmpActorsCollection_1 = _collectionActors.get(_tmpKey_1);
                    } else {
                        _tmpActorsCollection_1 = null;
                    }
                    _item_1 = new Notification2();
                    // getString returns null for a NULL id, so setNotificationId can receive null
                    // here.
                    final String _tmpId = _cursor.getString(_cursorIndexOfId);
                    _item_1.setNotificationId(_tmpId);
                    final Integer _tmpObjectId;
                    // object_id is kept as an Integer, so a NULL column stays null instead of
                    // becoming 0.
                    if (_cursor.isNull(_cursorIndexOfObjectId)) {
                        _tmpObjectId = null;
                    } else {
                        _tmpObjectId = _cursor.getInt(_cursorIndexOfObjectId);
                    }
                    _item_1.setObjectId(_tmpObjectId);
                    final String _tmpActionVerb = _cursor.getString(_cursorIndexOfActionVerb);
                    _item_1.setActionVerb(_tmpActionVerb);
                    final String _tmpEntityType = _cursor.getString(_cursorIndexOfEntityType);
                    _item_1.setEntityType(_tmpEntityType);
                    final String _tmp = _cursor.getString(_cursorIndexOfUpdatedAt);
                    // The date columns are stored as text and pass through dateConverter before
                    // reaching the setters.
                    _item_1.setUpdatedAt(dateConverter.stringToDate(_tmp));
                    final String _tmp_1 = _cursor.getString(_cursorIndexOfCreatedAt);
                    _item_1.setCreatedAt(dateConverter.stringToDate(_tmp_1));
                    final Boolean _tmpAcknowledged;
                    final Integer _tmp_2;
                    // NULL stays null, 0 becomes false, and any other integer becomes true. A
                    // stored 1, as written by bind, reads back as true.
                    if (_cursor.isNull(_cursorIndexOfAcknowledged)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getInt(_cursorIndexOfAcknowledged);
                    }
                    _tmpAcknowledged = _tmp_2 == null ? null : _tmp_2 != 0;
                    _item_1.setAcknowledged(_tmpAcknowledged);
                    final Boolean _tmpSeen;
                    final Integer _tmp_3;
                    if (_cursor.isNull(_cursorIndexOfSeen)) {
                        _tmp_3 = null;
                    } else {
                        _tmp_3 = _cursor.getInt(_cursorIndexOfSeen);
                    }
                    _tmpSeen = _tmp_3 == null ? null : _tmp_3 != 0;
                    _item_1.discardFlag(_tmpSeen);
                    final String _tmpComment = _cursor.getString(_cursorIndexOfComment);
                    _item_1.setExtraComment(_tmpComment);
                    final String _tmpInvoiceNumber = _cursor.getString(_cursorIndexOfInvoiceNumber);
                    _item_1.setExtraInvoiceNumber(_tmpInvoiceNumber);
                    final String _tmpCommentId = _cursor.getString(_cursorIndexOfCommentId);
                    _item_1.discardSummary(_tmpCommentId);
                    final String _tmpAccountid = _cursor.getString(_cursorIndexOfAccountid);
                    _item_1.setExtraAccountId(_tmpAccountid);
                    final String _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
                    _item_1.setExtraProjectId(_tmpProjectId);
                    final String _tmpProjectTitle = _cursor.getString(_cursorIndexOfProjectTitle);
                    _item_1.setExtraProjectTitle(_tmpProjectTitle);
                    final String _tmpFileBundle = _cursor.getString(_cursorIndexOfFileBundle);
                    _item_1.discardLabel(_tmpFileBundle);
                    final String _tmpThreadCreator = _cursor.getString(_cursorIndexOfThreadCreator);
                    _item_1.setExtraThreadCreator(_tmpThreadCreator);
                    final String _tmpThreadComment = _cursor.getString(_cursorIndexOfThreadComment);
                    _item_1.setExtraThreadComment(_tmpThreadComment);
                    final String _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
                    _item_1.setExtraThreadId(_tmpThreadId);
                    final String _tmpProjectGroupId = _cursor.getString(_cursorIndexOfProjectGroupId);
                    _item_1.discardHint(_tmpProjectGroupId);
                    final String _tmpEstimateNumber = _cursor.getString(_cursorIndexOfEstimateNumber);
                    _item_1.setExtraEstimateNumber(_tmpEstimateNumber);
                    final String _tmp_4 = _cursor.getString(_cursorIndexOfAmountAmount);
                    // The stored amount text at extra_invoice_amount is parsed back into the value
                    // setExtraInvoiceAmount takes.
                    _item_1.setExtraInvoiceAmount(BigDecimalConverter.fromString(_tmp_4));
                    final String _tmpExtraInvoiceCode = _cursor.getString(_cursorIndexOfAmountCode);
                    _item_1.setExtraInvoiceCode(_tmpExtraInvoiceCode);
                    final String _tmp_5 = _cursor.getString(_cursorIndexOfEstimateAmountAmount);
                    // The estimate amount is parsed the same way from extra_estimate_amount.
                    _item_1.setExtraEstimateAmount(BigDecimalConverter.fromString(_tmp_5));
                    final String _tmpExtraEstimateCode = _cursor.getString(_cursorIndexOfEstimateAmountCode);
                    _item_1.setExtraEstimateCode(_tmpExtraEstimateCode);
                    // A null list occurs only for rows with a NULL id, so setActors never receives
                    // null.
                    final ArrayList<NotificationActor2> _tmpActors = _tmpActorsCollection_1 == null ? new ArrayList<NotificationActor2>() : _tmpActorsCollection_1;
                    _item_1.setActors(_tmpActors);
                    _result.add(_item_1);
                }
                // The transaction is marked successful only after every row has been built; if any
                // step throws, this line is skipped.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed and the query is released back to Room's pool before the
                // outer finally ends the transaction.
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * All actors in the list are written in one transaction, so if any row fails, the rows written
     * before it in the same call are rolled back too.
     */
    @Override
    public void insertNotificationActors(final List<NotificationActor> actors) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfNotificationActor.insert(actors);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs the superclass logic inside one transaction, so whatever it writes through __db commits
     * or rolls back as a unit. Any transaction-wrapped method of this class that it calls nests
     * inside this one.
     */
    @Override
    public void saveNotification(final Notification notification) {
        __db.beginTransaction();
        try {
            super.saveNotification(notification);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets acknowledged to 1 or 0 on the row with the given id. An id that matches no row changes
     * nothing and raises no error. A null id is bound as NULL, and "id = NULL" matches no row.
     */
    @Override
    public void updateAcknowledged(final String notificationId, final boolean acknowledged) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAcknowledged.acquire();
        int _argIndex = 1;
        final int _tmp;
        _tmp = acknowledged ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (notificationId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, notificationId);
        }
        // The values are bound before the transaction starts; only the update itself runs inside
        // it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releases the shared statement even when the update throws, so later calls can
            // acquire it.
            __preparedStmtOfUpdateAcknowledged.release(_stmt);
        }
    }

    /**
     * Returns the SQLite row id of the written row, not the notification's text id. With REPLACE,
     * this is the id of the newly inserted row.
     */
    @Override
    public Long insert(final Notification notification) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Long _result = __insertionAdapterOfNotification.insertAndReturnId(notification);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes the whole list in one transaction and returns one row id per item, in list order.
     * Items that share an id replace each other in that order.
     */
    @Override
    public List<Long> insertAll(final List<? extends Notification> obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final List<Long> _result = __insertionAdapterOfNotification.insertAndReturnIdsList(obj);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
