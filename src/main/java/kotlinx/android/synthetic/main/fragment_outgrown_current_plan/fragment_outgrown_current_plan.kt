@file:JvmName("FragmentOutgrownCurrentPlanKt")

package kotlinx.android.synthetic.main.fragment_outgrown_current_plan

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

/* The views of layout/fragment_outgrown_current_plan.xml, looked up by id. */
val Fragment.close: android.widget.ImageView get() = requireView().findViewById(R.id.close)
val Fragment.contact_support: androidx.appcompat.widget.AppCompatButton get() = requireView().findViewById(R.id.contact_support)
