/*
 * A row view that inflates its own layout and lets callers set the gateway logo, the label and the
 * state of its switch. Its dependencies are injected from the account provider when the view is
 * built.
 */
package com.evvivel.andromeda.ui.invoice.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.SwitchCompat
import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import app.data.ViewIds
import app.di.DependencyProvider
import com.evvivel.andromeda.R
import javax.inject.Inject

/**
 * The online payment row of the invoice form: the gateway's logo and name and whether online
 * payment is switched on for the invoice.
 */
class OnlinePaymentSection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    @Inject
    lateinit var meManager: MeManager

    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    private val logoView: ImageView
    private val textView: TextView
    private val switchView: SwitchCompat

    init {
        // attachToRoot set to true makes the inflated views children of this layout, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_online_payment_section, this, true)
        logoView = findViewById(ViewIds.payment_icon)
        textView = findViewById(ViewIds.payment_state_text)
        switchView = findViewById(ViewIds.switch_control)
        // The layout editor preview skips injection, so the lateinit fields stay unset there, and
        // reading them would throw UninitializedPropertyAccessException.
        if (!isInEditMode) {
            DependencyProvider.account.injectOnlinePayment(this)
        }
    }

    fun setSectionEnabled(enabled: Boolean) {
        // Only the switch is disabled; the logo and text stay as they are.
        switchView.isEnabled = enabled
    }

    fun setSectionChecked(checked: Boolean) {
        switchView.isChecked = checked
    }

    fun setPaymentLogo(@DrawableRes logoRes: Int) {
        logoView.setImageResource(logoRes)
    }

    fun setPaymentText(@StringRes textRes: Int) {
        textView.setText(textRes)
    }
}
