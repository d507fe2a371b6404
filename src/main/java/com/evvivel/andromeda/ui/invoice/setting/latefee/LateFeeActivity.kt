/*
 * Hosts the late fee editor as a toolbar screen whose content is a LateFeeFragment wired to a new
 * LateFeePresenter. createIntent packs the model and currency code, and createContentFragment
 * reads them back to build the fragment and the presenter. The presenter is also kept for back
 * presses. Enter and exit animations are paired in onCreate and finish.
 */
package com.evvivel.andromeda.ui.invoice.setting.latefee

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.core_db.model.LateFeeModel

class LateFeeActivity : ToolbarActivity<LateFeeFragment>() {

    private var presenter: LateFeePresenter? = null

    override fun createContentFragment(savedInstanceState: Bundle?): LateFeeFragment {
        val sourceFragment = LateFeeFragment.newInstance()
        // A missing extra leaves lateFee null, and the presenter then gets LateFeeModel.createDefault()
        // instead.
        val lateFee = if (intent != null && intent.hasExtra("LATE_FEE_EXTRA")) {
            intent.getParcelableExtra("LATE_FEE_EXTRA") as LateFeeModel?
        } else {
            null
        }
        // The currency code is only read when a late fee was passed in
        val currencyCode = if (intent != null && intent.hasExtra("LATE_FEE_EXTRA")) {
            // Can still be null when the caller passed no currency code; it reaches the presenter
            // unchanged.
            intent.getStringExtra("CURRENCY_CODE_EXTRA")
        } else {
            ""
        }
        presenter = LateFeePresenter(
            sourceFragment,
            lateFee ?: LateFeeModel.createDefault(), currencyCode
        )
        return sourceFragment
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so the exit uses this pair instead of the default, mirroring the
        // transition set in onCreate.
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    // Back navigation is handed to the presenter instead of closing directly
    override fun onBackPressed() {
        presenter?.finishSelection()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setTitleResource(R.string.late_fees)
        applyToolbarStyle(0)
        setMenuVisible(true)
    }

    companion object {

        fun createIntent(activityContext: Context?, lateFee: LateFeeModel?, currencyCode: String?): Intent {
            val intent = ToolbarActivity.createIntent(0)
            // Throws if the context is null.
            intent.setClass(activityContext!!, LateFeeActivity::class.java)
            intent.putExtra("LATE_FEE_EXTRA", lateFee)
            intent.putExtra("CURRENCY_CODE_EXTRA", currencyCode)
            return intent
        }

    }
}
