/*
 * Supplies a PermissionChecker to Dagger by resolving a MeManager and a Context and passing them
 * through providePermissionChecker to ServiceModule.
 */
package app.di2;

import android.content.Context;

import app.abilities.MeManager;
import app.abilities.PermissionChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PermissionCheckerFactory implements Factory<PermissionChecker> {
  private final Provider<Context> contextProvider;

  private final Provider<MeManager> meManagerProvider;

  /**
   * The MeManager provider comes first, matching the order used by get() and the builder.
   */
  public PermissionCheckerFactory(Provider<MeManager> meManagerProvider, Provider<Context> contextProvider) {
    this.meManagerProvider = meManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionChecker get() {
    // Both providers are read on every call, and ServiceModule is asked again each time; nothing
    // is cached here.
    return providePermissionChecker(meManagerProvider.get(), contextProvider.get());
  }

  public static PermissionCheckerFactory create(Provider<MeManager> meManagerProvider, Provider<Context> contextProvider) {
    return new PermissionCheckerFactory(meManagerProvider, contextProvider);
  }

  /**
   * A null from ServiceModule.providePermissionChecker throws NullPointerException.
   */
  public static PermissionChecker providePermissionChecker(MeManager meManager, Context context) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.providePermissionChecker(meManager, context));
  }
}
