/*
 * Supplies a NoOpHandler to Dagger by reading getNoOpHandler from an AppProvider module object.
 */
package app.di2;

import app.identity.NoOpHandler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NoOpHandlerFactory implements Factory<NoOpHandler> {
  /**
   * Held directly, not through a Provider, so the same module object serves every get() call.
   */
  private final AppProvider moduleProvider;

  public NoOpHandlerFactory(AppProvider moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public NoOpHandler get() {
    return provideNoOpHandler(moduleProvider);
  }

  /**
   * A null from getNoOpHandler throws NullPointerException.
   */
  public static NoOpHandler provideNoOpHandler(AppProvider moduleProvider) {
    return Preconditions.checkNotNullFromProvides(moduleProvider.getNoOpHandler());
  }
}
