@file:JvmName("FragmentLoginKt")

package kotlinx.android.synthetic.main.fragment_login

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

/* The views of layout/fragment_login.xml, looked up by id. */
val Fragment.evvivel_logo: android.widget.ImageView get() = requireView().findViewById(R.id.evvivel_logo)
val Fragment.login_type_switch_btn: androidx.appcompat.widget.AppCompatButton get() = requireView().findViewById(R.id.login_type_switch_btn)
