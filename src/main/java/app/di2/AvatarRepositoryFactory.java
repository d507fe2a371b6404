/*
 * Supplies AvatarRepository objects to Dagger. get() resolves an ApiRequestManager, a Context and
 * an AppDatabase from its providers, in that order. It passes them to provideAvatarRepository,
 * which forwards to ServiceModule and rejects null. The context comes second in the constructor,
 * create and provide method alike, so wiring must keep that position.
 */
package app.di2;

import android.content.Context;

import api.request.ApiRequestManager;
import app.invoice.repository.AvatarRepository;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AvatarRepositoryFactory implements Factory<AvatarRepository> {
  private final Provider<Context> contextProvider;

  /**
   * settingsProvider yields the ApiRequestManager, the first argument of the builder.
   */
  private final Provider<ApiRequestManager> settingsProvider;

  private final Provider<AppDatabase> databaseProvider;

  public AvatarRepositoryFactory(Provider<ApiRequestManager> settingsProvider, Provider<Context> contextProvider,
      Provider<AppDatabase> databaseProvider) {
    this.settingsProvider = settingsProvider;
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AvatarRepository get() {
    // Every call fetches all three dependencies and builds again; this factory stores no
    // repository.
    return provideAvatarRepository(settingsProvider.get(), contextProvider.get(), databaseProvider.get());
  }

  public static AvatarRepositoryFactory create(Provider<ApiRequestManager> settingsProvider, Provider<Context> contextProvider,
      Provider<AppDatabase> databaseProvider) {
    return new AvatarRepositoryFactory(settingsProvider, contextProvider, databaseProvider);
  }

  /**
   * Delegates to ServiceModule.provideAvatarRepository; a null return throws NullPointerException.
   */
  public static AvatarRepository provideAvatarRepository(ApiRequestManager apiRequestManager, Context context,
      AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.provideAvatarRepository(apiRequestManager, context, appDatabase));
  }
}
