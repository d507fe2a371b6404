/*
 * Supplies an InteractionHolder from InteractionModule.provideInteractionHolder, rejecting null.
 */
package app.di2;

import app.identity.InteractionHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InteractionHolderFactory implements Factory<InteractionHolder> {
  @Override
  public InteractionHolder get() {
    // Calls InteractionModule each time; a shared factory instance does not mean a shared holder.
    return provideInteractionHolder();
  }

  /**
   * The factory has no fields or dependencies, so one shared instance serves every caller.
   */
  public static InteractionHolderFactory getInstance() {
    return InteractionHolderFactory.SingletonHolder.INSTANCE;
  }

  public static InteractionHolder provideInteractionHolder() {
    return Preconditions.checkNotNullFromProvides(InteractionModule.provideInteractionHolder());
  }

  // Holds the shared factory instance, created on first use.
  private static final class SingletonHolder {
    private static final InteractionHolderFactory INSTANCE = new InteractionHolderFactory();
  }
}
