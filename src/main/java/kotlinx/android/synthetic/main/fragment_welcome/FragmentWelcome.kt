/*
 * Fragment extensions for the welcome layout's sign-up and login buttons. Each is resolved from
 * requireView() with requireViewById and throws when the view or the id is missing.
 */
@file:JvmName("FragmentWelcomeKt")

package kotlinx.android.synthetic.main.fragment_welcome

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

// View accessors of layout fragment_welcome, in the form the Kotlin Android Extensions generate.

val Fragment.signup_button: androidx.appcompat.widget.AppCompatButton get() = requireView().requireViewById(R.id.signup_button)
val Fragment.login_button: androidx.appcompat.widget.AppCompatButton get() = requireView().requireViewById(R.id.login_button)
