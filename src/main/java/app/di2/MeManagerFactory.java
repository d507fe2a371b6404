/*
 * Supplies MeManager objects to Dagger. get() resolves five dependencies: an ApiRequestManager, a
 * SessionManager, an AbilitiesManager, an AvatarRepository and a Context. It passes them through
 * provideMeManager to ServiceModule, which builds the manager, and a null result is rejected. The
 * constructor, create and provide method all take the dependencies in that same order, though the
 * fields are declared differently.
 */
package app.di2;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.abilities.SessionManager;
import app.invoice.repository.AvatarRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MeManagerFactory implements Factory<MeManager> {
  private final Provider<SessionManager> managerProvider;

  private final Provider<AvatarRepository> avatarRepositoryProvider;

  private final Provider<Context> contextProvider;

  /**
   * abilitiesProvider and avatarRepositoryProvider supply the third and fourth builder arguments;
   * swapping them in create would not compile, since their types differ.
   */
  private final Provider<AbilitiesManager> abilitiesProvider;

  private final Provider<ApiRequestManager> settingsProvider;

  public MeManagerFactory(Provider<ApiRequestManager> settingsProvider, Provider<SessionManager> managerProvider,
      Provider<AbilitiesManager> abilitiesProvider, Provider<AvatarRepository> avatarRepositoryProvider,
      Provider<Context> contextProvider) {
    this.settingsProvider = settingsProvider;
    this.managerProvider = managerProvider;
    this.abilitiesProvider = abilitiesProvider;
    this.avatarRepositoryProvider = avatarRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MeManager get() {
    // All five providers are read on every call, so each injection may construct the dependencies
    // too unless they are scoped elsewhere.
    return provideMeManager(settingsProvider.get(), managerProvider.get(), abilitiesProvider.get(), avatarRepositoryProvider.get(), contextProvider.get());
  }

  public static MeManagerFactory create(Provider<ApiRequestManager> settingsProvider,
      Provider<SessionManager> managerProvider, Provider<AbilitiesManager> abilitiesProvider,
      Provider<AvatarRepository> avatarRepositoryProvider, Provider<Context> contextProvider) {
    return new MeManagerFactory(settingsProvider, managerProvider, abilitiesProvider, avatarRepositoryProvider, contextProvider);
  }

  /**
   * Delegates to ServiceModule.provideMeManager; a null return throws NullPointerException rather
   * than being injected.
   */
  public static MeManager provideMeManager(ApiRequestManager apiRequestManager, SessionManager sessionManager,
      AbilitiesManager abilitiesManager, AvatarRepository avatarRepository, Context context) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.provideMeManager(apiRequestManager, sessionManager, abilitiesManager, avatarRepository, context));
  }
}
