/*
 * Stores spending records and a two-level category tree in SQLite through the Room library, and
 * reads them back as one nested structure. Writes go through insertion adapters and shared delete
 * statements, each run inside its own transaction. Reading works top-down. findFirst reads one
 * spending row and collects its id. loadParentCategoriesByParentIds then fetches the parent
 * categories pointing at that id, collects their ids, and calls loadCategoriesByParentIds for
 * their children. Each level fills lists held in LongSparseArray maps keyed by the owning row's
 * id, so results flow upward through lists the caller created rather than through return values.
 */
package com.evvivel.core_db.db.dao;

import android.database.Cursor;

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
import com.evvivel.core_db.entities.converters.SpendingCategoryConverter;
import com.evvivel.core_db.entities.evolve.Amount;
import com.evvivel.core_db.entities.evolve.Spending;
import com.evvivel.core_db.entities.evolve.SpendingCategoryData;
import com.evvivel.core_db.entities.evolve.SpendingParentCategoryData;
import com.evvivel.core_db.model.CategoryHolder;
import com.evvivel.core_db.model.Category2;
import com.evvivel.core_db.model.ParentCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete SpendingDao that supplies the SQL, the column binding and the cursor mapping for the
 * abstract operations, and runs the superclass's combined save inside a transaction.
 */
public final class SpendingDao2 extends SpendingDao {
    /**
     * Database that every statement, query and transaction in this class runs against.
     */
    private final RoomDatabase database;
    /**
     * Writes Spending rows with OR REPLACE, so an existing id is overwritten instead of raising a
     * conflict.
     */
    private final EntityInsertionAdapter<Spending> spendingInsertionAdapter;
    /**
     * Inserts parent category rows; an id of 0 is turned into NULL by the SQL so that SQLite
     * assigns a new rowid.
     */
    private final EntityInsertionAdapter<SpendingParentCategoryData> parentCategoryInsertionAdapter;
    /**
     * Inserts child category rows with the same column layout and id handling as the parent
     * adapter.
     */
    private final EntityInsertionAdapter<SpendingCategoryData> categoryInsertionAdapter;
    /**
     * Shared statements that clear a whole table; each is acquired before use and released
     * afterwards so Room can reuse the compiled statement.
     */
    private final SharedSQLiteStatement deleteAllSpendingStatement;
    private final SharedSQLiteStatement deleteAllParentCategoryStatement;
    private final SharedSQLiteStatement deleteAllCategoryStatement;

    /**
     * Only builds the statement objects; the SQL each one returns from createQuery is run later
     * through acquire or insert.
     */
    public SpendingDao2(RoomDatabase __db) {
        this.database = __db;
        this.spendingInsertionAdapter = new EntityInsertionAdapter<Spending>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, Spending entity) {
                // Positions 1 to 3 follow the column order of the INSERT below; a null date is
                // stored as NULL rather than as text.
                statement.bindLong(1, entity.getId());
                if (entity.getStartDate() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getStartDate());
                }
                if (entity.getEndDate() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getEndDate());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE deletes any row that already has this id and writes the new values,
                // so insert returns that same id instead of failing.
                return "INSERT OR REPLACE INTO `Spending` (`id`,`start_date`,`end_date`) VALUES (?,?,?)";
            }
        };
        this.parentCategoryInsertionAdapter = new EntityInsertionAdapter<SpendingParentCategoryData>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, SpendingParentCategoryData entity) {
                // The id is bound unchanged, and nullif(?, 0) in the SQL maps 0 to NULL. For
                // example, id 0 gets a fresh rowid from SQLite, while id 7 targets row 7 and
                // aborts if that row already exists.
                statement.bindLong(1, entity.getId());
                // The category is stored in the text form produced by SpendingCategoryConverter; a
                // null conversion result becomes NULL.
                final String _tmp = SpendingCategoryConverter.fromSpendingCategory(entity.getCategory());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                if (entity.getParentId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getParentId());
                }
                // Amount is spread over two columns, amount and code; a null Amount leaves both
                // columns NULL.
                final Amount _tmpAmount = entity.getAmount();
                if (_tmpAmount != null) {
                    // The numeric amount is stored as text, which the loaders turn back into a
                    // number with BigDecimalConverter.fromString.
                    final String _tmp_1 = BigDecimalConverter.toBigDecimal(_tmpAmount.getAmount());
                    if (_tmp_1 == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, _tmp_1);
                    }
                    if (_tmpAmount.getCode() == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, _tmpAmount.getCode());
                    }
                } else {
                    statement.bindNull(4);
                    statement.bindNull(5);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a duplicate id throw a constraint exception, so the enclosing
                // transaction ends without being marked successful.
                return "INSERT OR ABORT INTO `SpendingParentCategoryData` (`id`,`category`,`parent_id`,`amount`,`code`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        // Binding is identical to the parent adapter; only the target table, SpendingCategoryData,
        // differs.
        this.categoryInsertionAdapter = new EntityInsertionAdapter<SpendingCategoryData>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, SpendingCategoryData entity) {
                statement.bindLong(1, entity.getId());
                final String _tmp = SpendingCategoryConverter.fromSpendingCategory(entity.getCategory());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                if (entity.getParentId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, entity.getParentId());
                }
                final Amount _tmpAmount = entity.getAmount();
                if (_tmpAmount != null) {
                    final String _tmp_1 = BigDecimalConverter.toBigDecimal(_tmpAmount.getAmount());
                    if (_tmp_1 == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, _tmp_1);
                    }
                    if (_tmpAmount.getCode() == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, _tmpAmount.getCode());
                    }
                } else {
                    statement.bindNull(4);
                    statement.bindNull(5);
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `SpendingCategoryData` (`id`,`category`,`parent_id`,`amount`,`code`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        new EntityDeletionOrUpdateAdapter<Spending>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, Spending entity) {
                statement.bindLong(1, entity.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `Spending` WHERE `id` = ?";
            }
        };
        // With no WHERE clause this removes every spending row. SQLite matches table names
        // case-insensitively, so the lower-case names still refer to the backtick-quoted tables
        // used elsewhere.
        this.deleteAllSpendingStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM spending";
                return _query;
            }
        };
        this.deleteAllParentCategoryStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM spendingparentcategorydata";
                return _query;
            }
        };
        this.deleteAllCategoryStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM spendingcategorydata";
                return _query;
            }
        };
    }

    /**
     * Keys are parent category ids. Each SpendingCategoryData row whose parent_id equals a key
     * becomes a Category2 and is appended to that key's list. Nothing is returned: results exist
     * only in the lists passed in, and an empty map runs no query.
     */
    private void loadCategoriesByParentIds(
            final LongSparseArray<ArrayList<Category2>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are queried in batches of 999 keys
        if (_map.size() > 999) {
            // 999 keeps each IN list within SQLite's classic limit on bound parameters. For
            // example, 2,500 keys are queried as batches of 999, 999 and 502.
            final LongSparseArray<ArrayList<Category2>> _tmpInnerMap = new LongSparseArray<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // The inner map holds the same list objects as _map, so rows added during the
                // recursive call land in the caller's lists.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadCategoriesByParentIds(_tmpInnerMap);
                    _tmpIndex = 0;
                    // The batch is cleared only after its recursive call has returned, and the
                    // lists stay reachable through _map.
                    _tmpInnerMap.clear();
                }
            }
            // Sends the last partial batch; when the size is an exact multiple of 999, _tmpIndex
            // is 0 here and nothing is left to send.
            if (_tmpIndex > 0) {
                loadCategoriesByParentIds(_tmpInnerMap);
            }
            return;
        }
        // Builds one placeholder per key, so three keys produce "... WHERE `parent_id` IN
        // (?,?,?)".
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("`category`,`amount`,`code`,`id`,`parent_id`");
        _stringBuilder.append(" FROM `SpendingCategoryData` WHERE `parent_id` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound at positions 1 to n in the map's key order, matching the placeholders
        // just appended.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parent_id");
            // Without a parent_id column no row can be matched to a list, so the method returns
            // with the lists unchanged; the finally block still closes the cursor.
            if (_itemKeyIndex == -1) {
                return;
            }
            // These lookups are optional: a missing column yields -1, and the matching setter
            // below is then skipped, leaving that field at Category2's default.
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndex(_cursor, "category");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndex(_cursor, "amount");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "code");
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndex(_cursor, "parent_id");
            while (_cursor.moveToNext()) {
                // The row's parent_id selects the list it belongs to; a row whose key has no list
                // is ignored.
                final ArrayList<Category2> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
                if (_tmpRelation != null) {
                    final Category2 _item_1;
                    _item_1 = new Category2();
                    if (_cursorIndexOfCategory != -1) {
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCategory);
                        _item_1.setCategory(_tmp);
                    }
                    if (_cursorIndexOfAmount != -1) {
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfAmount);
                        // Converts the stored text back into a number, the reverse of the
                        // conversion used by the insertion adapters.
                        _item_1.setAmount(BigDecimalConverter.fromString(_tmp_1));
                    }
                    if (_cursorIndexOfCode != -1) {
                        final String _tmp_2;
                        _tmp_2 = _cursor.getString(_cursorIndexOfCode);
                        _item_1.discardName(_tmp_2);
                    }
                    if (_cursorIndexOfId != -1) {
                        final int _tmp_3;
                        _tmp_3 = _cursor.getInt(_cursorIndexOfId);
                        _item_1.discardCount(_tmp_3);
                    }
                    if (_cursorIndexOfParentId != -1) {
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfParentId);
                        _item_1.discardIndex(_tmp_4);
                    }
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            // Closing in finally also covers the early return when the parent_id column is
            // missing.
            _cursor.close();
        }
    }

    /**
     * Keys are Spending ids. Each matching SpendingParentCategoryData row becomes a
     * ParentCategory, carrying its own subcategory list, and is appended to the list under its
     * parent_id. Batching works the same way as in loadCategoriesByParentIds.
     */
    private void loadParentCategoriesByParentIds(
            final LongSparseArray<ArrayList<ParentCategory>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are queried in batches of 999 keys
        if (_map.size() > 999) {
            // Same 999-key batching as the child loader; the recursive calls fill the caller's
            // lists through the shared list objects.
            final LongSparseArray<ArrayList<ParentCategory>> _tmpInnerMap = new LongSparseArray<>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadParentCategoriesByParentIds(_tmpInnerMap);
                    _tmpIndex = 0;
                    _tmpInnerMap.clear();
                }
            }
            if (_tmpIndex > 0) {
                loadParentCategoriesByParentIds(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT ");
        _stringBuilder.append("`category`,`amount`,`code`,`id`,`parent_id`");
        // Parent categories point at their spending row through parent_id, so this selects the
        // parent categories of every spending id in the batch.
        _stringBuilder.append(" FROM `SpendingParentCategoryData` WHERE `parent_id` IN (");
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
        final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parent_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndex(_cursor, "category");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndex(_cursor, "amount");
            final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "code");
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndex(_cursor, "parent_id");
            // Two passes over one cursor. The first pass registers every parent category id with
            // an empty list. One batched child query then fills those lists, and the second pass
            // builds the ParentCategory objects. This costs one child query per batch instead of
            // one per parent.
            final LongSparseArray<ArrayList<Category2>> _collectionSpendingSubcategoryData = new LongSparseArray<ArrayList<Category2>>();
            while (_cursor.moveToNext()) {
                // Each parent category's own id becomes a key for its children, whose parent_id
                // refers to it.
                final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                ArrayList<Category2> _tmpRelation = _collectionSpendingSubcategoryData.get(_tmpKey);
                if (_tmpRelation == null) {
                    _tmpRelation = new ArrayList<Category2>();
                    _collectionSpendingSubcategoryData.put(_tmpKey, _tmpRelation);
                }
            }
            // Rewinds to before the first row so that the second pass visits every row again.
            _cursor.moveToPosition(-1);
            // After this call, each registered id's list holds the children whose parent_id is
            // that id; a parent with no children keeps its empty list.
            loadCategoriesByParentIds(_collectionSpendingSubcategoryData);
            while (_cursor.moveToNext()) {
                // Rows with a NULL parent_id are skipped, because no spending key can match them.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final ArrayList<ParentCategory> _tmpRelation_1 = _map.get(_cursor.getLong(_itemKeyIndex));
                    if (_tmpRelation_1 != null) {
                        // The list comes from the first pass, so a parent with no children still
                        // gets an empty list; creating a new list covers an id that was never
                        // registered.
                        final ArrayList<Category2> _tmpSubcategoriesCollection = _collectionSpendingSubcategoryData.get(_cursor.getLong(_cursorIndexOfId));
                        final ArrayList<Category2> _tmpSubcategories;
                        if (_tmpSubcategoriesCollection != null) {
                            _tmpSubcategories = _tmpSubcategoriesCollection;
                        } else {
                            _tmpSubcategories = new ArrayList<Category2>();
                        }
                        final ParentCategory _item_1;
                        _item_1 = new ParentCategory();
                        if (_cursorIndexOfCategory != -1) {
                            final String _tmp;
                            _tmp = _cursor.getString(_cursorIndexOfCategory);
                            _item_1.setCategory(_tmp);
                        }
                        if (_cursorIndexOfAmount != -1) {
                            final String _tmp_1;
                            _tmp_1 = _cursor.getString(_cursorIndexOfAmount);
                            _item_1.setAmount(BigDecimalConverter.fromString(_tmp_1));
                        }
                        if (_cursorIndexOfCode != -1) {
                            final String _tmp_2;
                            _tmp_2 = _cursor.getString(_cursorIndexOfCode);
                            _item_1.discardName(_tmp_2);
                        }
                        if (_cursorIndexOfId != -1) {
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfId);
                            _item_1.discardCount(_tmp_3);
                        }
                        if (_cursorIndexOfParentId != -1) {
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfParentId);
                            _item_1.discardIndex(_tmp_4);
                        }
                        // Attaches the same list object that loadCategoriesByParentIds filled,
                        // without copying it.
                        _item_1.setSubcategories(_tmpSubcategories);
                        _tmpRelation_1.add(_item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Only the spending table is cleared; the two category tables have their own delete methods.
     * The statement is released in finally, so it goes back to Room even if the delete throws.
     */
    @Override
    public void deleteSpending() {
        // Fails fast if called while a suspending transaction is active, before any statement is
        // acquired.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllSpendingStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllSpendingStatement.release(_stmt);
        }
    }

    /**
     * Removes every SpendingCategoryData row using the same acquire, transaction and release
     * pattern as deleteSpending.
     */
    @Override
    public void deleteCategoryData() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllCategoryStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllCategoryStatement.release(_stmt);
        }
    }

    /**
     * Removes every SpendingParentCategoryData row; child rows are left in place unless
     * deleteCategoryData is also called.
     */
    @Override
    public void deleteParentCategoryData() {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteAllParentCategoryStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllParentCategoryStatement.release(_stmt);
        }
    }

    /**
     * Reads at most one spending row and its whole category tree inside one transaction, so all
     * three levels come from the same database state. Returns null when the spending table is
     * empty. For example, spending id 5 gives the map {5: []}; parents 10 and 11 with parent_id 5
     * fill that list, and children with parent_id 10 or 11 fill the lists of those parents.
     */
    @Override
    public CategoryHolder findFirst() {
        final String _sql = "SELECT * FROM spending LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(database, _statement, true, null);
            try {
                // Unlike the optional lookups in the loaders, a missing column here throws.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
                final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
                final LongSparseArray<ArrayList<ParentCategory>> _collectionSpendingParentCategory = new LongSparseArray<ArrayList<ParentCategory>>();
                // LIMIT 1 lets this loop run at most once; a NULL id registers no key.
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
                        ArrayList<ParentCategory> _tmpRelation = _collectionSpendingParentCategory.get(_tmpKey);
                        if (_tmpRelation == null) {
                            _tmpRelation = new ArrayList<ParentCategory>();
                            _collectionSpendingParentCategory.put(_tmpKey, _tmpRelation);
                        }
                    }
                }
                // Rewinds so that moveToFirst below reads the same row after the loaders have run
                // their own queries.
                _cursor.moveToPosition(-1);
                loadParentCategoriesByParentIds(_collectionSpendingParentCategory);
                final CategoryHolder _result;
                if (_cursor.moveToFirst()) {
                    final ArrayList<ParentCategory> _tmpParentCategoriesCollection;
                    // With a NULL id there is nothing to look up, and the holder gets an empty
                    // parent list instead of null.
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpParentCategoriesCollection = _collectionSpendingParentCategory.get(_cursor.getLong(_cursorIndexOfId));
                    } else {
                        _tmpParentCategoriesCollection = null;
                    }
                    final ArrayList<ParentCategory> _tmpParentCategories;
                    if (_tmpParentCategoriesCollection != null) {
                        _tmpParentCategories = _tmpParentCategoriesCollection;
                    } else {
                        _tmpParentCategories = new ArrayList<ParentCategory>();
                    }
                    // Column mapping: id goes to discardCount, start_date to discardName and
                    // end_date to discardLabel, each passed on as read, including NULL values.
                    _result = new CategoryHolder();
                    final Integer _tmpCount;
                    if (!_cursor.isNull(_cursorIndexOfId)) {
                        _tmpCount = _cursor.getInt(_cursorIndexOfId);
                    } else {
                        _tmpCount = null;
                    }
                    _result.discardCount(_tmpCount);
                    final String _tmpName;
                    _tmpName = _cursor.getString(_cursorIndexOfStartDate);
                    _result.discardName(_tmpName);
                    final String _tmpLabels;
                    _tmpLabels = _cursor.getString(_cursorIndexOfEndDate);
                    _result.discardLabel(_tmpLabels);
                    _result.setParentCategories(_tmpParentCategories);
                } else {
                    _result = null;
                }
                // The transaction is marked successful only after the whole tree has been built;
                // an exception skips this line, and endTransaction then ends the transaction
                // without success.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                // The query object goes back to Room's pool only after the cursor that used it has
                // been closed.
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    /**
     * All children are inserted in one transaction, so an OR ABORT conflict on any row throws and
     * the transaction ends without success, together with the rows inserted earlier in this call.
     */
    @Override
    public void insertChildren(final List<? extends SpendingCategoryData> childCategories) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            categoryInsertionAdapter.insert(childCategories);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the rowid of the new parent row, which is assigned by SQLite when the id is 0. That
     * rowid is the value child rows must carry in parent_id for loadCategoriesByParentIds to find
     * them.
     */
    @Override
    public long insertParent(final SpendingParentCategoryData parentCategory) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = parentCategoryInsertionAdapter.insertAndReturnId(parentCategory);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs the superclass implementation inside one transaction, so its database writes are
     * committed only if it returns normally; an exception skips setTransactionSuccessful.
     */
    @Override
    public void saveWithCategories(final Spending model) {
        database.beginTransaction();
        try {
            super.saveWithCategories(model);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the rowid of the written row; because of OR REPLACE, this is the given id when that
     * id is non-zero and already present.
     */
    @Override
    public Long insert(final Spending spending) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            Long _result = spendingInsertionAdapter.insertAndReturnId(spending);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * All rows are written in one transaction, and the returned ids follow the order of the input
     * list; if any insert throws, the transaction ends without success.
     */
    @Override
    public List<Long> insertAll(final List<? extends Spending> obj) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final List<Long> _result = spendingInsertionAdapter.insertAndReturnIdsList(obj);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }
}
