/*
 * Hosts the outgrown-plan screen. The activity places one OutgrownCurrentPlanFragment in the
 * content area, reusing one that was already restored there. It then builds an
 * OutgrownPresenterImpl, which hands itself to that fragment. The fragment's buttons call the
 * presenter, and the presenter calls back into the fragment to open support or finish this
 * activity.
 */
package com.evvivel.andromeda.ui.outgrown

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseActivity

class OutgrownCurrentPlanActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, OutgrownCurrentPlanActivity::class.java)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)

        val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
            as? OutgrownCurrentPlanFragment
            ?: OutgrownCurrentPlanFragment.create().also {
                supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, it)
                    .commit()
            }

        OutgrownPresenterImpl(fragment)
    }
}
