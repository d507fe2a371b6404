/*
 * Supplies ApiServices objects to Dagger by resolving a SessionManager and a Context and handing
 * them through provideApiServices to ServiceModule.provideApiServices.
 */
package app.di2;

import android.content.Context;

import api.request.ApiServices;
import app.abilities.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiServicesFactory implements Factory<ApiServices> {
  private final Provider<Context> contextProvider;

  private final Provider<SessionManager> managerProvider;

  /**
   * The session manager provider comes first and the context provider second, the same order get()
   * and provideApiServices use.
   */
  public ApiServicesFactory(Provider<SessionManager> managerProvider, Provider<Context> contextProvider) {
    this.managerProvider = managerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApiServices get() {
    // Nothing is cached; each call resolves both providers and calls ServiceModule again.
    return provideApiServices(managerProvider.get(), contextProvider.get());
  }

  public static ApiServicesFactory create(Provider<SessionManager> managerProvider, Provider<Context> contextProvider) {
    return new ApiServicesFactory(managerProvider, contextProvider);
  }

  /**
   * A null from ServiceModule.provideApiServices throws NullPointerException.
   */
  public static ApiServices provideApiServices(SessionManager sessionManager, Context context) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.provideApiServices(sessionManager, context));
  }
}
