/*
 * Supplies a ConnectivityManager2 to Dagger by resolving a Context from its one provider and
 * passing it to ServiceModule.provideConnectivityManager through the static provideLocation
 * method.
 */
package app.di2;

import android.content.Context;

import app.mapping.ConnectivityManager2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectivityManagerFactory implements Factory<ConnectivityManager2> {
  private final Provider<Context> contextProvider;

  public ConnectivityManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager2 get() {
    // Each call resolves the Context again and asks ServiceModule for a manager; any reuse depends
    // on scoping applied outside this class.
    return provideLocation(contextProvider.get());
  }

  public static ConnectivityManagerFactory create(Provider<Context> contextProvider) {
    return new ConnectivityManagerFactory(contextProvider);
  }

  /**
   * Despite the name, this returns ServiceModule.provideConnectivityManager; a null result throws
   * NullPointerException.
   */
  public static ConnectivityManager2 provideLocation(Context context) {
    return Preconditions.checkNotNullFromProvides(ServiceModule.provideConnectivityManager(context));
  }
}
