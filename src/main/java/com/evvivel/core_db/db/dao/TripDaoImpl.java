package com.evvivel.core_db.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import com.evvivel.core_db.entities.enzo.TripData;

// Trip DAO implementation: holds the database, the insertion and deletion/update adapters
// and the shared SQL statements.
public final class TripDaoImpl implements TripDao {
  private final RoomDatabase __db;

  /**
   * Room's SharedSQLiteStatement keeps one compiled statement and hands it out again, so each
   * delete must release it after use or later callers get a fresh compile.
   */
  private final EntityInsertionAdapter<TripData> insertionAdapter;

  /**
   * This is kept apart from the single-row adapter so list inserts can carry their own conflict
   * handling.
   */
  private final EntityInsertionAdapter<TripData> listInsertionAdapter;

  private final EntityDeletionOrUpdateAdapter<TripData> deletionOrUpdateAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteByBusinessIdStatement;

  private final SharedSQLiteStatement deleteByLocalIdStatement;

  private final SharedSQLiteStatement deleteByServerIdStatement;
}
