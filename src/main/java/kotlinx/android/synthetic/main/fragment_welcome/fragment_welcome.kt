@file:JvmName("FragmentWelcomeKt")

package kotlinx.android.synthetic.main.fragment_welcome

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

/* The views of layout/fragment_welcome.xml, looked up by id. */
val Fragment.login_button: androidx.appcompat.widget.AppCompatButton get() = requireView().findViewById(R.id.login_button)
val Fragment.signup_button: androidx.appcompat.widget.AppCompatButton get() = requireView().findViewById(R.id.signup_button)
