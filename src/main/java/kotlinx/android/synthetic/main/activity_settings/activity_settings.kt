@file:JvmName("ActivitySettingsKt")

package kotlinx.android.synthetic.main.activity_settings

import com.evvivel.andromeda.R
import android.app.Activity

/* The views of layout/activity_settings.xml, looked up by id. */
val Activity.app_bar_layout: com.google.android.material.appbar.AppBarLayout get() = findViewById(R.id.app_bar_layout)
val Activity.avatar_view: com.evvivel.andromeda.ui.client.AvatarView get() = findViewById(R.id.avatar_view)
val Activity.billing_upgrade: com.evvivel.andromeda.view.CustomVectorTextView get() = findViewById(R.id.billing_upgrade)
val Activity.business_text: android.widget.TextView get() = findViewById(R.id.business_text)
val Activity.businesses_radio: android.widget.RadioGroup get() = findViewById(R.id.businesses_radio)
val Activity.company_settings_container: android.widget.LinearLayout get() = findViewById(R.id.company_settings_container)
val Activity.company_settings_title: android.widget.TextView get() = findViewById(R.id.company_settings_title)
val Activity.mileage_tracking: com.evvivel.andromeda.view.CustomVectorTextView get() = findViewById(R.id.mileage_tracking)
val Activity.my_company: android.widget.LinearLayout get() = findViewById(R.id.my_company)
val Activity.name_text: android.widget.TextView get() = findViewById(R.id.name_text)
val Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findViewById(R.id.toolbar)
val Activity.trial_ends_container: android.widget.LinearLayout get() = findViewById(R.id.trial_ends_container)
val Activity.trial_ends_text: android.widget.TextView get() = findViewById(R.id.trial_ends_text)
