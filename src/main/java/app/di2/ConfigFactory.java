/*
 * Supplies an AnalyticsTracker to Dagger. get() resolves a Context, Resources and an OAuthManager
 * and passes them through provideConfig to ServiceModule.provideAnalyticsTracker. Context,
 * resources, OAuth manager is the argument order throughout.
 */
package app.di2;

import android.content.Context;
import android.content.res.Resources;

import api.request.OAuthManager;
import app.analytics.AnalyticsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConfigFactory implements Factory<AnalyticsTracker> {
  /**
   * configProvider is typed Provider<OAuthManager>; its value is the third builder argument.
   */
  private final Provider<OAuthManager> configProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<Context> contextProvider;

  public ConfigFactory(Provider<Context> contextProvider, Provider<Resources> resourcesProvider,
      Provider<OAuthManager> configProvider) {
    this.contextProvider = contextProvider;
    this.resourcesProvider = resourcesProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AnalyticsTracker get() {
    // Nothing is cached, so each injection resolves all three dependencies and calls ServiceModule
    // again.
    return provideConfig(contextProvider.get(), resourcesProvider.get(), configProvider.get());
  }

  public static ConfigFactory create(Provider<Context> contextProvider, Provider<Resources> resourcesProvider,
      Provider<OAuthManager> configProvider) {
    return new ConfigFactory(contextProvider, resourcesProvider, configProvider);
  }

  /**
   * A null from ServiceModule.provideAnalyticsTracker throws NullPointerException.
   */
  public static AnalyticsTracker provideConfig(Context context, Resources resources, OAuthManager oAuthManager) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.provideAnalyticsTracker(context, resources, oAuthManager));
  }
}
