@file:JvmName("ActivitySetupKt")

package kotlinx.android.synthetic.main.activity_setup

import com.evvivel.andromeda.R
import android.app.Activity

/* The views of layout/activity_setup.xml, looked up by id. */
val Activity.step_number: android.widget.TextView get() = findViewById(R.id.step_number)
val Activity.up: android.widget.ImageView get() = findViewById(R.id.up)
