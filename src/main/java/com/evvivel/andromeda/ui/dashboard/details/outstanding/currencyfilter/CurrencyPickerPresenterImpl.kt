/*
 * Maps currency codes to display labels and tracks the user's choice. The constructor parses each
 * "code - name" entry, builds labels for the given codes and registers with the view through
 * onResult. start shows the list and preselects the label of the initial code. selectCurrency
 * keeps the latest label, and dismiss passes it back to the view.
 */
package com.evvivel.andromeda.ui.dashboard.details.outstanding.currencyfilter

import android.text.TextUtils
import app.format.CurrencyUtils

class CurrencyPickerPresenterImpl(
    private val view: CurrencyFilterPresenter,
    currencyCodes: List<String>,
    private val initialCurrency: String?,
    allCurrencyNames: Array<String>
) : CurrencyFilterView {
    private val currencies: List<String>
    private val currencyNames = HashMap<String, String>()
    private var selectedCurrency: String? = null

    init {
        this.currencies = buildCurrencyList(currencyCodes, allCurrencyNames)
        view.onResult(this)
    }

    private fun buildCurrencyList(
        currencyCodes: List<String>,
        allCurrencyNames: Array<String>
    ): List<String> {
        // Each entry holds the currency code and its name separated by " - "
        allCurrencyNames.forEach { item ->
            val split = item.split(" - ")
            // An entry without " - " makes split[1] throw, and a repeated code keeps the last
            // name.
            currencyNames[split[0]] = split[1]
        }

        val currencies: MutableList<String> = mutableListOf<String>()
        currencyCodes.forEach {
            // Empty codes and codes with no known name are dropped. For example, ["USD", "",
            // "XYZ"] yields one label when only USD is named.
            if (!TextUtils.isEmpty(it)) {
                val name = currencyNames[it]
                if (name != null) {
                    val joinLabels = CurrencyUtils.joinLabels(it, name)
                    currencies.add(joinLabels)
                }
            }
        }

        return currencies
    }

    override fun selectCurrency(currency: String) {
        selectedCurrency = currency
    }

    override fun dismiss() {
        // With no selection yet, nothing is sent and the view stays open.
        selectedCurrency?.let { view.setCurrencyHint(it) }
    }

    override fun start() {
        view.showCurrencies(currencies)
        // A null or unknown initial code shows the list with no preselection.
        if (initialCurrency != null) {
            val currency = currencyNames[initialCurrency]
            if (currency != null) {
                val currencyWithLabel = CurrencyUtils.joinLabels(initialCurrency, currency)
                view.setSelectedCurrency(currencyWithLabel)
            }
        }
    }
}
