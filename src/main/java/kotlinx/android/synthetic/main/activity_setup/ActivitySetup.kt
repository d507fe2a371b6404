/*
 * Each read looks its id up again through Activity.requireViewById, which throws when the shown
 * content lacks it; nothing is cached.
 */
@file:JvmName("ActivitySetupKt")

package kotlinx.android.synthetic.main.activity_setup

import com.evvivel.andromeda.R
import android.app.Activity

// View accessors of layout activity_setup, in the form the Kotlin Android Extensions generate.

val Activity.up: android.widget.ImageView get() = requireViewById(R.id.up)
val Activity.step_number: android.widget.TextView get() = requireViewById(R.id.step_number)
val Activity.fragment_container: android.widget.FrameLayout get() = requireViewById(R.id.fragment_container)
