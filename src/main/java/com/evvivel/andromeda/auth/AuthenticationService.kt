/*
 * Lets the system bind to the account authenticator: onCreate builds one instance per service, and
 * onBind hands out its binder.
 */
package com.evvivel.andromeda.auth

import android.app.Service
import android.content.Intent
import android.os.IBinder

class AuthenticationService : Service() {

    @Transient
    private var authenticator: AccountAuthenticator? = null

    override fun onBind(intent: Intent): IBinder? {
        return authenticator?.iBinder
    }

    override fun onCreate() {
        authenticator = AccountAuthenticator(this)
    }
}
