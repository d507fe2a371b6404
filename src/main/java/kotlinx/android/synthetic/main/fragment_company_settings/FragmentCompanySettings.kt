/*
 * Each property gets the fragment's root through requireView, which throws IllegalStateException
 * before onCreateView returns a view or after it is destroyed, then finds its id through
 * View.requireViewById, which throws IllegalArgumentException when the id is absent. The result is
 * cast to the declared type, so a view of another class under that id fails where it is used.
 * Nothing is cached, so each read walks the view tree again.
 */
@file:JvmName("FragmentCompanySettingsKt")

package kotlinx.android.synthetic.main.fragment_company_settings

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

// View accessors of layout fragment_company_settings, in the form the Kotlin Android Extensions generate.

val Fragment.company_name_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.company_name_input)
val Fragment.street_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.street_input)
val Fragment.city_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.city_input)
val Fragment.postalcode_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.postalcode_input)
val Fragment.country_spinner: com.evvivel.andromeda.view.SpinnerWithHeader get() = requireView().requireViewById(R.id.country_spinner)
/**
 * province_spinner, province_header and province_input are three separate views with their own
 * ids; reading one never touches the others.
 */
val Fragment.province_spinner: com.evvivel.andromeda.view.SpinnerWithHeader get() = requireView().requireViewById(R.id.province_spinner)
val Fragment.province_header: com.google.android.material.textfield.TextInputLayout get() = requireView().requireViewById(R.id.province_header)
val Fragment.province_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.province_input)
val Fragment.business_phone_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.business_phone_input)
val Fragment.mobile_phone_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.mobile_phone_input)
/**
 * The three currency views are separate lookups, so reading all three searches the tree three
 * times.
 */
val Fragment.item_currency_container: android.widget.LinearLayout get() = requireView().requireViewById(R.id.item_currency_container)
val Fragment.item_currency_flag: android.widget.ImageView get() = requireView().requireViewById(R.id.item_currency_flag)
val Fragment.item_currency_value: android.widget.TextView get() = requireView().requireViewById(R.id.item_currency_value)
val Fragment.standard_rate_header: com.google.android.material.textfield.TextInputLayout get() = requireView().requireViewById(R.id.standard_rate_header)
val Fragment.standard_rate_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.standard_rate_input)
val Fragment.taxes_container: android.widget.LinearLayout get() = requireView().requireViewById(R.id.taxes_container)
val Fragment.tax_name_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.tax_name_input)
val Fragment.tax_number_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.tax_number_input)
/**
 * Typed as ProgressBar; a view of another class under this id fails with ClassCastException when
 * used.
 */
val Fragment.progress: android.widget.ProgressBar get() = requireView().requireViewById(R.id.progress)
