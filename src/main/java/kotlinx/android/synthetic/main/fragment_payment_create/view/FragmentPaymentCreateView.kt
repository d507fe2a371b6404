/*
 * View extensions, not Fragment ones, for the payment creation layout. Each property searches the
 * receiver's own subtree with requireViewById, so it works on any inflated root or ancestor that
 * holds these ids. It throws IllegalArgumentException when the id is missing below the receiver.
 * The package ends in view, which keeps these apart from fragment-receiver accessors of the same
 * names.
 */
@file:JvmName("FragmentPaymentCreateViewKt")

package kotlinx.android.synthetic.main.fragment_payment_create.view

import com.evvivel.andromeda.R
import android.view.View

// View accessors of layout fragment_payment_create, in the form the Kotlin Android Extensions generate.

val View.amount: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireViewById(R.id.amount)
val View.amount_label: com.evvivel.andromeda.view.CustomFontTextView get() = requireViewById(R.id.amount_label)
val View.notes: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireViewById(R.id.notes)
val View.outstanding: com.evvivel.andromeda.view.CustomFontTextView get() = requireViewById(R.id.outstanding)
val View.outstanding_label: com.evvivel.andromeda.view.CustomFontTextView get() = requireViewById(R.id.outstanding_label)
val View.payment_date: com.evvivel.andromeda.view.CustomFontTextView get() = requireViewById(R.id.payment_date)
val View.payment_date_container: android.widget.LinearLayout get() = requireViewById(R.id.payment_date_container)
val View.payment_delete_button: com.evvivel.andromeda.view.CustomFontButton get() = requireViewById(R.id.payment_delete_button)
val View.payment_type: com.evvivel.andromeda.view.CustomFontTextView get() = requireViewById(R.id.payment_type)
val View.payment_type_container: android.widget.LinearLayout get() = requireViewById(R.id.payment_type_container)
/**
 * Shares its name with the Fragment accessor of the time entry edit package; the receiver type and
 * the import decide which one a call reaches.
 */
val View.progress: android.widget.ProgressBar get() = requireViewById(R.id.progress)
val View.ui_container: android.widget.LinearLayout get() = requireViewById(R.id.ui_container)
