/*
 * Extends ErrorView with login start, login failure text and the received bearer-token response.
 */
package app.sync.callbacks

import com.evvivel.api2.http.interfaces.MasterlockHttp

interface LoginView : ErrorView {
    fun onTokenReceived(response: MasterlockHttp.BearerTokenResponse?)
    fun onLoginStarted()
    fun onLoginFailed(error: String?)
}
