@file:JvmName("FragmentSpendingKt")

package kotlinx.android.synthetic.main.fragment_spending

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

// View accessors of layout fragment_spending, in the form the Kotlin Android Extensions generate.

val Fragment.spending_list: androidx.recyclerview.widget.RecyclerView get() = requireView().requireViewById(R.id.spending_list)
