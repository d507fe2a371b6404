/*
 * Supplies a CoroutineScope by calling AppModule.provideCoroutineScope on each get call. Static
 * entry points either build the factory or fetch the scope directly.
 */
package com.evvivel.enzo.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class IoCoroutineScopeFactory implements Factory<CoroutineScope> {

  private final AppModule module;

  public IoCoroutineScopeFactory(AppModule module) {
    this.module = module;
  }

  public static IoCoroutineScopeFactory create(AppModule module) {
    return new IoCoroutineScopeFactory(module);
  }

  public static CoroutineScope provideCoroutineScope(AppModule module) {
    // If the module returns null, a NullPointerException is thrown here, so a null scope never
    // reaches injected fields.
    return Preconditions.checkNotNullFromProvides(module.provideCoroutineScope());
  }

  @Override
  public CoroutineScope get() {
    return provideCoroutineScope(module);
  }
}
