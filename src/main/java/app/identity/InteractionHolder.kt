package app.identity

// Holds the interaction interface and forwards actions to it once it is set.
class InteractionHolder {
    /**
     * Null until set; while null, both fire methods do nothing.
     */
    private var interactionInterface: InteractionCallbacks? = null

    fun setInteractionInterface(interactionInterface: InteractionCallbacks) {
        // A later call replaces the previous receiver.
        this.interactionInterface = interactionInterface
    }

    fun firePrimaryAction() {
        interactionInterface?.onPrimaryAction()
    }

    fun fireCancel() {
        interactionInterface?.onCancel()
    }
}
