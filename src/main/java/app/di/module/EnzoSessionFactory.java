/*
 * Dagger factory that yields a TripsRepository. On each get call it draws an AbilitiesManager,
 * MeManager, ApiRequestManager and AppDatabase from its providers and hands them to
 * RepositoryModule.provideAbilitiesManager. The static provide method makes that module call, so
 * it also works with values that are already built, and create wraps the four providers in a new
 * factory. Nothing is cached here.
 */
package app.di.module;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import api.request.ApiRequestManager;
import com.evvivel.enzo.trips2.TripsRepository;

public final class EnzoSessionFactory implements Factory<TripsRepository> {

  private final Provider<AbilitiesManager> firstProvider;

  private final Provider<MeManager> secondProvider;

  private final Provider<ApiRequestManager> thirdProvider;

  private final Provider<AppDatabase> fourthProvider;

  public EnzoSessionFactory(Provider<AbilitiesManager> firstProvider,
      Provider<MeManager> secondProvider, Provider<ApiRequestManager> thirdProvider,
      Provider<AppDatabase> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static EnzoSessionFactory create(Provider<AbilitiesManager> firstProvider,
      Provider<MeManager> secondProvider, Provider<ApiRequestManager> thirdProvider,
      Provider<AppDatabase> fourthProvider) {
    return new EnzoSessionFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static TripsRepository provide(AbilitiesManager firstProvider, MeManager secondProvider,
      ApiRequestManager thirdProvider, AppDatabase fourthProvider) {
    // The argument order must match the parameter order of the module method, and
    // checkNotNullFromProvides turns a null return into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideAbilitiesManager(firstProvider, secondProvider, thirdProvider, fourthProvider));
  }

  @Override
  public TripsRepository get() {
    return provide(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }
}
