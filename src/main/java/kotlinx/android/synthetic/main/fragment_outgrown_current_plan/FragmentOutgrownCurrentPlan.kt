/*
 * Fragment extensions for the outgrown-plan layout's support button and close image. Both are
 * resolved through requireView() and requireViewById on every read, so they throw rather than
 * yield null.
 */
@file:JvmName("FragmentOutgrownCurrentPlanKt")

package kotlinx.android.synthetic.main.fragment_outgrown_current_plan

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

// View accessors of layout fragment_outgrown_current_plan, in the form the Kotlin Android Extensions generate.

val Fragment.contact_support: androidx.appcompat.widget.AppCompatButton get() = requireView().requireViewById(R.id.contact_support)
val Fragment.close: android.widget.ImageView get() = requireView().requireViewById(R.id.close)
