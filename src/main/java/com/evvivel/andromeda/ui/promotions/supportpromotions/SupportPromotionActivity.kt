/*
 * Shows the support promotion fragment as the activity's whole content and wires
 * SupportPromotionPresenterImpl to it. The screen slides up on entry and slides down on exit.
 */
package com.evvivel.andromeda.ui.promotions.supportpromotions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseActivity

/**
 * Hosts the support promotion card over the main screen.
 */
class SupportPromotionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called straight after super.onCreate so this entrance animation replaces the default
        // one.
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
        val fragment = SupportPromotionFragment.newInstance()
        // commitNow attaches the fragment at once, so it already exists when the presenter
        // registers with it.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .commitNow()
        SupportPromotionPresenterImpl(fragment)
    }

    override fun finish() {
        super.finish()
        // Called right after super.finish, which is where it replaces the default exit animation.
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, SupportPromotionActivity::class.java)
    }
}
