/*
 * Fragment extensions for the floating timer card: a play-pause image with its own progress bar, a
 * progress text, a status accent and the client name. Each is found with findViewById through
 * requireView() on every read.
 */
@file:JvmName("FragmentTimerFloatingKt")

package kotlinx.android.synthetic.main.fragment_timer_floating

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R

/* The views of layout/fragment_timer_floating.xml, looked up by id. */
val Fragment.timer_card: View get() = requireView().findViewById(R.id.timer_card)
val Fragment.timer_play_pause_btn: ImageView get() = requireView().findViewById(R.id.timer_play_pause_btn)
val Fragment.play_pause_prgrss: ProgressBar get() = requireView().findViewById(R.id.play_pause_prgrss)
/**
 * timer_progress is a TextView, not a ProgressBar; the ProgressBar of this layout is
 * play_pause_prgrss.
 */
val Fragment.timer_progress: TextView get() = requireView().findViewById(R.id.timer_progress)
val Fragment.timer_status_accent: View get() = requireView().findViewById(R.id.timer_status_accent)
val Fragment.timer_client_name: TextView get() = requireView().findViewById(R.id.timer_client_name)
