/*
 * Supplies a SegmentDao by resolving the AppDatabase provider and passing the database to
 * AppModule.provideSegmentDao. Every get call repeats both steps, and a null DAO from the module
 * raises a NullPointerException.
 */
package com.evvivel.enzo.di2;

import com.evvivel.core_db.db.AppDatabase;
import com.evvivel.core_db.db.dao.SegmentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReviewedTripDaoFactory implements Factory<SegmentDao> {

  private final AppModule module;

  private final Provider<AppDatabase> database;

  public ReviewedTripDaoFactory(AppModule module, Provider<AppDatabase> database) {
    this.module = module;
    this.database = database;
  }

  public static ReviewedTripDaoFactory create(AppModule module, Provider<AppDatabase> database) {
    return new ReviewedTripDaoFactory(module, database);
  }

  public static SegmentDao provideSegmentDao(AppModule module, AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(module.provideSegmentDao(database));
  }

  @Override
  public SegmentDao get() {
    // The database is fetched from its provider on each call, so the DAO comes from whatever
    // database that provider returns at that moment.
    return provideSegmentDao(module, database.get());
  }
}
