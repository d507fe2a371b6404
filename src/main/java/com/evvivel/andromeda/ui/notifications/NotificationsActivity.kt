/*
 * Hosts the notifications list screen. It puts a new NotificationsFragment into the shared
 * container layout and constructs a NotificationsPresenter with that fragment. It then sets up the
 * toolbar with a close icon that finishes the activity.
 */
package com.evvivel.andromeda.ui.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseActivity

class NotificationsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)

        val fragment = NotificationsFragment.newInstance()
        val presenter = NotificationsPresenter(fragment)

        // This runs on every onCreate, including recreation, so each time a new fragment and
        // presenter replace whatever was in the container.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()

        setupToolbar()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close)
        setTitle(R.string.notifications)
        // A navigation tap finishes the activity, which matches the close icon rather than an up
        // action.
        toolbar.setNavigationOnClickListener { finish() }
    }

    companion object {

        /**
         * The intent carries no extras; the screen needs nothing from its caller.
         */
        fun createIntent(context: Context) = Intent(context, NotificationsActivity::class.java)
    }

}
