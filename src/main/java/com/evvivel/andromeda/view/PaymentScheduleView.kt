/*
 * A RelativeLayout row for editing one scheduled payment, with an amount field, a due date field
 * and a header, that reports edits through ScheduleChangeListener. setScheduleDetails supplies the
 * presentation sign, which the amount watcher force-unwraps, so it has to run before the amount
 * field changes. The watcher strips the sign, trims to two decimals and forwards the amount.
 * Tapping the due date opens a DatePickerDialog through the fragment manager passed to the
 * two-argument constructor. The date and focus callbacks force-unwrap the listener, so
 * setOnScheduleChangeListener has to run before the user interacts.
 */
package com.evvivel.andromeda.view

import android.app.FragmentManager
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import app.format.DateUtils
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.extensions.onClick
import com.evvivel.andromeda.util.extensions.onFocusChange
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.android.synthetic.main.item_payment_schedule.*
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/* Displays a payment schedule for invoices */

class PaymentScheduleView : RelativeLayout {

    /**
     * Removed from the amount before it is reported; "%" gives the hint "0%", and any other sign S
     * gives "S0".
     */
    private var presentationSign: String? = null
    /**
     * Stays null until the first tap on the due date, then holds the last date picked, so the
     * picker reopens on it.
     */
    private var dueDate : Calendar? = null
    /**
     * Only the two-argument constructor sets this; with the other constructors it is still null
     * when the picker is shown.
     */
    private var fragmentManager: FragmentManager? = null
    private var scheduleChangeListener : ScheduleChangeListener? = null

    var number = 0
        set(value) {
            field = value
        }

    /**
     * onAmountChanged gets the amount without its sign, and onDueDateChanged gets the same
     * formatted text shown in the field.
     */
    interface ScheduleChangeListener {
        fun onAmountChanged(scheduleView: PaymentScheduleView, amount: String)
        fun onDueDateChanged(scheduleView: PaymentScheduleView, date: String)
        fun onFocusChanged(scheduleView: PaymentScheduleView, hasFocus: Boolean)
    }

    constructor(context: Context, fragmentManager: FragmentManager): super(context) {
        this.fragmentManager = fragmentManager
        setupViews(context)
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { setupViews(context) }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { setupViews(context)}

    private fun setupViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.item_payment_schedule, this, true)
        payment_input.addTextChangedListener(object: TextWatcher {
            // index of the decimal point in the current input, -1 if there is none
            private var dotIndex = 0
            override fun afterTextChanged(editable: Editable) {
                // Every occurrence of the sign is removed, so with sign "%" the text "12.5%" gives
                // "12.5".
                val amount = editable.toString().replace(presentationSign!!, "")
                // Keeps at most two digits after the decimal point. With the point at index 2 of
                // the amount, "12.345" (length 6 > 5) becomes "12.34". The setText re-enters the
                // watcher, and the shorter text then passes the check.
                val amountDot = amount.indexOf('.')
                if(amountDot != -1 && amount.length > amountDot +3) {
                    // The replace works on the full text so the sign stays in place; the return
                    // keeps the untrimmed value from reaching the listener.
                    payment_input.setText(editable.toString().replace(amount, amount.substring(0, amountDot + 3)))
                    return
                }
                scheduleChangeListener?.onAmountChanged(this@PaymentScheduleView, amount)
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                dotIndex = -1
                // An empty field shows a zero hint built from the sign instead.
                if(TextUtils.isEmpty(payment_input.text)) {
                    payment_input.setHint( if(TextUtils.equals("%", presentationSign)) "0%" else "${presentationSign!!}0")
                }
                else {
                    // The field's text is the same text as charSequence, so its length bounds the
                    // scan.
                    for(i in 0 until (payment_input?.text?.length ?: 0)) {
                        if(charSequence[i] == '.') {
                            dotIndex = i
                            break
                        }
                    }
                }
            }
        })

        due_date_input.onClick {
            if (dueDate == null) {
                // The first tap seeds the picker with the current time.
                dueDate = Calendar.getInstance()
                dueDate!!.timeInMillis = (Date().time)
            }

            DatePickerDialog.newInstance(object: DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePickerDialog?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    // GregorianCalendar takes a zero-based month, the same scale as the
                    // Calendar.MONTH value used to seed the picker.
                    val date = GregorianCalendar(year,monthOfYear, dayOfMonth)
                    dueDate = date
                    due_date_input.setText(DateUtils.shortRegularFormatDate(date.timeInMillis))
                    scheduleChangeListener!!.onDueDateChanged(this@PaymentScheduleView, DateUtils.shortRegularFormatDate(date.timeInMillis))
                }
            }, dueDate!!.get(Calendar.YEAR), dueDate!!.get(Calendar.MONTH), dueDate!!.get(Calendar.DAY_OF_MONTH)).show(fragmentManager, "onStartDateClick")
        }

        payment_input.onFocusChange {
            // Runs on both gaining and losing focus; on gain, selectAll makes typing replace the
            // whole amount.
            scheduleChangeListener!!.onFocusChanged(this, payment_input.hasFocus())
            if (payment_input.hasFocus()) {
                payment_input.selectAll()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(payment_input, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    fun setDueDateColor(@ColorInt color: Int) {
        due_date_input.setTextColor(color)
    }

    fun selectPaymentInput() {
        // Clearing first makes requestFocus a real focus change even when the field already has
        // focus, so the focus listener runs again.
        payment_input.clearFocus()
        payment_input.requestFocus()
        payment_input.selectAll()
    }

    fun updateInputType(amount: String) {
        if(!amount.contains("%")) {
            // integer input
            payment_input.setInputType(InputType.TYPE_CLASS_NUMBER)
        } else {
            // decimal input
            payment_input.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        }
    }

    fun setScheduleDetails(text: String, current: Int, total: Int, presentationSign: String) {
        this.presentationSign = presentationSign

        // presentationSign is assigned above before this posted setText runs, so the watcher it
        // triggers can strip the sign.
        payment_input.post {
            payment_input.setText(text)
            payment_input.selectAll()
        }
        // Fills the header from a string resource with the current and total payment numbers.
        payment_header.text = resources.getString(R.string.invoice_schedule_payment_hint,current.toString(), total.toString())
    }

    fun setDueDate(text: String) {
        due_date_input.text = text
    }

    fun setOnScheduleChangeListener(onScheduleChangeListener: ScheduleChangeListener) {
        this.scheduleChangeListener = onScheduleChangeListener
    }
}
