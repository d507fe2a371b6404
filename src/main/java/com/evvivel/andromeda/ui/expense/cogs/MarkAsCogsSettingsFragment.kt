/*
 * Shows the two COGS switches and the category text, sends switch changes to the presenter and
 * applies the presenter's state on resume. The presenter arrives through onResult, which the
 * presenter's constructor calls, and is null until then, so toggles made before that are dropped.
 * Because start runs in onResume, every return to the foreground pushes the presenter's state back
 * into the switches.
 */
package com.evvivel.andromeda.ui.expense.cogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.extensions.bind
import kotlinx.android.synthetic.main.fragment_mark_as_cogs_settings.*

class MarkAsCogsSettingsFragment : Fragment(), CogsSettingsView {

    companion object {
        fun create(): MarkAsCogsSettingsFragment = MarkAsCogsSettingsFragment()
    }

    var presenter: CogsSettingsPresenter? = null
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cogs_switch.bind { isChecked -> presenter?.onCogsChanged(isChecked) }
        category_cogs_switch.bind { isChecked -> presenter?.onCategoryCogsChanged(isChecked) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mark_as_cogs_settings, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs after onViewCreated, so the synthetic view lookups used by the setters below are
        // not null.
        presenter?.start()
    }

    override fun onResult(value: CogsSettingsPresenter) {
        presenter = value
    }

    override fun setCategoryCogsChecked(value: Boolean) {
        category_cogs_switch.isChecked = value
    }

    override fun setCogsChecked(value: Boolean) {
        cogs_switch.isChecked = value
    }

    override fun setCogsEnabled(value: Boolean) {
        cogs_switch.isEnabled = value
    }

    override fun setCategoryCogsVisible(value: Boolean) {
        category_cogs_block.isVisible = value
    }

    override fun showCategory(value: String) {
        // Skips formatting when the fragment is detached, since getString needs a context.
        if (context == null) return
        category_cogs_subtext.text = String.format(getString(R.string.future_expenses_in_category_will_marked_as_cogs_format), value)
    }
}
