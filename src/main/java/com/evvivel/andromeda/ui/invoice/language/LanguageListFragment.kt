/*
 * Shows the languages in a list and turns user actions into presenter calls; the presenter answers
 * through the view methods, which end the host activity with a result. The presenter arrives
 * through onResult and is asked to show the list on every start.
 */
package com.evvivel.andromeda.ui.invoice.language

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import androidx.fragment.app.ListFragment

class LanguageListFragment : ListFragment(), LanguageListView {

    @Transient
    private var presenter: LanguageListPresenter? = null

    override fun showLanguages(languages: List<String>) {
        val context = context
        // The adapter is created once and only while attached, so later start calls keep the first
        // list.
        if (context != null && listAdapter == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            listAdapter = LanguageListAdapter(inflater, languages)
        }
    }

    /**
     * Until this runs, clicks, menu selections and start do nothing.
     */
    override fun onResult(languageListPresenter: LanguageListPresenter?) {
        presenter = languageListPresenter
    }

    override fun finishCancelled() {
        val activity: Activity? = activity
        if (activity != null) {
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    override fun finishWithResult(language: String?) {
        val activity: Activity? = activity
        if (activity != null) {
            val intent = Intent()
            intent.putExtra("LANGUAGE_EXTRA", language)
            // Callers read the chosen language from the LANGUAGE_EXTRA extra; it may be null.
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        presenter?.onLanguageSelected(position)
    }

    /**
     * Every menu item cancels the picker and is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        presenter?.onCancel()
        return true
    }

    override fun onStart() {
        super.onStart()
        presenter?.start()
    }

    companion object {
        fun newInstance(): LanguageListFragment {
            return LanguageListFragment()
        }
    }
}
