/*
 * Holds the currency code and language being edited in two fields. onCreate fills them from saved
 * state first and from the arguments written by newInstance second. Each row launches a picker for
 * a result, and onActivityResult copies the pick into the matching field and redraws through
 * showValues. Save puts both fields into the result intent under the activity's extra keys and
 * finishes the host.
 */
package com.evvivel.andromeda.ui.invoice.setting.currencyandlanguage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.expense.currency.CurrencyListActivity
import com.evvivel.andromeda.ui.invoice.language.LanguageListActivity
import com.evvivel.andromeda.util.LocaleUtils

/**
 * Two rows, currency and language, each opening its picker; save returns both.
 */
class CurrencyAndLanguageFragment : Fragment() {

    private var currencyCode: String = ""
    private var language: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Saved state wins over the arguments, so a value picked before a rotation is not replaced
        // by the one the screen opened with; with neither, the field is an empty string.
        currencyCode = savedInstanceState?.getString(CurrencyAndLanguageActivity.CURRENCY_EXTRA)
            ?: arguments?.getString(CurrencyAndLanguageActivity.CURRENCY_EXTRA) ?: ""
        language = savedInstanceState?.getString(CurrencyAndLanguageActivity.LANGUAGE_EXTRA)
            ?: arguments?.getString(CurrencyAndLanguageActivity.LANGUAGE_EXTRA) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_currency_and_language, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.currency_setting).setOnClickListener {
            startActivityForResult(CurrencyListActivity.createIntent(requireContext()), REQUEST_CURRENCY)
        }
        view.findViewById<View>(R.id.language_setting).setOnClickListener {
            startActivityForResult(LanguageListActivity.newIntent(requireContext()), REQUEST_LANGUAGE)
        }
        // Draws the values read in onCreate; onActivityResult redraws after each pick.
        showValues()
    }

    private fun showValues() {
        // With no view this returns without drawing; onViewCreated calls it again once a view
        // exists.
        val view = view ?: return
        view.findViewById<TextView>(R.id.currency_value).text = currencyCode
        // An empty language shows blank text without a lookup, so LocaleUtils is only asked for a
        // language that was set.
        view.findViewById<TextView>(R.id.language_value).text =
            if (language.isEmpty()) "" else getString(LocaleUtils.getLanguageStringRes(language))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CurrencyAndLanguageActivity.CURRENCY_EXTRA, currencyCode)
        outState.putString(CurrencyAndLanguageActivity.LANGUAGE_EXTRA, language)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a result without data changes nothing. A result whose extra is
        // missing also leaves the field as it was, because of the ?.let below.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            // The currency picker returns its choice under its own key, not under the activity's
            // CURRENCY_EXTRA key.
            REQUEST_CURRENCY -> data.getStringExtra("ARG_SELECTED_CURRENCY_FULL_NAME")?.let { currencyCode = it }
            REQUEST_LANGUAGE -> data.getStringExtra(CurrencyAndLanguageActivity.LANGUAGE_EXTRA)?.let { language = it }
        }
        showValues()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.item_create, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            val data = Intent()
            data.putExtra(CurrencyAndLanguageActivity.CURRENCY_EXTRA, currencyCode)
            data.putExtra(CurrencyAndLanguageActivity.LANGUAGE_EXTRA, language)
            // The result is set before finish so the caller receives it with RESULT_OK. Both
            // values are sent even when the user changed nothing.
            requireActivity().setResult(Activity.RESULT_OK, data)
            requireActivity().finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val REQUEST_CURRENCY = 1
        private const val REQUEST_LANGUAGE = 2

        fun newInstance(currencyCode: String, language: String) = CurrencyAndLanguageFragment().apply {
            arguments = Bundle().apply {
                putString(CurrencyAndLanguageActivity.CURRENCY_EXTRA, currencyCode)
                putString(CurrencyAndLanguageActivity.LANGUAGE_EXTRA, language)
            }
        }
    }
}
