/*
 * Holds no state of its own and maps each user choice straight to an activity call: refresh,
 * finish, or opening customer support.
 */
package com.evvivel.andromeda.ui.accountantnotallowed

import com.evvivel.andromeda.ui.common.BaseActivity
import com.evvivel.andromeda.ui.common.ValueCallback
import com.evvivel.andromeda.ui.support.CustomerSupportActivity

/**
 * The accountant wall: the only ways on are logging out (to sign up or log in with another
 * account) or contacting support.
 */
class AccountantNotAllowedPresenterImpl(
    view: ValueCallback<AccountantNotAllowedView>,
    private val activity: BaseActivity
) : AccountantNotAllowedView {

    init {
        // The view receives this presenter as soon as it is constructed.
        view.onResult(this)
    }

    /**
     * There is nothing to load, so start does nothing.
     */
    override fun start() {}

    override fun showSignupPrompt() {
        activity.refresh()
    }

    override fun close() {
        activity.finish()
    }

    override fun contactSupport() {
        activity.startActivity(CustomerSupportActivity.createIntent(activity))
    }
}
