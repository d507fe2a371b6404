/*
 * Lists industries from a string-array resource, filtered by search text, and returns the one
 * tapped to the caller. The names are held in items after onActivityCreated but enter the adapter
 * only when enableNext runs, and disableNext empties it again; itemsShown keeps both calls from
 * repeating their work. A tapped row's text goes to the presenter, and showSelectedIndustry sends
 * it back as a RESULT_OK extra and finishes the activity. The presenter arrives through
 * setPresenter.
 */
package com.evvivel.andromeda.ui.login.setup.otherindustry

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.ListFragment
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.view.CustomFontTextView

class OtherIndustryFragment : ListFragment(), OtherIndustryView, AdapterView.OnItemClickListener {

    /**
     * Null until setPresenter; row taps are ignored while it is null.
     */
    private var presenter: OtherIndustryEvents? = null
    /**
     * Created in onActivityCreated; showSearchText and enableNext dereference it with !!, so they
     * must come after that.
     */
    private var adapter: ArrayAdapter<CharSequence?>? = null
    private val items = ArrayList<String>()
    /**
     * True while the adapter holds items, so enableNext adds them only once per clear.
     */
    private var itemsShown = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomFontTextView>(ViewIds.other_industry_hint_textview)
            .text = getText(R.string.other_industry_hint_line_1)
    }

    private fun hideKeyboard(view: View?) {
        // Returns silently when there is no view, context or input method service.
        if (view == null || context == null) return

        val imm =
            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (imm == null) return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun showSearchText(searchString: String) {
        // The ArrayAdapter's filter runs asynchronously on the items currently in the adapter, so
        // before enableNext there is nothing to match.
        adapter!!.filter.filter(searchString)
    }

    override fun setHintVisible(isVisible: Boolean) {
        val otherIndustryHintContainer =
            requireView().findViewById<LinearLayout>(ViewIds.other_industry_hint_container)
        // GONE also removes the hint from the layout, unlike INVISIBLE.
        otherIndustryHintContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun setPresenter(presenter: OtherIndustryEvents) {
        this.presenter = presenter
    }

    override fun enableNext() {
        // Repeated calls do nothing until disableNext resets the flag.
        if (!itemsShown) {
            itemsShown = true
            adapter!!.addAll(items)
        }
    }

    override fun hideKeyboard() {
        if (view != null) {
            hideKeyboard(view)
        }
    }

    override fun disableNext() {
        // Also safe before the adapter exists; resetting itemsShown lets the next enableNext
        // refill the list.
        if (adapter != null) {
            adapter!!.clear()
            itemsShown = false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val industries = resources.getStringArray(R.array.other_industries)
        // The names are appended on each call, so items grows if onActivityCreated runs again.
        items.addAll(industries)
        if (context != null) {
            // The adapter starts empty; the list shows nothing until enableNext.
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1)
            itemsShown = false
            setListAdapter(adapter)
        }
        // ListFragment's listView needs the inflated layout to contain a ListView with the id
        // android.R.id.list.
        listView.onItemClickListener = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(
            R.layout.fragment_other_industry,
            container, false
        )
        return view
    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View, i: Int, l: Long) {
        // Rows use simple_list_item_1, so each is a TextView whose text is the industry name.
        if (view is TextView) {
            val industry = (view as TextView).text.toString()
            if (presenter != null) {
                presenter!!.selectIndustry(industry)
            }
        }
    }

    override fun showSelectedIndustry(industry: String) {
        // Skipped when the fragment is detached, since there is no activity to receive the result.
        if (isAdded && activity != null) {
            val resultIntent = Intent()
            // The caller reads the chosen industry from this extra key.
            resultIntent.putExtra("ARG_OTHER_SERVICE", industry)
            requireActivity().setResult(Activity.RESULT_OK, resultIntent)
            // finish goes through OtherIndustryActivity's override, so the exit animation plays.
            requireActivity().finish() // close activity
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): OtherIndustryFragment {
            val fragment = OtherIndustryFragment()
            // The arguments bundle is empty; the fragment reads nothing from it.
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
