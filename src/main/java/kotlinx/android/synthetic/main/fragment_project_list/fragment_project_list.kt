/*
 * Fragment extensions that find a project list's RecyclerView and SwipeRefreshLayout on every
 * read. recycler_view also names the list-with-header accessor, so a file using both layouts must
 * qualify or alias one of them.
 */
@file:JvmName("FragmentProjectListKt")

package kotlinx.android.synthetic.main.fragment_project_list

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evvivel.andromeda.R

/* The views of layout/fragment_project_list.xml, looked up by id. */
val Fragment.recycler_view: RecyclerView get() = requireView().findViewById(R.id.recycler_view)
val Fragment.swipe_refresh: SwipeRefreshLayout get() = requireView().findViewById(R.id.swipe_refresh)
