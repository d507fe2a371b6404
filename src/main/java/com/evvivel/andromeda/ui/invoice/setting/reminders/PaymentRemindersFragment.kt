/*
 * Edits a list of reminders in place. The list and the invoice number come from saved state or the
 * arguments, and showReminders rebuilds one row per entry. Switches write straight into the
 * reminder objects, and a row tap remembers its index before opening the editor. When the editor
 * returns, the edited reminder replaces the entry at that index and the rows are rebuilt. Save
 * returns the whole list, switch changes included, under INVOICE_REMINDERS.
 */
package com.evvivel.andromeda.ui.invoice.setting.reminders

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.invoice.setting.reminders.edit.PaymentReminderEditActivity
import com.evvivel.andromeda.util.ReminderUtils
import com.evvivel.core_db.model.LateReminderModel

/**
 * One row per reminder with its timing and an on/off switch; a tap edits the reminder.
 */
class PaymentRemindersFragment : Fragment() {

    private var reminders: ArrayList<LateReminderModel> = ArrayList()
    private var invoiceNumber: String = ""
    /**
     * Index of the row whose editor is open, with -1 meaning none. It is not written to saved
     * state, and onActivityResult ignores any value outside the list's indices.
     */
    private var editedIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // When saved state exists it is used as a whole, so the list and the number come from the
        // same bundle; the arguments are read only on first creation.
        val state = savedInstanceState ?: arguments
        reminders = state?.getParcelableArrayList(PaymentRemindersActivity.INVOICE_REMINDERS) ?: ArrayList()
        invoiceNumber = state?.getString(PaymentRemindersActivity.INVOICE_NUMBER) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_payment_reminders, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showReminders()
    }

    private fun showReminders() {
        // Returns when there is no view. Otherwise every row is removed first, so calling this
        // again after an edit never duplicates rows.
        val container = view?.findViewById<LinearLayout>(ViewIds.payment_reminders_settings_content) ?: return
        container.removeAllViews()
        reminders.forEachIndexed { index, reminder ->
            val row = layoutInflater.inflate(R.layout.item_payment_reminder, container, false)
            row.findViewById<TextView>(ViewIds.payment_reminders_item_label).text = getString(R.string.reminders_item_label, reminder.position)
            row.findViewById<TextView>(ViewIds.payment_reminders_item_text).text = ReminderUtils.describeReminder(reminder)
            val switch = row.findViewById<SwitchCompat>(ViewIds.payment_reminders_switch)
            // enabled may be null; only true turns the switch on.
            switch.isChecked = reminder.enabled == true
            // The listener is attached after isChecked is set, so drawing a row writes nothing
            // back. Each toggle changes the reminder object held in the list, which is what
            // onSaveInstanceState and save send.
            switch.setOnCheckedChangeListener { _, checked -> reminder.enabled = checked }
            row.setOnClickListener {
                // The index is recorded before launching, so the returned reminder can be put back
                // in the row that was tapped.
                editedIndex = index
                startActivityForResult(PaymentReminderEditActivity.newIntent(requireContext(), reminder, invoiceNumber), REQUEST_EDIT)
            }
            container.addView(row)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(PaymentRemindersActivity.INVOICE_REMINDERS, reminders)
        outState.putString(PaymentRemindersActivity.INVOICE_NUMBER, invoiceNumber)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val edited = data?.getParcelableExtra<LateReminderModel>("REMINDER")
        // All four checks must pass: the edit request, RESULT_OK, a REMINDER extra, and an index
        // still inside the list. For example, with three reminders index 2 is replaced, while
        // index -1 or 3 changes nothing.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK && edited != null && editedIndex in reminders.indices) {
            reminders[editedIndex] = edited
            showReminders()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.item_create, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            val data = Intent()
            // The list is sent as held here, so both switch toggles and replaced entries are in
            // the result.
            data.putParcelableArrayListExtra(PaymentRemindersActivity.INVOICE_REMINDERS, reminders)
            requireActivity().setResult(Activity.RESULT_OK, data)
            requireActivity().finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val REQUEST_EDIT = 1

        fun newInstance(reminders: ArrayList<LateReminderModel>, invoiceNumber: String) = PaymentRemindersFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList(PaymentRemindersActivity.INVOICE_REMINDERS, reminders)
                putString(PaymentRemindersActivity.INVOICE_NUMBER, invoiceNumber)
            }
        }
    }
}
