/*
 * Fragment extensions for the login layout's logo and switch button. requireViewById throws
 * IllegalArgumentException when the id is absent from the fragment's view, rather than returning
 * null.
 */
@file:JvmName("FragmentLoginKt")

package kotlinx.android.synthetic.main.fragment_login

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

// View accessors of layout fragment_login, in the form the Kotlin Android Extensions generate.

val Fragment.evvivel_logo: android.widget.ImageView get() = requireView().requireViewById(R.id.evvivel_logo)
val Fragment.login_type_switch_btn: androidx.appcompat.widget.AppCompatButton get() = requireView().requireViewById(R.id.login_type_switch_btn)
