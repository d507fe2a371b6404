/*
 * Shows CustomerSupportFragment as the whole content and binds a CustomerSupportPresenter to it.
 * Only the exit has a custom animation, and both intent factories return the same intent.
 */
package com.evvivel.andromeda.ui.support

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseActivity

/**
 * Customer support screen: phone numbers, e-mail and the support key.
 */
class CustomerSupportActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = CustomerSupportFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .commitNow()
        CustomerSupportPresenter(fragment)
    }

    override fun finish() {
        super.finish()
        // Placed right after super.finish, which is where it sets the exit animation.
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    companion object {
        fun createIntent(context: Context?): Intent {
            return Intent(context, CustomerSupportActivity::class.java)
        }

        fun newIntent(context: Context?): Intent = createIntent(context)
    }
}
