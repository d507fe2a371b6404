/*
 * Fragment extensions for the tax creation form: rate, name and number inputs and their
 * LinearLayout container. Each is resolved with requireViewById on every read and throws if the id
 * is missing.
 */
@file:JvmName("FragmentTaxCreateKt")

package kotlinx.android.synthetic.main.fragment_tax_create

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

// View accessors of layout fragment_tax_create, in the form the Kotlin Android Extensions generate.

val Fragment.rate_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.rate_input)
val Fragment.tax_name_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.tax_name_input)
val Fragment.tax_number_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.tax_number_input)
val Fragment.item_create_container: android.widget.LinearLayout get() = requireView().requireViewById(R.id.item_create_container)
