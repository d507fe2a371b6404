/*
 * Calls the payment selection presenter makes on its screen: availability, enabled state,
 * visibility, selection and details per gateway, and card and ACH checkboxes. The presenter passes
 * itself in through onResult from ValueCallback, and setSelection delivers the final choice.
 */
package com.evvivel.andromeda.ui.invoice.setting.payment

import com.evvivel.andromeda.ui.common.ValueCallback

interface PaymentSelectionView : ValueCallback<PaymentSelectionPresenter> {
	fun setStripeDetailsVisible(visible: Boolean)

	fun setStripeSelected(selected: Boolean)

	fun setStripeAchSelected(achSelected: Boolean)

	fun setPayPalAvailable(available: Boolean)

	fun setPayPalSelected(selected: Boolean)

	fun setFbPayEnabled(enabled: Boolean)

	fun setPayPalVisible(visible: Boolean)

	fun setStripeVisible(visible: Boolean)

	/**
	 * Called by finishSelection; a null gateway always arrives with both flags false.
	 */
	fun setSelection(selectedGateway: String?, achSelected: Boolean, creditCardSelected: Boolean)

	fun setPayPalCreditCardSelected(selected: Boolean)

	fun setFbPayAchSelected(achSelected: Boolean)

	fun setStripeAvailable(available: Boolean)

	fun setFbPayAvailable(available: Boolean)

	fun setPayPalDetailsVisible(visible: Boolean)

	fun setStripeCreditCardSelected(creditCardSelected: Boolean)

	fun setFbPayDetailsVisible(visible: Boolean)

	fun setFbPayCreditCardSelected(selected: Boolean)

	fun setFbPaySelected(selected: Boolean)

	fun setStripeEnabled(enabled: Boolean)

	fun setFbPayVisible(visible: Boolean)
}
