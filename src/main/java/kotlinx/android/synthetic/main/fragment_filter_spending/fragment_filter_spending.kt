@file:JvmName("FragmentFilterSpendingKt")

package kotlinx.android.synthetic.main.fragment_filter_spending

import com.evvivel.andromeda.R
import androidx.fragment.app.Fragment

/* The views of layout/fragment_filter_spending.xml, looked up by id. */
val Fragment.currency_spinner: android.widget.Spinner get() = requireView().findViewById(R.id.currency_spinner)
val Fragment.end_date_text: com.evvivel.andromeda.view.CustomFontTextView get() = requireView().findViewById(R.id.end_date_text)
val Fragment.start_date_text: com.evvivel.andromeda.view.CustomFontTextView get() = requireView().findViewById(R.id.start_date_text)
