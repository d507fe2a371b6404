@file:JvmName("FragmentActivityLogKt")

package kotlinx.android.synthetic.main.fragment_activity_log

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

/* The views of layout/fragment_activity_log.xml, looked up by id. */
val Fragment.avatar: com.evvivel.andromeda.ui.client.AvatarView get() = requireView().findViewById(R.id.avatar)
val Fragment.message_input: android.widget.EditText get() = requireView().findViewById(R.id.message_input)
val Fragment.send: com.evvivel.andromeda.ui.activitylog.SendButton get() = requireView().findViewById(R.id.send)
