/*
 * Supplies the AppDatabase to Dagger by resolving a Context and asking
 * StorageModule.getAppDatabase for the database.
 */
package app.di2;

import android.content.Context;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseFactory implements Factory<AppDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // The Context is resolved on each call; the factory holds no database itself.
    return provideDatabase(contextProvider.get());
  }

  public static DatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseFactory(contextProvider);
  }

  public static AppDatabase provideDatabase(Context context) {
    // checkNotNullFromProvides throws NullPointerException when StorageModule returns null instead
    // of injecting null.
    return Preconditions.checkNotNullFromProvides(StorageModule.getAppDatabase(context));
  }
}
