/*
 * Acts as the account authenticator that the platform's AccountManager calls into, and handles
 * only account creation. It does not create an account itself: addAccount returns a Bundle holding
 * an Intent for the framework to launch. When accounts of the queried type already exist, that
 * Intent opens MultipleAccountActivity. Otherwise it opens LoginActivity and carries the response
 * object, so that activity can report back to the waiting caller. The remaining callbacks return
 * null or throw, so credential checks, token requests and feature queries give no result here.
 */
package com.evvivel.andromeda.auth

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evvivel.andromeda.ui.login.LoginActivity

class AccountAuthenticator(@Transient private val context: Context) : AbstractAccountAuthenticator(context) {

    override fun addAccount(accountAuthenticatorResponse: AccountAuthenticatorResponse, accountType: String, authTokenType: String?, requiredFeatures: Array<String>?, options: Bundle?): Bundle {
        val accountManager = AccountManager.get(context)
        // The lookup uses a fixed type string rather than the accountType argument, so the branch
        // taken does not depend on which type the caller asked for.
        val existingAccounts = accountManager.getAccountsByType("com.freshbuddy.andromeda.sync")
        val bundle: Bundle
        if (existingAccounts.isNotEmpty()) {
            val intent = Intent(context, MultipleAccountActivity::class.java)
            // FLAG_ACTIVITY_SINGLE_TOP reuses the activity when it is already on top of the stack
            // instead of stacking a second copy.
            intent.flags = Intent.FLAG_FROM_BACKGROUND or Intent.FLAG_ACTIVITY_SINGLE_TOP
            bundle = Bundle().apply { putParcelable(AccountManager.KEY_INTENT, intent) }
        } else {
            val intent = Intent(context, LoginActivity::class.java).apply {
                putExtra("authtokenType", authTokenType)
                // Passing the response lets LoginActivity deliver its result to the AccountManager
                // caller; the existing-accounts branch attaches no response.
                putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, accountAuthenticatorResponse)
            }
            bundle = Bundle().apply { putParcelable(AccountManager.KEY_INTENT, intent) }
        }
        return bundle
    }

    override fun editProperties(accountAuthenticatorResponse: AccountAuthenticatorResponse, s: String): Bundle {
        // Property editing is unsupported, so any call ends in an exception rather than a null
        // Bundle.
        throw UnsupportedOperationException()
    }

    override fun confirmCredentials(accountAuthenticatorResponse: AccountAuthenticatorResponse, account: Account, bundle: Bundle): Bundle? {
        return null
    }

    override fun getAuthToken(accountAuthenticatorResponse: AccountAuthenticatorResponse, account: Account, s: String, bundle: Bundle): Bundle? {
        return null
    }

    override fun getAuthTokenLabel(s: String): String? {
        return null
    }

    override fun hasFeatures(accountAuthenticatorResponse: AccountAuthenticatorResponse, account: Account, strings: Array<String>): Bundle? {
        return null
    }

    override fun updateCredentials(accountAuthenticatorResponse: AccountAuthenticatorResponse, account: Account, s: String, bundle: Bundle): Bundle? {
        return null
    }

}
