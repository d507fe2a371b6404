/*
 * Shows the online payment setup for three gateways (FbPay, Stripe, PayPal), each with an on/off
 * switch and a credit card or ACH choice, and connects them to a PaymentSelectionPresenter. User
 * taps flow one way: each handler forwards the new state to the presenter and logs an analytics
 * event tagged with the cached account id. Presenter output flows back through the
 * PaymentSelectionView setters, which show or hide containers and set switches and radios. The
 * skipSwitchEvents flag is shared by all three switches so the presenter's own switch writes are
 * not sent back to it. setSelection ends the flow by returning the chosen gateway to the calling
 * activity and finishing it.
 */
package com.evvivel.andromeda.ui.invoice.setting.payment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.annotation.StringRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.ViewClickBinder
import app.data.AppConstants
import app.di.DependencyProvider
import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import app.analytics.events.ActionType
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ElementType
import app.analytics.events.FeatureArea
import app.analytics.events.ScreenElement
import app.analytics.events.UiLabel
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_payment_selection.*

class PaymentSelectionFragment : Fragment(), PaymentSelectionView {

    // Used only to read the cached account id for analytics events; it is injected in onCreate, so
    // it must not be read before then.
    @Inject
    lateinit var meManager: MeManager

    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker


    // Stays null until onResult supplies the presenter; until then every `listener?.` call is a
    // no-op, while the analytics events in the same handlers are still logged.
    private var listener: PaymentSelectionPresenter? = null

    // skip switch event flag to prevent recursive presenter call.
    private var skipSwitchEvents: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setHasOptionsMenu(true)
        // Injection happens here, before onViewCreated binds the handlers that read meManager and
        // analyticsDispatcher.
        DependencyProvider.getComponent().injectInvoicePaymentSetting(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_selection, container, false)
    }

    override fun onResume() {
        super.onResume()
        // start runs on every resume, not just the first, so the presenter re-pushes its state
        // each time the screen returns to the foreground.
        listener?.start()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The block runs only when toggleFirstRadio allows the change; it then reads isSelected
        // after the toggle, so the presenter gets the new state.
        fbpay_credit_card_button.setOnClickListener {
            toggleFirstRadio(fbpay_credit_card_button, fbpay_ACH_button) {
                listener?.setCreditCardChecked(fbpay_credit_card_button.isSelected)
                // getAccountId comes through a safe call, so the event is logged with a null
                // account id when no user is cached.
                val uniqueUserId = meManager.getCachedMe()?.getAccountId()
                analyticsDispatcher.logEvent(
                    FeatureArea.ONLINE_PAYMENT.label,
                    ScreenElement.PAYMENT_METHOD.label,
                    ActionType.TAP.label,
                    ElementType.BUTTON_SWITCH.label,
                    UiLabel.FBPAY.label,
                    AnalyticsEvent.CREDIT_CARD_RADIO_BUTTON_ON_OR_OFF.label,
                    accountID = uniqueUserId
                )
            }
        }

        fbpay_ACH_button.setOnClickListener {
            toggleSecondRadio(fbpay_credit_card_button, fbpay_ACH_button) {
                listener?.setAchChecked(fbpay_ACH_button.isSelected)
                val uniqueUserId = meManager.getCachedMe()?.getAccountId()
                analyticsDispatcher.logEvent(
                    FeatureArea.ONLINE_PAYMENT.label,
                    ScreenElement.PAYMENT_METHOD.label,
                    ActionType.TAP.label,
                    ElementType.BUTTON_RADIO.label,
                    UiLabel.FBPAY.label,
                    AnalyticsEvent.ACH_RADIO_BUTTON_ON_OR_OFF.label,
                    accountID = uniqueUserId
                )
            }
        }

        // Stripe radios report through setCreditCardSelected and setAchSelected, while the FbPay
        // radios above use setCreditCardChecked and setAchChecked.
        stripe_credit_card_button.setOnClickListener {
            toggleFirstRadio(stripe_credit_card_button, stripe_ACH_button) {
                listener?.setCreditCardSelected(stripe_credit_card_button.isSelected)
                val uniqueUserId = meManager.getCachedMe()?.getAccountId()
                analyticsDispatcher.logEvent(
                    FeatureArea.ONLINE_PAYMENT.label,
                    ScreenElement.PAYMENT_METHOD.label,
                    ActionType.TAP.label,
                    ElementType.BUTTON_RADIO.label,
                    UiLabel.STRIPE.label,
                    AnalyticsEvent.CREDIT_CARD_RADIO_BUTTON_ON_OR_OFF.label,
                    accountID = uniqueUserId
                )
            }
        }

        stripe_ACH_button.setOnClickListener {
            toggleSecondRadio(stripe_credit_card_button, stripe_ACH_button) {
                listener?.setAchSelected(stripe_ACH_button.isSelected)
                val uniqueUserId = meManager.getCachedMe()?.getAccountId()
                analyticsDispatcher.logEvent(
                    FeatureArea.ONLINE_PAYMENT.label,
                    ScreenElement.PAYMENT_METHOD.label,
                    ActionType.TAP.label,
                    ElementType.BUTTON_RADIO.label,
                    UiLabel.STRIPE.label,
                    AnalyticsEvent.ACH_RADIO_BUTTON_ON_OR_OFF.label,
                    accountID = uniqueUserId
                )
            }
        }

        // The handler first checks the shared flag, because setFbPayDetailsVisible also changes
        // this switch from presenter output and that change must not be forwarded back as a user
        // toggle.
        ViewClickBinder.bindCheckedChange(fb_payments_switch) {
            if (!skipSwitchEvents) {
                listener?.toggleFbPay(fb_payments_switch.isChecked)
                val uniqueUserId = meManager.getCachedMe()?.getAccountId()
                analyticsDispatcher.logEvent(
                    FeatureArea.ONLINE_PAYMENT.label,
                    ScreenElement.PAYMENT_METHOD.label,
                    ActionType.TAP.label,
                    ElementType.BUTTON_SWITCH.label,
                    UiLabel.FBPAY.label,
                    AnalyticsEvent.FBPAY_SWITCH_ON_OR_OFF.label,
                    accountID = uniqueUserId
                )
            }
            // The flag is always cleared after each checked-change, even when the event was
            // skipped. Only the next change after setting it is suppressed; it is raised only when
            // the write changes the switch, so that change always follows.
            skipSwitchEvents = false
        }

        // Follows the same skip-then-clear pattern as the FbPay switch, here paired with
        // setStripeDetailsVisible.
        ViewClickBinder.bindCheckedChange(stripe_switch) {
            if (!skipSwitchEvents) {
                listener?.toggleStripe(stripe_switch.isChecked)
                val uniqueUserId = meManager.getCachedMe()?.getAccountId()
                analyticsDispatcher.logEvent(
                    FeatureArea.ONLINE_PAYMENT.label,
                    ScreenElement.PAYMENT_METHOD.label,
                    ActionType.TAP.label,
                    ElementType.BUTTON_SWITCH.label,
                    UiLabel.STRIPE.label,
                    AnalyticsEvent.STRIPE_SWITCH_ON_OR_OFF.label,
                    accountID = uniqueUserId
                )
            }
            skipSwitchEvents = false
        }

        // Follows the same skip-then-clear pattern, paired with setPayPalDetailsVisible.
        ViewClickBinder.bindCheckedChange(paypal_switch) {
            if (!skipSwitchEvents) {
                listener?.togglePayPal(paypal_switch.isChecked)
                val uniqueUserId = meManager.getCachedMe()?.getAccountId()
                analyticsDispatcher.logEvent(
                    FeatureArea.ONLINE_PAYMENT.label,
                    ScreenElement.PAYMENT_METHOD.label,
                    ActionType.TAP.label,
                    ElementType.BUTTON_SWITCH.label,
                    UiLabel.PAYPAL.label,
                    AnalyticsEvent.Paypal_SWITCH_ON_OR_OFF.label,
                    accountID = uniqueUserId
                )
            }
            skipSwitchEvents = false
        }

        // Unlike the three switches, this checkbox does not consult skipSwitchEvents, so presenter
        // writes through setPayPalCreditCardSelected are not suppressed here.
        ViewClickBinder.bindCheckedChange(paypal_credit_card_checkbox) {
            listener?.setCreditCardToggled(paypal_credit_card_checkbox.isChecked)
            val uniqueUserId = meManager.getCachedMe()?.getAccountId()
            analyticsDispatcher.logEvent(
                FeatureArea.ONLINE_PAYMENT.label,
                ScreenElement.PAYMENT_METHOD.label,
                ActionType.TAP.label,
                ElementType.BUTTON_RADIO.label,
                UiLabel.PAYPAL.label,
                AnalyticsEvent.CREDIT_CARD_RADIO_BUTTON_ON_OR_OFF.label,
                accountID = uniqueUserId
            )
        }

        ViewClickBinder.bindClick(payment_secure_link) {
            // The event is logged even when the tab cannot open and the error dialog is shown
            // instead, because launchCustomTab handles that failure itself.
            launchCustomTab(AppConstants.SECURITY_SAFEGUARDS_URL)
            val uniqueUserId = meManager.getCachedMe()?.getAccountId()
            analyticsDispatcher.logEvent(
                FeatureArea.ONLINE_PAYMENT.label,
                ScreenElement.ONLINE_PAYMENT.label,
                ActionType.VIEW_APPEARED.label,
                ElementType.VIEW.label,
                UiLabel.SAFE_AND_SECURE.label,
                AnalyticsEvent.SAFE_AND_SECURE_BUTTON_TAPPED.label,
                accountID = uniqueUserId

            )
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResult(listener: PaymentSelectionPresenter) {
        this.listener = listener
    }

    // The caller must read the result with these exact extra keys; RESULT_OK is set before finish
    // so that it is delivered along with the closing activity.
    override fun setSelection(selectedGateway: String?, ACHSelected: Boolean, creditCardSelected: Boolean) {
        val intent = Intent()
        intent.putExtra("ARG_SELECTED_GATEWAY", selectedGateway)
        intent.putExtra("ARG_ACH_SELECTED", ACHSelected)
        intent.putExtra("ARG_CREDIT_CARD_SELECTED", creditCardSelected)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    // region fbpay

    override fun setFbPayAvailable(visible: Boolean) {
        // The container and both dividers always change visibility together, so a hidden gateway
        // leaves no stray separator lines.
        fbpay_container.visibility = if (visible) View.VISIBLE else View.GONE
        fbpay_top_divider.visibility = if (visible) View.VISIBLE else View.GONE
        fbpay_bottom_divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setFbPayDetailsVisible(visible: Boolean) {
        // The flag is raised only when the write will really change the switch. For example,
        // checked is false and visible is true, so the flag becomes true, the write fires the
        // handler once, that call is skipped and the flag is cleared. When the values are equal
        // the flag stays false, because setChecked does not notify listeners when nothing changes.
        skipSwitchEvents = fb_payments_switch.isChecked != visible
        fb_payments_switch.isChecked = visible
    }

    override fun setFbPaySelected(selected: Boolean) {
        fb_settings_container.visibility = if (selected) View.VISIBLE else View.GONE
    }

    override fun setFbPayVisible(visible: Boolean) {
        // Unlike setFbPayDetailsVisible, this does not raise skipSwitchEvents, so a change caused
        // here is not suppressed in the switch handler.
        fb_payments_switch.isChecked = visible
    }

    override fun setFbPayEnabled(fbPayEnabled: Boolean) {
        // Only the ACH radio and its title depend on this; the credit card radio stays visible
        // either way.
        val visibility = if (fbPayEnabled) View.VISIBLE else View.GONE
        fbpay_ACH_button.visibility = visibility
        fbpay_ACH_title.visibility = visibility
    }

    override fun setFbPayAchSelected(achSelected: Boolean) {
        setRadioChecked(fbpay_ACH_button, achSelected)
    }

    override fun setFbPayCreditCardSelected(creditCardSelected: Boolean) {
        setRadioChecked(fbpay_credit_card_button, creditCardSelected)
    }
    // endregion

    // region Stripe
    override fun setStripeVisible(visible: Boolean) {
        stripe_switch.isChecked = visible
    }

    override fun setStripeDetailsVisible(visible: Boolean) {
        // Same guard as setFbPayDetailsVisible: the flag is true only if the switch is about to
        // change.
        skipSwitchEvents = stripe_switch.isChecked != visible
        stripe_switch.isChecked = visible
    }

    override fun setStripeSelected(selected: Boolean) {
        stripe_settings_container.visibility = if (selected) View.VISIBLE else View.GONE
    }

    override fun setStripeEnabled(stripeEnabled: Boolean) {
        // Hides only the Stripe ACH radio and its title, leaving the credit card option.
        val visibility = if (stripeEnabled) View.VISIBLE else View.GONE
        stripe_ACH_button.visibility = visibility
        stripe_ACH_title.visibility = visibility
    }

    override fun setStripeAvailable(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        stripe_container.visibility = visibility
        stripe_top_divider.visibility = visibility
        stripe_bottom_divider.visibility = visibility
    }

    override fun setStripeAchSelected(achSelected: Boolean) {
        setRadioChecked(stripe_ACH_button, achSelected)
    }

    override fun setStripeCreditCardSelected(creditCardSelected: Boolean) {
        setRadioChecked(stripe_credit_card_button, creditCardSelected)
    }
    // endregion

    // region Paypal
    override fun setPayPalAvailable(payPalAvailable: Boolean) {
        val visibility = if (payPalAvailable) View.VISIBLE else View.GONE
        paypal_container.visibility = visibility
        paypal_top_divider.visibility = visibility
        paypal_bottom_divider.visibility = visibility
    }

    override fun setPayPalVisible(visible: Boolean) {
        paypal_switch.isChecked = visible
    }

    override fun setPayPalSelected(selected: Boolean) {
        paypal_settings_container.visibility = if (selected) View.VISIBLE else View.GONE
    }

    override fun setPayPalDetailsVisible(visible: Boolean) {
        // Same guard as the other DetailsVisible setters, so the handler skips exactly the change
        // caused by this write.
        skipSwitchEvents = paypal_switch.isChecked != visible
        paypal_switch.isChecked = visible
    }

    override fun setPayPalCreditCardSelected(creditCardSelected: Boolean) {
        paypal_credit_card_checkbox.isChecked = creditCardSelected
    }
    // endregion

    private fun setRadioChecked(button: RadioButton, checked: Boolean) {
        // Both states are written together. The toggle helpers decide using isSelected, and
        // syncSelection rebuilds isSelected from isChecked, so the two must start out equal.
        button.isChecked = checked
        button.isSelected = checked
    }

    // Toggles the second radio only while the first one is selected, so one option always stays selected
    private fun toggleSecondRadio(first: RadioButton, second: RadioButton, onToggled: () -> Unit) {
        // The condition reduces to firstSelected. With first selected and second not, second turns
        // on and both are selected. With both selected, second turns off. With first unselected,
        // second is left as it was, onToggled is skipped and the selection is synced from the
        // checked state.
        val firstSelected = first.isSelected
        val secondSelected = second.isSelected
        if (!secondSelected && firstSelected || firstSelected && secondSelected) {
            setRadioChecked(second, !secondSelected)
            onToggled()
        } else {
            syncSelection(first, second)
        }
    }

    // Toggles the first radio only while the second one is selected, so one option always stays selected
    private fun toggleFirstRadio(first: RadioButton, second: RadioButton, onToggled: () -> Unit) {
        // This mirrors toggleSecondRadio, and the condition reduces to secondSelected. With first
        // off and second on, first turns on. With both on, first turns off. With second off,
        // nothing toggles and onToggled never runs.
        val firstSelected = first.isSelected
        val secondSelected = second.isSelected
        if (secondSelected && !firstSelected || firstSelected && secondSelected) {
            setRadioChecked(first, !firstSelected)
            onToggled()
        } else {
            syncSelection(first, second)
        }
    }

    // Restores the selected state from the checked state
    private fun syncSelection(first: RadioButton, second: RadioButton) {
        // Runs when a tap is refused, so that any state change from the click itself is replaced
        // by the last checked state set through setRadioChecked.
        first.isSelected = first.isChecked
        second.isSelected = second.isChecked
    }

    private fun launchCustomTab(url: Uri) {
        try {
            // The guard skips the launch when the fragment is detached, because requireActivity
            // would throw in that state.
            if (isAdded && activity != null) {
                val tabIntent = CustomTabsIntent.Builder().apply {
                    setToolbarColor(ContextCompat.getColor(requireActivity(), R.color.colorPrimary))
                }.build()
                tabIntent.launchUrl(requireActivity(), url)
            }
        } catch (e: ActivityNotFoundException) {
            // Raised when no installed app can open the URL; the user sees a dialog instead of a
            // crash.
            showErrorDialog(R.string.error_no_browser_found)
        }
    }

    private fun showErrorDialog(@StringRes errorRes: Int) {
        // The dialog is shown only while a context exists; otherwise the error is dropped
        // silently.
        context?.let { context ->
            MaterialDialog.Builder(requireContext())
                .content(errorRes)
                .positiveText(R.string.OK)
                .cancelable(true)
                .show()
        }
    }

}
