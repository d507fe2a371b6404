/*
 * View extensions for one payment schedule row. The receiver is the row's own view, so each
 * property searches only that row, and several rows can reuse the same ids.
 */
@file:JvmName("ItemPaymentScheduleKt")

package kotlinx.android.synthetic.main.item_payment_schedule

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.evvivel.andromeda.R

/* The views of layout/item_payment_schedule.xml, looked up by id. */
val View.due_date_input: TextView get() = findViewById(R.id.due_date_input)
val View.payment_input: EditText get() = findViewById(R.id.payment_input)
val View.payment_header: TextView get() = findViewById(R.id.payment_header)
