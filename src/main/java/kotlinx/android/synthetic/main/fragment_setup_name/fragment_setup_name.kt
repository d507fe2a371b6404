@file:JvmName("FragmentSetupNameKt")

package kotlinx.android.synthetic.main.fragment_setup_name

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

/* The views of layout/fragment_setup_name.xml, looked up by id. */
val Fragment.add_address_button: androidx.appcompat.widget.AppCompatButton get() = requireView().findViewById(R.id.add_address_button)
val Fragment.address_container: android.widget.LinearLayout get() = requireView().findViewById(R.id.address_container)
val Fragment.city_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.city_input)
val Fragment.company_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.company_input)
val Fragment.continue_button: androidx.appcompat.widget.AppCompatButton get() = requireView().findViewById(R.id.continue_button)
val Fragment.country_spinner: com.evvivel.andromeda.view.SpinnerWithHeader get() = requireView().findViewById(R.id.country_spinner)
val Fragment.firstname_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.firstname_input)
val Fragment.lastname_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.lastname_input)
val Fragment.postalcode_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.postalcode_input)
val Fragment.province_header: com.google.android.material.textfield.TextInputLayout get() = requireView().findViewById(R.id.province_header)
val Fragment.province_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.province_input)
val Fragment.province_spinner: com.evvivel.andromeda.view.SpinnerWithHeader get() = requireView().findViewById(R.id.province_spinner)
val Fragment.street_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().findViewById(R.id.street_input)
val Fragment.switch_control: androidx.appcompat.widget.SwitchCompat get() = requireView().findViewById(R.id.switch_control)
