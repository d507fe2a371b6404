/*
 * Supplies AppCoroutines to Dagger by reading it from an AppProvider module object via
 * getAnalyticsTracker.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import e.b.c.AppCoroutines;

public final class AppCoroutinesFactory implements Factory<AppCoroutines> {
  /**
   * The module is held directly rather than through a Provider, so the same AppProvider answers
   * every get() call.
   */
  private final AppProvider moduleProvider;

  public AppCoroutinesFactory(AppProvider moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public AppCoroutines get() {
    return provideAppCoroutines(moduleProvider);
  }

  /**
   * Returns whatever getAnalyticsTracker yields; a null result throws NullPointerException.
   */
  public static AppCoroutines provideAppCoroutines(AppProvider moduleProvider) {
    return Preconditions.checkNotNullFromProvides(moduleProvider.getAnalyticsTracker());
  }
}
