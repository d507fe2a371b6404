/*
 * Renders the sort variants as radio buttons in a RadioGroup and forwards user actions to the
 * presenter registered through onResult. The presenter is started in onViewCreated and then calls
 * back into addVariant, clearVariants and checkVariant. These all look up the group with view!!,
 * so they must run only while the view exists. Tapping the save menu item asks the presenter to
 * save, which ends in finishWithSelection returning the choice to the activity's caller.
 */
package com.evvivel.andromeda.ui.sorting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.evvivel.andromeda.R

class SortByPickerFragment : Fragment(), SortByView {

    /**
     * Inflates with the group as parent but with attachToRoot false, so the group's layout params
     * apply, and then adds the button itself. The id given here becomes the checked id that is
     * reported to onVariantSelected.
     */
    override fun addVariant(sortVariant: String, id: Int) {

        val layoutInflater = layoutInflater
        val sortRadioButton = layoutInflater.inflate(
                R.layout.item_sorting_variant, view!!.findViewById<RadioGroup>(ViewIds.sort_variants_group),
                false ) as RadioButton

        sortRadioButton.text = sortVariant
        sortRadioButton.id = id

        view!!.findViewById<RadioGroup>(ViewIds.sort_variants_group).addView(sortRadioButton)
    }

    override fun clearVariants() {
        view!!.findViewById<RadioGroup>(ViewIds.sort_variants_group).removeAllViews()
    }

    private var presenter: SortByPresenter? = null

    override fun onResult(presenter: SortByPresenter) {
        this.presenter = presenter
    }

    override fun finishWithSelection(selectedSortVariant: String) {

        if (activity != null) {
            // Uses the same extra key that the activity reads on input, so callers send and read
            // the choice under one key.
            activity!!.setResult(Activity.RESULT_OK, Intent().putExtra("SELECTED_VARIANT_ARG", selectedSortVariant))
            activity!!.finish()
        }
    }

    override fun checkVariant(id: Int) {
        view!!.findViewById<RadioGroup>(ViewIds.sort_variants_group).check(id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.item_create, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.fragment_sort_by_picker,
                container, false)

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save ->
                presenter?.onSave()
            else ->
                return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is set before start, so checkVariant, through RadioGroup.check, also
        // reports the preselected id to the presenter.
        view.findViewById<RadioGroup>(ViewIds.sort_variants_group).setOnCheckedChangeListener { _, checkedId ->
                presenter?.onVariantSelected(checkedId)
            }
        presenter?.start()
    }

    companion object {

        fun newInstance(): SortByPickerFragment {
            return SortByPickerFragment()
        }


    }

}
