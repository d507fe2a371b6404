/*
 * Supplies Android Resources to Dagger by reading getResources from an AppProvider module object.
 */
package app.di2;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResourcesFactory implements Factory<Resources> {
  /**
   * The module reference is stored as given and reused on every call.
   */
  private final AppProvider moduleProvider;

  public ResourcesFactory(AppProvider moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  @Override
  public Resources get() {
    return provideResources(moduleProvider);
  }

  public static ResourcesFactory create(AppProvider moduleProvider) {
    return new ResourcesFactory(moduleProvider);
  }

  public static Resources provideResources(AppProvider moduleProvider) {
    // A null from getResources throws NullPointerException, so no null Resources object is
    // injected.
    return Preconditions.checkNotNullFromProvides(moduleProvider.getResources());
  }
}
