/*
 * Fragment extensions for the time entry screen: a client pill button, a clients RecyclerView and
 * a project text field, each found with findViewById on every read.
 */
@file:JvmName("FragmentTimeEntryKt")

package kotlinx.android.synthetic.main.fragment_time_entry

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.R
import com.evvivel.andromeda.view.PillButton

/* The views of layout/fragment_time_entry.xml, looked up by id. */
val Fragment.selected_client: PillButton get() = requireView().findViewById(R.id.selected_client)
/**
 * Same name and type as the clients accessor of the time entry edit package, so a file importing
 * both must qualify one.
 */
val Fragment.clients: RecyclerView get() = requireView().findViewById(R.id.clients)
val Fragment.project_input: TextView get() = requireView().findViewById(R.id.project_input)
