/*
 * Builds a selectable list of currencies from two resource arrays, one of codes and one of flag
 * drawables, and hands the user's pick back to the hosting activity as an activity result. The
 * presenter arrives through onResult and is started in onResume. List clicks go to the presenter,
 * which answers through showSelectedCurrency. Search text goes to the adapter's filter:
 * showSearchResults refills an empty adapter from the full list, and showDefaultList resets the
 * filter. The adapter is only created in onActivityCreated, so every callback that uses adapter!!
 * needs that step to have run first.
 */
package com.evvivel.andromeda.ui.expense.currency

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.ListFragment
import app.format.CurrencyUtils
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.AppUtils

/**
 * Fragment to display the list of Currencies to select.
 */
class CurrencyListFragment : ListFragment(), CurrencyView {

    private var presenter: CurrencyPresenter? = null
    private var adapter: CurrencyAdapter? = null
    /**
     * Full, unfiltered list, kept so that showSearchResults can refill the adapter after a search
     * leaves it empty.
     */
    private var currencies: ArrayList<CurrencyItem> = ArrayList()

    override fun onResult(presenter: CurrencyPresenter) {
        this.presenter = presenter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val currenciesCodes = resources.getStringArray(R.array.currencies)
        // The two arrays are matched by index: entry i of the codes gets flag i.
        val currenciesFlags = resources.obtainTypedArray(R.array.currencies_flags)
        currencies = ArrayList()
        for (i in currenciesCodes.indices) {
            val currencyCode = currenciesCodes[i]
            val flag =
                currenciesFlags.getResourceId(i, R.drawable.ic_flag_cad)
            currencies.add(CurrencyItem(currencyCode, flag))
        }
        // The TypedArray must be recycled, and only after the loop, since every getResourceId call
        // reads from it.
        currenciesFlags.recycle()
        adapter = CurrencyAdapter(requireContext(), currencies)
        listView.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_currency_list, container, false)
    }

    override fun onListItemClick(list: ListView, view: View, position: Int, id: Long) {
        // The position is looked up in the adapter's current, possibly filtered contents.
        val currency = adapter!!.getItem(position) as CurrencyItem
        presenter?.selectCurrency(currency)
    }

    override fun setSearchQuery(constraint: String) {
        adapter!!.filter.filter(constraint)
    }

    override fun showSearchResults() {
        if (listView != null) {
            if (adapter!!.isEmpty) {
                adapter!!.updateCurrencies(currencies)
            }
            listView.adapter = adapter
        }
    }

    override fun showDefaultList() {
        if (listView != null) {
            adapter!!.resetFilter()
        }
    }

    override fun hideKeyboard() {
        AppUtils.hideKeyboard(context, view)
    }

    override fun onResume() {
        super.onResume()
        presenter?.start()
    }

    override fun showSelectedCurrency(selectedCurrency: CurrencyItem?) {
        if (!isAdded) {
            return  // Not attached to any activity
        }
        if (selectedCurrency != null) {
            val result =
                Intent()
            // The result carries three extras: the code taken from the item name by CurrencyUtils,
            // the full name, and the flag resource id.
            result.putExtra(
                "ARG_SELECTED_CURRENCY_CODE",
                CurrencyUtils.extractCurrencyCode(selectedCurrency.name)
            )
            result.putExtra(
                "ARG_SELECTED_CURRENCY_FULL_NAME",
                selectedCurrency.name
            )
            result.putExtra(
                "ARG_SELECTED_CURRENCY_FLAG_RES",
                selectedCurrency.flagResId
            )
            requireActivity().setResult(
                Activity.RESULT_OK,
                result
            )
            requireActivity().finish()
        } else {
            // A null selection ends the screen as cancelled, with no result data.
            requireActivity().setResult(Activity.RESULT_CANCELED)
            requireActivity().finish()
        }
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    companion object Factory {
        fun createFragment(): CurrencyListFragment {
            val fragment = CurrencyListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
