/*
 * Each read calls requireView, which throws IllegalStateException while the fragment has no view,
 * then View.requireViewById on it, which throws when the id is missing; nothing is cached.
 */
@file:JvmName("FragmentActivityLogKt")

package kotlinx.android.synthetic.main.fragment_activity_log

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

// View accessors of layout fragment_activity_log, in the form the Kotlin Android Extensions generate.

val Fragment.activity_log_list: android.widget.FrameLayout get() = requireView().requireViewById(R.id.activity_log_list)
val Fragment.avatar: com.evvivel.andromeda.ui.client.AvatarView get() = requireView().requireViewById(R.id.avatar)
val Fragment.message_input: android.widget.EditText get() = requireView().requireViewById(R.id.message_input)
val Fragment.send: com.evvivel.andromeda.ui.activitylog.SendButton get() = requireView().requireViewById(R.id.send)
