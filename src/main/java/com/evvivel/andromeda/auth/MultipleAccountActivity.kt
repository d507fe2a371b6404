/*
 * Shows a long toast and finishes inside onCreate, so no layout is ever set while the toast stays
 * visible after the activity closes.
 */
package com.evvivel.andromeda.auth

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.evvivel.andromeda.R

/**
 * Opened by the account authenticator when an account of the app's type already exists: only one
 * account is supported, so it tells the user and closes.
 */
class MultipleAccountActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Toast.makeText(this, R.string.only_one_account_supported, Toast.LENGTH_LONG).show()
        finish()
    }
}
