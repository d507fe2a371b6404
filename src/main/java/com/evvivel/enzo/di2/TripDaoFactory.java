/*
 * Supplies a TripDao by taking the AppDatabase from its provider and handing it to
 * AppModule.provideTripDao. Each get call does both steps again.
 */
package com.evvivel.enzo.di2;

import com.evvivel.core_db.db.AppDatabase;
import com.evvivel.core_db.db.dao.TripDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TripDaoFactory implements Factory<TripDao> {

  private final AppModule module;

  private final Provider<AppDatabase> database;

  public TripDaoFactory(AppModule module, Provider<AppDatabase> database) {
    this.module = module;
    this.database = database;
  }

  public static TripDaoFactory create(AppModule module, Provider<AppDatabase> database) {
    return new TripDaoFactory(module, database);
  }

  public static TripDao provideTripDao(AppModule module, AppDatabase database) {
    // A null DAO from the module becomes a NullPointerException at this point rather than later,
    // wherever the DAO is used.
    return Preconditions.checkNotNullFromProvides(module.provideTripDao(database));
  }

  @Override
  public TripDao get() {
    return provideTripDao(module, database.get());
  }
}
