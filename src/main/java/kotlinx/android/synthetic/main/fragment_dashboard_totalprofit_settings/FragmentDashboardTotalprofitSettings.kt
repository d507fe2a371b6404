/*
 * Each read calls requireView and then View.requireViewById, both throwing when the view or the id
 * is missing. fragment_filter_spending declares currency_spinner, start_date_text and
 * end_date_text too, with the same R.id values, so the import decides only which package's
 * property is called.
 */
@file:JvmName("FragmentDashboardTotalprofitSettingsKt")

package kotlinx.android.synthetic.main.fragment_dashboard_totalprofit_settings

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

// View accessors of layout fragment_dashboard_totalprofit_settings, in the form the Kotlin Android Extensions generate.

val Fragment.currency_spinner: android.widget.Spinner get() = requireView().requireViewById(R.id.currency_spinner)
val Fragment.group_spinner: android.widget.Spinner get() = requireView().requireViewById(R.id.group_spinner)
val Fragment.start_date_text: com.evvivel.andromeda.view.CustomFontTextView get() = requireView().requireViewById(R.id.start_date_text)
val Fragment.end_date_text: com.evvivel.andromeda.view.CustomFontTextView get() = requireView().requireViewById(R.id.end_date_text)
