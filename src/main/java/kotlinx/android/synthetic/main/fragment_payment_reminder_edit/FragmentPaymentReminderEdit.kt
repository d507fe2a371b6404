/*
 * Fragment extensions for the payment reminder editing layout: day count and free-text inputs, the
 * standard message, subject and invitation texts, and a spinner. Each property is a getter over
 * requireView().requireViewById, so reading one before the view is created, or after
 * onDestroyView, throws.
 */
@file:JvmName("FragmentPaymentReminderEditKt")

package kotlinx.android.synthetic.main.fragment_payment_reminder_edit

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

// View accessors of layout fragment_payment_reminder_edit, in the form the Kotlin Android Extensions generate.

val Fragment.reminder_edit_days_number: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.reminder_edit_days_number)
val Fragment.reminder_edit_enter_text: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.reminder_edit_enter_text)
val Fragment.reminder_edit_enter_text_invitation: com.evvivel.andromeda.view.CustomFontTextView get() = requireView().requireViewById(R.id.reminder_edit_enter_text_invitation)
val Fragment.reminder_edit_standard_message: com.evvivel.andromeda.view.CustomFontTextView get() = requireView().requireViewById(R.id.reminder_edit_standard_message)
val Fragment.reminder_edit_subject: com.evvivel.andromeda.view.CustomFontTextView get() = requireView().requireViewById(R.id.reminder_edit_subject)
/**
 * Typed as a plain android.widget.Spinner, unlike the app's own view classes used for the other
 * fields here.
 */
val Fragment.time_indicator_spinner: android.widget.Spinner get() = requireView().requireViewById(R.id.time_indicator_spinner)
