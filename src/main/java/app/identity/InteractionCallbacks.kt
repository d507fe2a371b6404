package app.identity

/**
 * Receives the primary and cancel actions that InteractionHolder forwards once an implementation
 * is set.
 */
interface InteractionCallbacks {
    fun onPrimaryAction()
    fun onCancel()
}
