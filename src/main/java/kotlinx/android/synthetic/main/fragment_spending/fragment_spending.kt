@file:JvmName("FragmentSpendingKt")

package kotlinx.android.synthetic.main.fragment_spending

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

/* The views of layout/fragment_spending.xml, looked up by id. */
val Fragment.spending_list: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.spending_list)
