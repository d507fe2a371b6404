/*
 * Assigns a DispatchingAndroidInjector into the App instance's dispatchingAndroidInjector field;
 * the caller supplies both the instance and the injector.
 */
package com.evvivel.enzo;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

public final class AppMembersInjector {
  @InjectedFieldSignature("com.evvivel.enzo.App.dispatchingAndroidInjector")
  public static void injectDispatchingAndroidInjector(
      App instance, DispatchingAndroidInjector<Object> dispatchingAndroidInjector) {
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }
}
