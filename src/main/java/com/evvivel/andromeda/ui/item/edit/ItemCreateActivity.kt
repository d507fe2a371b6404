/*
 * Hosts the item create/edit screen: a toolbar activity whose content fragment is wired to an
 * ItemCreatePresenter. The item to edit arrives as a parcelable under "ARG_ITEM_ID", and the same
 * key carries the chosen line back in the result intent. The currency comes from the intent or
 * from default preferences. Custom enter and exit animations bracket the activity's lifetime.
 */
package com.evvivel.andromeda.ui.item.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.preference.PreferenceManager
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.core_db.model.InvoiceLike
import com.evvivel.core_db.model.LineModel

class ItemCreateActivity : ToolbarActivity<ItemCreateFragment>(), ItemEditListener {
    companion object {
        fun createIntent(context: Context?, item: LineModel) = ToolbarActivity.createIntent(0).apply {
            // A null context throws here.
            setClass(context!!, ItemCreateActivity::class.java)
            putExtra("ARG_ITEM_ID", item)
        }
    }

    private var presenter: ItemEditView? = null

    override fun onLineItemSelected(editableItem: InvoiceLike) {
        returnResult(editableItem as LineModel)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    /**
     * Back presses go to the presenter's showLoading instead of the default back handling, and do
     * nothing if no presenter exists yet.
     */
    override fun onBackPressed() = presenter?.showLoading() ?: Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
        applyToolbarStyle(0)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // A named item means editing; otherwise the create title is shown.
        updateTitle(editedItem?.name != null)
    }

    override fun createContentFragment(savedInstanceState: Bundle?): ItemCreateFragment =
        ItemCreateFragment().also {
            initPresenter(it, editedItem)
        }

    private fun initPresenter(fragment: ItemCreateFragment, item: LineModel?) {
        // When any extras exist, the currency comes only from "ARG_CURRENCY", even if that key is
        // absent, which yields "" below.
        val currency = if (intent.extras != null) {
            intent.getStringExtra("ARG_CURRENCY")
        } else {
            PreferenceManager.getDefaultSharedPreferences(this)
                .getString("DEFAULT_CURRENCY_KEY", "")
        }
        presenter = ItemCreatePresenter(fragment, item, currency ?: "")
    }

    private val editedItem: LineModel?
        get() = if (intent.extras != null) intent.getParcelableExtra("ARG_ITEM_ID") else null

    private fun updateTitle(editMode: Boolean) = if (editMode) {
        setTitleResource(R.string.item_edit_activity_title)
    } else {
        setTitleResource(R.string.item_create_activity_title)
    }

    private fun returnResult(item: LineModel?) {
        Intent().apply {
            putExtra("ARG_ITEM_ID", item)

            // Callers read the result under the same key they used to pass the item in.
            setResult(RESULT_OK, this)
        }

        // Goes through the overridden finish, so the exit animation plays.
        finish()
    }

}
