/*
 * Every property searches the activity's views for its id on each read through
 * Activity.requireViewById, which exists from API 28 and throws IllegalArgumentException when the
 * current content has no such id. Nothing is cached, so a view used often is better kept in a
 * local. The JvmName makes Java see these as static methods of ActivitySettingsKt.
 */
@file:JvmName("ActivitySettingsKt")

package kotlinx.android.synthetic.main.activity_settings

import com.evvivel.andromeda.R
import android.app.Activity

// View accessors of layout activity_settings, in the form the Kotlin Android Extensions generate.

val Activity.app_bar_layout: com.google.android.material.appbar.AppBarLayout get() = requireViewById(R.id.app_bar_layout)
val Activity.toolbar: androidx.appcompat.widget.Toolbar get() = requireViewById(R.id.toolbar)
/**
 * The declared type is a cast target: a view of another class under this id fails with
 * ClassCastException where it is used.
 */
val Activity.avatar_view: com.evvivel.andromeda.ui.client.AvatarView get() = requireViewById(R.id.avatar_view)
val Activity.name_text: android.widget.TextView get() = requireViewById(R.id.name_text)
/**
 * Lookups run against whatever content the activity currently shows, which need not be
 * activity_settings.
 */
val Activity.trial_ends_container: android.widget.LinearLayout get() = requireViewById(R.id.trial_ends_container)
val Activity.trial_ends_text: android.widget.TextView get() = requireViewById(R.id.trial_ends_text)
val Activity.upgrade_button: androidx.appcompat.widget.AppCompatButton get() = requireViewById(R.id.upgrade_button)
val Activity.billing_upgrade: com.evvivel.andromeda.view.CustomVectorTextView get() = requireViewById(R.id.billing_upgrade)
val Activity.my_profile: com.evvivel.andromeda.view.CustomVectorTextView get() = requireViewById(R.id.my_profile)
val Activity.company_settings_container: android.widget.LinearLayout get() = requireViewById(R.id.company_settings_container)
val Activity.my_company: android.widget.LinearLayout get() = requireViewById(R.id.my_company)
val Activity.company_settings_title: android.widget.TextView get() = requireViewById(R.id.company_settings_title)
val Activity.business_text: android.widget.TextView get() = requireViewById(R.id.business_text)
val Activity.businesses_radio: android.widget.RadioGroup get() = requireViewById(R.id.businesses_radio)
val Activity.mileage_tracking: com.evvivel.andromeda.view.CustomVectorTextView get() = requireViewById(R.id.mileage_tracking)
val Activity.help_button: android.widget.TextView get() = requireViewById(R.id.help_button)
val Activity.logout_button: android.widget.TextView get() = requireViewById(R.id.logout_button)
