@file:JvmName("FragmentCompanySettingsKt")

package kotlinx.android.synthetic.main.fragment_company_settings

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

/* The views of layout/fragment_company_settings.xml, looked up by id. */
val Fragment.business_phone_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.business_phone_input)
val Fragment.city_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.city_input)
val Fragment.company_name_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.company_name_input)
val Fragment.item_currency_container: android.widget.LinearLayout get() = requireView().findViewById(R.id.item_currency_container)
val Fragment.item_currency_flag: android.widget.ImageView get() = requireView().findViewById(R.id.item_currency_flag)
val Fragment.item_currency_value: android.widget.TextView get() = requireView().findViewById(R.id.item_currency_value)
val Fragment.mobile_phone_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.mobile_phone_input)
val Fragment.postalcode_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.postalcode_input)
val Fragment.progress: android.widget.ProgressBar get() = requireView().findViewById(R.id.progress)
val Fragment.province_header: com.google.android.material.textfield.TextInputLayout get() = requireView().findViewById(R.id.province_header)
val Fragment.province_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.province_input)
val Fragment.province_spinner: com.evvivel.andromeda.view.SpinnerWithHeader get() = requireView().findViewById(R.id.province_spinner)
val Fragment.standard_rate_header: com.google.android.material.textfield.TextInputLayout get() = requireView().findViewById(R.id.standard_rate_header)
val Fragment.standard_rate_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.standard_rate_input)
val Fragment.street_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.street_input)
val Fragment.tax_name_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.tax_name_input)
val Fragment.tax_number_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.tax_number_input)
val Fragment.taxes_container: android.widget.LinearLayout get() = requireView().findViewById(R.id.taxes_container)
