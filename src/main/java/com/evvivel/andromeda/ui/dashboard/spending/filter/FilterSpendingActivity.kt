/*
 * Runs the spending filter screen. onCreate copies the currency codes, the preselected currency
 * and the time range from the launch intent into fields before super.onCreate runs.
 * createContentFragment then hands those fields to a new presenter bound to a new fragment. Custom
 * slide and scale animations play when the screen opens and closes.
 */
package com.evvivel.andromeda.ui.dashboard.spending.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class FilterSpendingActivity : ToolbarActivity<FilterSpendingFragment>() {

    /**
     * Filter state taken from the launch intent. If the intent is null, currency and list stay
     * null and both times stay 0.
     */
    private var currenciesList: ArrayList<String>? = null
    private var currency: String? = null
    private var timeFrom: Long = 0
    private var timeTill: Long = 0

    companion object {

        /**
         * Keys written here must match the keys onCreate reads back. Times are epoch milliseconds,
         * because the presenter formats them and turns them into Date values.
         */
        fun createIntent(
            context: Context?,
            currenciesList: ArrayList<String>?,
            currency: String?,
            timeFrom: Long,
            timeTill: Long
        ): Intent {
            return Intent(context, FilterSpendingActivity::class.java)
                    .putStringArrayListExtra("CURRENCIES_LIST_EXTRA", currenciesList)
                    .putExtra("FILTER_CURRENCY", currency)
                    .putExtra("FILTER_TIME_FROM", timeFrom)
                    .putExtra("FILTER_TIME_TILL", timeTill)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent != null) {
            currenciesList = intent.getStringArrayListExtra("CURRENCIES_LIST_EXTRA")
            currency = intent.getStringExtra("FILTER_CURRENCY")
            // A missing time extra defaults to the current moment, so with neither extra set the
            // range starts and ends now.
            timeFrom = intent.getLongExtra("FILTER_TIME_FROM", System.currentTimeMillis())
            timeTill = intent.getLongExtra("FILTER_TIME_TILL", System.currentTimeMillis())
        }
        super.onCreate(savedInstanceState)
        // Enter animation. finish plays the matching exit pair.
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setTitleResource(R.string.action_filter)
    }

    override fun createContentFragment(savedInstanceState: Bundle?): FilterSpendingFragment {
        val view = FilterSpendingFragment.newInstance()
        // The presenter registers itself with the fragment through view.onResult in its init
        // block, so the instance needs no reference here. The fragment serves as both its view and
        // its callback.
        FilterSpendingPresenterImpl(
            view,
            view,
            currenciesList,
            timeFrom,
            timeTill,
            getSelectedCurrencyIndex(),
            SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()),
            resources.getStringArray(R.array.currencies)
        )

        return view
    }

    // Position of the preselected currency in the list, or the first entry if it is missing
    private fun getSelectedCurrencyIndex(): Int {
        var result = 0
        if (!currency.isNullOrEmpty()) {
            // A null list gives -1 here, so the result stays at the first entry.
            // The spinner lists only the codes that have a full name, so the index is taken there.
            val named = resources.getStringArray(R.array.currencies).map { it.split(" - ")[0] }
            // Example: list [USD, XYZ, EUR] with only USD and EUR named gives [USD, EUR]. A
            // currency of "EUR" then yields 1, while "XYZ" yields -1 and keeps 0.
            val index = this.currenciesList?.filter { it in named }?.indexOf(currency!!) ?: -1
            if (index != -1) {
                result = index
            }
        }

        return result
    }

    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish so that it applies to this closing
        // transition.
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

}
