/*
 * Answers who is signed in. isSignedIn asks SessionManager for a non-empty access token. accountId
 * resolves the cached Me through SessionManager.getAccountId, so it stays null until a Me is
 * cached.
 */
package api.request

import android.content.Context
import app.abilities.MeManager
import app.abilities.SessionManager

/**
 * The OAuth session seen from analytics and login: who is signed in and in which account.
 */
class OAuthManager(
    private val apiRequestManager: ApiRequestManager,
    private val sessionManager: SessionManager,
    private val meManager: MeManager,
    private val appContext: Context
) {
    /** The account of the signed-in user, or null before the first Me. */
    val accountId: String?
        get() = meManager.getCachedMe()?.let { sessionManager.getAccountId(it) }

    val isSignedIn: Boolean
        get() = sessionManager.isLoggedIn
}
