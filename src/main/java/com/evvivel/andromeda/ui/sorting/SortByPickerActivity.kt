/*
 * Hosts the sort picker as a full-screen activity that is started for a result. A fragment starts
 * it with a list of sort variants and the current choice as intent extras. createContentFragment
 * reads them back and builds the fragment plus a presenter that binds itself to it. The chosen
 * variant goes back to the caller under the same "SELECTED_VARIANT_ARG" key.
 */
package com.evvivel.andromeda.ui.sorting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity

class SortByPickerActivity : ToolbarActivity<SortByPickerFragment>() {

    private fun setupToolbar() {
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
        applyToolbarStyle(0)
        setTitleResource(R.string.sort_by_activity_title)
    }

    /**
     * No reference is kept here, because the presenter's init passes itself to the fragment
     * through onResult and the fragment holds it.
     */
    private fun attachPresenter(fragment: SortByPickerFragment, sortParams: ArrayList<String>?, selectedSortVariant: String?){
        val presenter = SortByPickerPresenter(fragment, sortParams, selectedSortVariant)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so that this pair of animations, instead of the default, takes
        // the screen out; it matches the entry pair set in onCreate.
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        setupToolbar()
    }

    override fun createContentFragment(savedInstanceState: Bundle?): SortByPickerFragment {
        val fragment = SortByPickerFragment.newInstance()

        // Either extra may be missing, and the presenter then works with an empty list or with no
        // preselected variant.
        val sortParams = intent.extras?.getStringArrayList("SORT_PARAMS_ARG")
        val selectedSortVariant = intent.extras?.getString("SELECTED_VARIANT_ARG")

        attachPresenter(fragment, sortParams, selectedSortVariant)

        return fragment
    }

    companion object {

        /**
         * Create an [Intent] that opens the [SortByPickerActivity].
         */
        private fun createIntent(context: Context, sortParams: ArrayList<String>?, selectedSortVariant: String?): Intent {
            val intent = ToolbarActivity.createIntent(0)
            intent.putStringArrayListExtra("SORT_PARAMS_ARG", sortParams)
            intent.putExtra("SELECTED_VARIANT_ARG", selectedSortVariant)
            intent.setClass(context, SortByPickerActivity::class.java)
            return intent
        }

        /**
         * Start the [SortByPickerActivity] for a result.
         */
        fun startSortByPicker(fragment: Fragment, sortParams: ArrayList<String>,
                              selectedSortVariant: String) {
            val context = fragment.context
            if (context != null) {

                val intent = SortByPickerActivity.createIntent(context, sortParams, selectedSortVariant)

                // The caller gets the picked variant in onActivityResult under request code 10001.
                // If the fragment is not attached, context is null and nothing is started.
                fragment.startActivityForResult(intent, 10001)
            }
        }
    }
}
