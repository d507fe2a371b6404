package app.identity

/**
 * A handler whose only method has no effect.
 */
class NoOpHandler {

    fun doNothing() {
        // Intentionally empty.
    }
}
