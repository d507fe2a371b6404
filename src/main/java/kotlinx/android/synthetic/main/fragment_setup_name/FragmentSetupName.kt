/*
 * Fragment extensions for the name setup form. They cover the name and company inputs, a switch, a
 * country spinner, an address block with its button, and the street, city and postal code inputs.
 * They also cover the province, either as a spinner or as a field under province_header, plus the
 * continue button. Every getter re-resolves its id through requireView().requireViewById, so each
 * read throws unless the fragment's view exists and contains that id.
 */
@file:JvmName("FragmentSetupNameKt")

package kotlinx.android.synthetic.main.fragment_setup_name

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

// View accessors of layout fragment_setup_name, in the form the Kotlin Android Extensions generate.

val Fragment.firstname_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.firstname_input)
val Fragment.lastname_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.lastname_input)
val Fragment.company_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.company_input)
val Fragment.switch_control: androidx.appcompat.widget.SwitchCompat get() = requireView().requireViewById(R.id.switch_control)
val Fragment.country_spinner: com.evvivel.andromeda.view.SpinnerWithHeader get() = requireView().requireViewById(R.id.country_spinner)
val Fragment.add_address_button: androidx.appcompat.widget.AppCompatButton get() = requireView().requireViewById(R.id.add_address_button)
val Fragment.address_container: android.widget.LinearLayout get() = requireView().requireViewById(R.id.address_container)
val Fragment.street_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.street_input)
val Fragment.city_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.city_input)
val Fragment.postalcode_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.postalcode_input)
/**
 * The accessors expose both the province spinner and the header/input pair below it; nothing here
 * chooses between them.
 */
val Fragment.province_spinner: com.evvivel.andromeda.view.SpinnerWithHeader get() = requireView().requireViewById(R.id.province_spinner)
val Fragment.province_header: com.google.android.material.textfield.TextInputLayout get() = requireView().requireViewById(R.id.province_header)
val Fragment.province_input: com.evvivel.andromeda.view.TextInputEditTextNoAutofill get() = requireView().requireViewById(R.id.province_input)
val Fragment.continue_button: androidx.appcompat.widget.AppCompatButton get() = requireView().requireViewById(R.id.continue_button)
