/*
 * Robolectric test of the system's Add account flow. It binds AuthenticationService as the account
 * settings would and checks that the first answer is an intent to LoginActivity. It signs in
 * through that intent, checks that one account of the app's type exists, and checks that a second
 * request answers with MultipleAccountActivity.
 */
package com.evvivel.andromeda

import android.Manifest
import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.content.Intent
import android.os.Bundle
import app.abilities.SessionManager
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.auth.AuthenticationService
import com.evvivel.andromeda.auth.MultipleAccountActivity
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** "Add account" of the system's account settings, served by the app's authenticator service. */
@RunWith(RobolectricTestRunner::class)
class AddAccountTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Before
    fun freshGraph() = FreshGraph.drop()

    @After
    fun signOut() {
        // Settles pending requests first, then logs out, leaving the next test signed out.
        PendingRequests.settle()
        GlobalComponentHolder.getGlobalComponent().getSessionManager().logout(null)
    }

    /** What the account settings are told, in order. */
    private val answers = ArrayList<Bundle>()

    /** What the authenticator answers the account settings, as they ask it (no token type, no features). */
    private fun addAccount(): Bundle {
        // The authenticator's binder checks that the caller holds ACCOUNT_MANAGER, so the
        // permission is granted to the test application first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER)
        val service = Robolectric.buildService(AuthenticationService::class.java).create().get()
        // onBind with the authenticator action returns the authenticator's binder. asInterface of
        // an in-process binder gives its local object, so the call below runs on this thread.
        val authenticator = IAccountAuthenticator.Stub.asInterface(service.onBind(Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)))
        authenticator.addAccount(object : IAccountAuthenticatorResponse.Stub() {
            override fun onResult(result: Bundle) { answers.add(result) }
            override fun onRequestContinued() {}
            override fun onError(code: Int, message: String?) { answers.add(Bundle().apply { putString("error", message) }) }
        }, SessionManager.ACCOUNT_TYPE, null, null, Bundle())
        // Both onResult and onError append, so last() is the newest answer; it throws if the
        // authenticator gave none during the call.
        return answers.last()
    }

    @Test
    fun addAccountOpensLoginAndThenTheOneAccountNotice() {
        Backend.server.seedUser("added.account@example.com", "secret-pass-1")
        val first = addAccount()
        val intent = first.getParcelable<Intent>(AccountManager.KEY_INTENT)
        // The bundle is the failure message, so an error answer and its message show up if no
        // intent came back.
        assertEquals(first.toString(), LoginActivity::class.java.name, intent?.component?.className)

        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        Login.throughForm(login, "added.account@example.com")
        assertEquals(MainActivity::class.java.name, Clock.nextStarted(login))
        assertEquals(1, AccountManager.get(login).getAccountsByType(SessionManager.ACCOUNT_TYPE).size)
        // The login screen tells the account settings which account it added.
        assertEquals(SessionManager.ACCOUNT_TYPE, answers.last().getString(AccountManager.KEY_ACCOUNT_TYPE))

        // With the app's account on the phone, a second "Add account" opens the one-account notice.
        val second = addAccount().getParcelable<Intent>(AccountManager.KEY_INTENT)
        assertEquals(MultipleAccountActivity::class.java.name, second?.component?.className)
    }
}
