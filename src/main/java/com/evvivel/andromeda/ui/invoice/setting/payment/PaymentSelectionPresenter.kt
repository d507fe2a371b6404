/*
 * Actions the payment selection screen sends to its presenter: gateway toggles, card and ACH
 * checkbox changes, and finishSelection, which reports the chosen result.
 */
package com.evvivel.andromeda.ui.invoice.setting.payment

import com.evvivel.andromeda.ui.common.Presenter

interface PaymentSelectionPresenter : Presenter {
	fun toggleFbPay(value: Boolean)

	fun setCreditCardSelected(value: Boolean)

	fun setAchSelected(value: Boolean)

	fun setAchChecked(isChecked: Boolean)

	fun togglePayPal(value: Boolean)

	fun toggleStripe(value: Boolean)

	fun finishSelection()

	fun setCreditCardChecked(isChecked: Boolean)

	fun setCreditCardToggled(checked: Boolean)
}
