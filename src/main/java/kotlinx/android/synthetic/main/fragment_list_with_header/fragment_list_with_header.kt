/*
 * Fragment extensions that find this layout's list and empty-state views on every read.
 * requireView() throws before the fragment's view exists or after onDestroyView.
 */
@file:JvmName("FragmentListWithHeaderKt")

package kotlinx.android.synthetic.main.fragment_list_with_header

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.R

/* The views of layout/fragment_list_with_header.xml, looked up by id. */
val Fragment.recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)
val Fragment.empty_view: ViewGroup get() = requireView().findViewById(R.id.empty_view)
