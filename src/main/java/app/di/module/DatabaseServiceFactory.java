/*
 * Dagger factory that produces an EstimateRepository. Each get call pulls one value from each of
 * the four injected providers and passes them, in a fixed order, to
 * RepositoryModule.provideEstimateRepository through the static provide method. create is the
 * static entry point that builds the factory from those providers. The class keeps no result
 * between calls, so whether callers share an instance depends on the providers and the module, not
 * on this code.
 */
package app.di.module;

import android.content.Context;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.abilities.MeManager;
import api.request.ApiRequestManager;
import app.invoice.repository.EstimateRepository;

public final class DatabaseServiceFactory implements Factory<EstimateRepository> {
  private final Provider<ApiRequestManager> firstProvider;

  private final Provider<MeManager> secondProvider;

  private final Provider<AppDatabase> thirdProvider;

  private final Provider<Context> fourthProvider;

  public DatabaseServiceFactory(Provider<ApiRequestManager> firstProvider,
      Provider<MeManager> secondProvider, Provider<AppDatabase> thirdProvider,
      Provider<Context> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static DatabaseServiceFactory create(Provider<ApiRequestManager> firstProvider,
      Provider<MeManager> secondProvider, Provider<AppDatabase> thirdProvider,
      Provider<Context> fourthProvider) {
    return new DatabaseServiceFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static EstimateRepository provide(ApiRequestManager firstProvider,
      MeManager secondProvider, AppDatabase thirdProvider, Context fourthProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null repository never reaches the places it is injected.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideEstimateRepository(firstProvider, secondProvider, thirdProvider, fourthProvider));
  }

  @Override
  public EstimateRepository get() {
    return provide(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }
}
