/*
 * Shows an editable list of payment schedule rows and acts as the view side of a presenter pair.
 * It forwards user input to a PaymentScheduleEvents presenter and renders whatever the presenter
 * pushes back through the PaymentScheduleView2 methods. The presenter arrives through onResult and
 * is held in a nullable field, so every forwarded event is a no-op until then. start is called
 * only if the presenter was supplied before onViewCreated. Rows are PaymentScheduleView instances
 * appended to schedules_list, and their child index is the position the presenter uses to address
 * them; the final lists go back to the calling activity as an OK result before it finishes.
 */
package com.evvivel.andromeda.ui.payment.schedule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.extensions.onCheckedChanged
import com.evvivel.andromeda.util.extensions.onClick
import com.evvivel.andromeda.view.CustomFontButton
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.PaymentScheduleView
import com.evvivel.core_db.model.PaymentScheduleModel
import com.google.android.material.snackbar.Snackbar

class PaymentScheduleFragment : Fragment(), PaymentScheduleView2 {

    /**
     * One handler instance is shared by every row added in showScheduleDetails. It identifies the
     * row by that row's number field instead of keeping a reference to the row.
     */
    private val scheduleListener = ScheduleChangeHandler()

    private var presenter: PaymentScheduleEvents? = null

    /**
     * Turns row events into presenter calls tagged with the row's number, so the presenter never
     * receives the row views themselves.
     */
    private inner class ScheduleChangeHandler : PaymentScheduleView.ScheduleChangeListener {
        override fun onAmountChanged(view: PaymentScheduleView, paymentAmount: String) {
            val index = view.number
            presenter?.onDueDateChanged(index, paymentAmount)
        }

        override fun onDueDateChanged(view: PaymentScheduleView, dueDate: String) {
            val index = view.number
            presenter?.onScheduleDateChanged(index, dueDate)
        }

        /**
         * Only gaining focus is reported; losing focus produces no presenter call.
         */
        override fun onFocusChanged(view: PaymentScheduleView, hasFocus: Boolean) {
            if (hasFocus) {
                presenter?.onNewScheduleClicked()
            }
        }
    }

    /**
     * Exactly one of the two checkmarks is visible at a time. INVISIBLE rather than GONE keeps the
     * hidden one's space, so the layout does not shift when they swap.
     */
    override fun setSaveVisible(visible: Boolean) {
        requireView().findViewById<AppCompatImageView>(ViewIds.success_checkmark).visibility =
                if (visible) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<AppCompatImageView>(ViewIds.fail_checkmark).visibility =
                if (visible) View.INVISIBLE else View.VISIBLE
    }

    override fun showDescription(amount: String) {
        requireView().findViewById<CustomFontTextView>(ViewIds.amount).text = amount
    }

    override fun onResult(presenter: PaymentScheduleEvents) {
        this.presenter = presenter
    }

    override fun showEmptyState() {
        if (isAdded) {
            // post defers the scroll until after the pending layout pass, so rows that were just
            // added are measured before bottom is read.
            requireView().findViewById<ScrollView>(ViewIds.container).post {
                val v: ScrollView = requireView().findViewById(ViewIds.container)
                val scrollTo = v.bottom
                // Aims far past the bottom, e.g. a bottom of 800 gives a target of 8000.
                // ScrollView limits the target to its scroll range, so the view lands at the end
                // of the content.
                v.smoothScrollTo(0, scrollTo * 10)
            }
        }
    }

    override fun showSaveProgress() {
        val listView: LinearLayout = requireView().findViewById(ViewIds.schedules_list)
        listView.removeAllViews()
    }

    override fun showSelectedPosition(position: Int) {
        // Uses the nullable view, so a call made before the view exists or after it is destroyed
        // is ignored instead of throwing as requireView would.
        val listView: LinearLayout? = view?.findViewById(ViewIds.schedules_list)

        if (listView != null) {
            if (listView.childCount > 0) {
                // An out-of-range position makes getChildAt return null, and the safe cast turns a
                // child of another type into null. In either case no row is selected.
                val view = listView.getChildAt(position) as? PaymentScheduleView
                view?.selectPaymentInput()
            }
        }
    }

    override fun showDueDate(amountLeft: String) {
        requireView().findViewById<CustomFontTextView>(ViewIds.amount_left).text = amountLeft
    }

    override fun showScheduleDetails(amount: String, dueDate: String, number: Int, total: Int, presentationSign: String) {
        if (activity != null) {
            // Skipped when no activity is attached, because the row needs the activity as its
            // context and needs its fragment manager.
            val scheduleView = PaymentScheduleView(requireActivity(), requireActivity().fragmentManager)
            // This number is what ScheduleChangeHandler reports back to the presenter for this
            // row.
            scheduleView.number = number
            scheduleView.setScheduleDetails(amount, number, total, presentationSign)
            scheduleView.setDueDate(dueDate)
            scheduleView.setOnScheduleChangeListener(scheduleListener)

            requireView().findViewById<LinearLayout>(ViewIds.schedules_list).addView(scheduleView)
        }
    }

    override fun showMessage(message: Int) {
        if (isAdded && activity != null) {
            Snackbar
                    .make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                    .show()
        }
    }

    override fun showScheduleRow(amount: String, index: Int, count: Int, presentationSign: String, increase: Boolean) {
        val listView: LinearLayout? = view?.findViewById(ViewIds.schedules_list)
        if (listView != null) {
            if (listView.childCount > 0) {
                val view = listView.getChildAt(index) as? PaymentScheduleView

                view?.let {
                    // The child index is zero-based while the displayed number is one-based, so
                    // index 0 with count 3 shows as row 1 of 3.
                    it.setScheduleDetails(amount, index + 1, count, presentationSign)
                    if (increase) {
                        it.updateInputType(amount)
                    }
                }
            }
        }
    }

    override fun showSchedules(schedules: List<PaymentScheduleModel>, schedulesToDelete: List<PaymentScheduleModel>) {
        val data = Intent()
        // The lists are copied into ArrayLists because the Intent extra API takes an ArrayList of
        // Parcelable. The caller must read the same two keys.
        data.putParcelableArrayListExtra("ARG_SCHEDULE", ArrayList<Parcelable>(schedules))
        data.putParcelableArrayListExtra("ARG_SCHEDULES_TO_DELETE", ArrayList<Parcelable>(schedulesToDelete))

        if (activity != null) {
            // The result has to be set before finish so that the caller receives RESULT_OK
            // together with these extras.
            requireActivity().setResult(Activity.RESULT_OK, data)
            requireActivity().finish()
        }
    }

    override fun setLoading(isLoading: Boolean) {
        requireView().findViewById<CustomFontButton>(ViewIds.add_new_schedule_button).visibility =
                if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * The message resource is formatted with difference as its first argument and total as its
     * second.
     */
    override fun showScheduleDate(difference: String, total: String, message: Int) {
        if (isAdded && activity != null) {
            Snackbar
                    .make(requireActivity().findViewById(android.R.id.content), getString(message, difference, total), Snackbar.LENGTH_LONG)
                    .show()
        }
    }

    override fun showAmount(difference: String, labelAmount: Int) {
        if (isAdded && activity != null) {
            Snackbar
                    .make(requireActivity().findViewById(android.R.id.content), getString(labelAmount, difference), Snackbar.LENGTH_LONG)
                    .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.invoice_create, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_payment_schedule, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> {
                // The amount view is only read when a presenter is attached
                presenter?.onDeleteClicked(requireView().findViewById<CustomFontTextView>(ViewIds.amount).text.toString())
            }
        }

        // The superclass result is returned even after save is handled, so this method does not
        // itself report the item as consumed.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CustomFontButton>(ViewIds.add_new_schedule_button).onClick {
            presenter?.onDoneClicked()
        }

        // Only the radio button that becomes checked triggers a call. The unchecking of the other
        // button is ignored.
        requireView().findViewById<AppCompatRadioButton>(ViewIds.radio_button_flat_amount).onCheckedChanged { isChecked ->
            if (isChecked) {
                presenter?.onEditClicked()
            }
        }

        requireView().findViewById<AppCompatRadioButton>(ViewIds.radio_button_percentage).onCheckedChanged { isChecked ->
            if (isChecked) {
                presenter?.onDiscardClicked()
            }
        }

        // Runs only if onResult already supplied a presenter; a presenter supplied later is not
        // started here.
        presenter?.start()
    }

    override fun setDeleteVisible(visible: Boolean) {
        // The remaining amount turns red when visible is true and goes back to the primary text
        // color otherwise.
        requireView().findViewById<CustomFontTextView>(ViewIds.amount_left).setTextColor(resources.getColor(
                if (visible) {
                    R.color.red_pomegranate
                } else {
                    R.color.textColorPrimary
                }
        ))
    }

    /**
     * position must name an existing PaymentScheduleView row, because the hard cast throws for a
     * missing child or a child of another type.
     */
    override fun showErrorState(visible: Boolean, position: Int) {
        val color = if (visible) {
            R.color.red_pomegranate
        } else {
            R.color.textColorPrimary
        }

        (requireView().findViewById<LinearLayout>(ViewIds.schedules_list).getChildAt(position) as PaymentScheduleView).setDueDateColor(resources.getColor(color))
    }

    companion object Factory {
        fun newInstance(): PaymentScheduleFragment {
            return PaymentScheduleFragment()
        }
    }
}
