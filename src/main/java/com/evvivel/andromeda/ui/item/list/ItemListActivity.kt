/*
 * Lets the user pick an item and hands it back to the calling screen as a LineModel in the
 * activity result. createContentFragment builds the list fragment and an ItemListPresenter from
 * the caller's extras, and setSearchText forwards search input to that presenter. A tap on a
 * default line item, or on the floating button, opens ItemCreateActivity with request code 1, and
 * onActivityResult passes the edited line on to the caller. Billable expenses and time entries
 * skip the editor and are converted and returned at once. Every exit goes through finish, which
 * plays the closing animation.
 */
package com.evvivel.andromeda.ui.item.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.format.BigDecimalUtils
import app.data.ViewIds
import app.di.DependencyProvider
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter
import com.evvivel.andromeda.ui.common.search.SearchToolBarActivity
import com.evvivel.andromeda.ui.item.edit.ItemCreateActivity
import com.evvivel.andromeda.util.ext.setClickListener
import com.evvivel.core_db.model.ItemModel
import com.evvivel.core_db.model.LineModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.math.BigDecimal

class ItemListActivity :
    SearchToolBarActivity<ItemListFragment>(),
    HeaderPagedAdapter.OnItemClickListener<ItemModel> {

    override fun setHintVisible(visible: Boolean) {
    }

    /**
     * Every close plays this exit animation, including the close after returnResult, as the
     * reverse of the enter pair set in onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    /**
     * Set only from the ARG_CURRENCY extra in initPresenter; both onItemClick and the floating
     * button read it with !!.
     */
    private var currency: String? = null
    /**
     * Stays null until createContentFragment runs, so search text sent before then is dropped by
     * the safe call.
     */
    private var presenter: ItemListPresenter? = null


    override fun setSearchText(text: String?) {
        presenter?.setSearchText(text)
    }

    /**
     * The presenter is built here so that it takes this fragment as its view.
     */
    override fun createContentFragment(savedInstanceState: Bundle?): ItemListFragment {
        val fragment = ItemListFragment.create()
        initPresenter(fragment)
        return fragment
    }

    /**
     * The whole LineModel goes under "ARG_ITEM_ID", the same key onActivityResult reads from the
     * editor, so both paths hand the caller the same shape of result.
     */
    private fun returnResult(line: LineModel) {
        val resultIntent = Intent()
        resultIntent.putExtra("ARG_ITEM_ID", line)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    // Reads the currency, client and billable data handed over by the caller.
    private fun initPresenter(view: ItemListFragment) {
        // Without extras the presenter gets a null client, an empty expense list and a zero
        // duration. With extras, an absent key gives clientId 0 from getInt and a null expense
        // list.
        val intent = intent
        var clientId: Int? = null
        var billabeExpenseIds: ArrayList<Int>? = ArrayList()
        var billabeDuration: BigDecimal? = BigDecimal.ZERO
        if (intent.extras != null) {
            currency = intent.extras?.getString("ARG_CURRENCY")
            clientId = intent.extras?.getInt("CLIENT_ID")
            billabeExpenseIds = intent.getIntegerArrayListExtra("ARG_BILLABLE_EXPENSE_IDS")
            val durationObj = intent.getSerializableExtra("ARG_BILLABLE_TIME_DURATION")
            // Only a serialized BigDecimal is accepted, so a caller that put the String "1.5" gets
            // a null duration here, not 1.5.
            billabeDuration = if (durationObj is BigDecimal) {
                durationObj
            } else {
                null
            }
        }
        presenter = ItemListPresenter(view, clientId, billabeExpenseIds, billabeDuration)
    }

    /**
     * Builds the line the editor starts from: fields copied from the item, or tax ONE and total
     * ZERO for a new line, with the currency in code2 in both cases.
     */
    private fun openItemCreate(item: ItemModel?, currency: String) {
        val line = LineModel()
        if (null != item) {
            // The amount is parsed back from the item's formatted total text, not taken from a
            // numeric field.
            line.amount = BigDecimalUtils.parseDecimal(item.totalFormatted)
            line.code = item.description
            line.description = item.name
            line.code = item.description
            line.type = item.lineType
            line.tax = item.balance
            line.total = item.subtotal
            line.statusId = item.statusId
            line.number = item.number
        } else {
            line.tax = BigDecimal.ONE
            line.total = BigDecimal.ZERO
        }
        // This runs after both branches, so code2 always carries the currency passed in.
        line
            .apply {
                code2 = currency
            }
        val intent = ItemCreateActivity.createIntent(this, line)
        intent.putExtra("ARG_CURRENCY", currency)
        // Request code 1 is the only one onActivityResult acts on.
        startActivityForResult(
            intent,
            1
        )
    }

    /**
     * A null item, or any line type other than the three named, does nothing.
     */
    override fun onItemClick(item: ItemModel?, position: Int) {
        if (item != null) {
            // Default items go through the editor first; billable lines are returned directly.
            when (item.lineType) {
                "DEFAULT_LINE_ITEM" -> {
                    openItemCreate(item, currency!!)
                }
                "BILLABLE_EXPENSE", "BILLABLE_TIME_ENTRY" -> {
                    val line = toLineModel(item)
                    returnResult(line)
                }
            }
        }
    }

    /**
     * Maps fewer fields than openItemCreate: no amount, status or number, and code2 takes the
     * item's unitCostCode instead of the currency.
     */
    private fun toLineModel(item: ItemModel): LineModel {
        val line = LineModel()
        line.code = item.description
        line.description = item.name
        line.type = item.lineType
        line.total = item.subtotal
        line.tax = item.balance
        line.code2 = item.unitCostCode
        return line
    }

    /**
     * Only request 1 with RESULT_OK forwards the edited line and closes this screen; a cancelled
     * edit leaves the list open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data!!.extras != null) {
                val line = data.extras!!.get("ARG_ITEM_ID") as LineModel
                returnResult(line)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupToolbar()
    }

    /**
     * Shows progress and turns sorting and filtering off for this list.
     */
    private fun setupToolbar() {
        applyToolbarStyle(0)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
        setTitleResource(R.string.item_list_activity_title)
        setProgressVisible(true)
        setSortEnabled(false)
        setFilterEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)

        val fab = findViewById<FloatingActionButton>(ViewIds.floating_action_button)
        fab.setClickListener {
            openItemCreate(null, currency!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DependencyProvider.clearUser()
    }

    companion object {

        /**
         * Starts from the base toolbar intent with style 0 and retargets it at this activity.
         */
        fun createIntent(context: Context): Intent {
            val intent = ToolbarActivity.createIntent(0)
            intent.setClass(context, ItemListActivity::class.java)
            return intent
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's home button closes through finish, so the exit animation plays here
            // too.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
