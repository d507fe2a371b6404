/*
 * Extends ErrorView with signup start, signup failure text and a host-action event.
 */
package app.sync.callbacks

interface SignupView : ErrorView {
    fun onSignupStarted()
    fun onHostAction()
    fun onSignupFailed(error: String?)
}
