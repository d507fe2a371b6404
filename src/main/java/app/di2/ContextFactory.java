/*
 * Supplies the Context to Dagger by reading getAppContext from an AppProvider module object held
 * directly, not through a Provider.
 */
package app.di2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
  private final AppProvider moduleProvider;

  public ContextFactory(AppProvider moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public Context get() {
    return provideContext(moduleProvider);
  }

  public static ContextFactory create(AppProvider moduleProvider) {
    return new ContextFactory(moduleProvider);
  }

  public static Context provideContext(AppProvider moduleProvider) {
    // A null from getAppContext throws NullPointerException, so a null Context is never injected
    // from here.
    return Preconditions.checkNotNullFromProvides(moduleProvider.getAppContext());
  }
}
