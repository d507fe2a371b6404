/*
 * Supplies a new InteractionHolder on each call, so callers that must share one holder have to
 * keep the instance themselves.
 */
package app.di2

import app.identity.InteractionHolder

object InteractionModule {

    @JvmStatic
    fun provideInteractionHolder(): InteractionHolder = InteractionHolder()
}
