/*
 * Fragment extensions for the payment selection layout. It has three groups of views, prefixed
 * fb/fbpay, paypal and stripe, each with a switch, containers, top and bottom dividers and choice
 * widgets. Every getter resolves its id through requireView().requireViewById on each read. Code
 * that toggles a whole group therefore calls several getters, and each one performs its own
 * search. Every id must exist in the fragment's view; a missing one throws
 * IllegalArgumentException when first read.
 */
@file:JvmName("FragmentPaymentSelectionKt")

package kotlinx.android.synthetic.main.fragment_payment_selection

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

// View accessors of layout fragment_payment_selection, in the form the Kotlin Android Extensions generate.

val Fragment.fb_payments_switch: androidx.appcompat.widget.SwitchCompat get() = requireView().requireViewById(R.id.fb_payments_switch)
val Fragment.fb_settings_container: android.widget.LinearLayout get() = requireView().requireViewById(R.id.fb_settings_container)
val Fragment.fbpay_ACH_button: android.widget.RadioButton get() = requireView().requireViewById(R.id.fbpay_ACH_button)
val Fragment.fbpay_ACH_title: com.evvivel.andromeda.view.CustomFontTextView get() = requireView().requireViewById(R.id.fbpay_ACH_title)
/**
 * Dividers are typed as plain View, so only View members are available through them without a
 * cast.
 */
val Fragment.fbpay_bottom_divider: android.view.View get() = requireView().requireViewById(R.id.fbpay_bottom_divider)
val Fragment.fbpay_container: android.widget.LinearLayout get() = requireView().requireViewById(R.id.fbpay_container)
val Fragment.fbpay_credit_card_button: android.widget.RadioButton get() = requireView().requireViewById(R.id.fbpay_credit_card_button)
val Fragment.fbpay_top_divider: android.view.View get() = requireView().requireViewById(R.id.fbpay_top_divider)
val Fragment.paypal_bottom_divider: android.view.View get() = requireView().requireViewById(R.id.paypal_bottom_divider)
val Fragment.paypal_container: android.widget.LinearLayout get() = requireView().requireViewById(R.id.paypal_container)
/**
 * The paypal group uses a CheckBox where the fbpay and stripe groups use RadioButton pairs, so
 * callers read isChecked from a different widget class here.
 */
val Fragment.paypal_credit_card_checkbox: android.widget.CheckBox get() = requireView().requireViewById(R.id.paypal_credit_card_checkbox)
val Fragment.paypal_settings_container: android.widget.LinearLayout get() = requireView().requireViewById(R.id.paypal_settings_container)
/**
 * Each provider switch is looked up again on every access; holding the returned view in a local
 * avoids repeated searches within one method.
 */
val Fragment.paypal_switch: androidx.appcompat.widget.SwitchCompat get() = requireView().requireViewById(R.id.paypal_switch)
val Fragment.paypal_top_divider: android.view.View get() = requireView().requireViewById(R.id.paypal_top_divider)
val Fragment.stripe_ACH_button: android.widget.RadioButton get() = requireView().requireViewById(R.id.stripe_ACH_button)
val Fragment.stripe_ACH_title: com.evvivel.andromeda.view.CustomFontTextView get() = requireView().requireViewById(R.id.stripe_ACH_title)
val Fragment.stripe_bottom_divider: android.view.View get() = requireView().requireViewById(R.id.stripe_bottom_divider)
val Fragment.stripe_container: android.widget.LinearLayout get() = requireView().requireViewById(R.id.stripe_container)
val Fragment.stripe_credit_card_button: android.widget.RadioButton get() = requireView().requireViewById(R.id.stripe_credit_card_button)
val Fragment.stripe_settings_container: android.widget.LinearLayout get() = requireView().requireViewById(R.id.stripe_settings_container)
val Fragment.stripe_switch: androidx.appcompat.widget.SwitchCompat get() = requireView().requireViewById(R.id.stripe_switch)
val Fragment.stripe_top_divider: android.view.View get() = requireView().requireViewById(R.id.stripe_top_divider)
/**
 * Belongs to none of the three provider groups; it is typed as the app's CustomFontTextView, like
 * the ACH titles.
 */
val Fragment.payment_secure_link: com.evvivel.andromeda.view.CustomFontTextView get() = requireView().requireViewById(R.id.payment_secure_link)
