/*
 * Fragment extensions for the time entry editing layout. They cover the picker, billable switch,
 * notes, starting time, delete button, project and service fields, client list, client accent and
 * name, two containers and a progress bar. Each read calls requireView().findViewById again and
 * casts the result to the declared type. A view of another class under an id therefore fails with
 * ClassCastException at the read.
 */
@file:JvmName("FragmentTimeEntryEditKt")

package kotlinx.android.synthetic.main.fragment_time_entry_edit

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.R
import com.evvivel.andromeda.view.TimeEntryPickerView

/* The views of layout/fragment_time_entry_edit.xml, looked up by id. */
val Fragment.timeEntryPicker: TimeEntryPickerView get() = requireView().findViewById(R.id.timeEntryPicker)
val Fragment.markBillableSwitch: SwitchCompat get() = requireView().findViewById(R.id.markBillableSwitch)
/**
 * Typed as plain View, unlike markBillableSwitch, so this accessor gives no access to switch
 * state.
 */
val Fragment.markBillableSwitchFake: View get() = requireView().findViewById(R.id.markBillableSwitchFake)
val Fragment.notesTimeInput: EditText get() = requireView().findViewById(R.id.notesTimeInput)
val Fragment.startingTime: TextView get() = requireView().findViewById(R.id.startingTime)
val Fragment.deleteButton: View get() = requireView().findViewById(R.id.deleteButton)
val Fragment.projectInput: TextView get() = requireView().findViewById(R.id.projectInput)
val Fragment.serviceInput: TextView get() = requireView().findViewById(R.id.serviceInput)
val Fragment.clients: RecyclerView get() = requireView().findViewById(R.id.clients)
val Fragment.clientAccent: View get() = requireView().findViewById(R.id.clientAccent)
val Fragment.clientName: TextView get() = requireView().findViewById(R.id.clientName)
val Fragment.selectServiceContainer: View get() = requireView().findViewById(R.id.selectServiceContainer)
val Fragment.selectProjectContainer: View get() = requireView().findViewById(R.id.selectProjectContainer)
val Fragment.settingTimeEntry: View get() = requireView().findViewById(R.id.settingTimeEntry)
/**
 * Named progress, like the View accessor of the payment creation package; the receiver type and
 * the import decide which one a call reaches.
 */
val Fragment.progress: ProgressBar get() = requireView().findViewById(R.id.progress)
