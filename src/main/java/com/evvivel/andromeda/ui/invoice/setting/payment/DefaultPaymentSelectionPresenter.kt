/*
 * Keeps the payment gateway choice for the selection screen: one selected gateway among paypal,
 * stripe and fbpay, plus a credit-card flag and an ACH flag. start marks gateways from
 * availableGateways as available and shows the current choice. Each toggle method selects one
 * gateway and deselects the others in the view. The checkbox setters only record flags.
 * finishSelection reports the final gateway and flags through setSelection.
 */
package com.evvivel.andromeda.ui.invoice.setting.payment

import com.evvivel.core_db.model.GatewayModel

class DefaultPaymentSelectionPresenter(
		private val view: PaymentSelectionView?,
		private var selectedGateway: String?,
		private var creditCardSelected: Boolean,
		private var achSelected: Boolean,
		private val availableGateways: ArrayList<GatewayModel>
) : PaymentSelectionPresenter {
	init {
		view?.onResult(this)
	}

	private fun deselectFbPay(view: PaymentSelectionView) {
		view.apply {
			setFbPaySelected(false)
			setFbPayDetailsVisible(false)
		}
	}

	private fun deselectPayPal(view: PaymentSelectionView) {
		view.apply {
			setPayPalSelected(false)
			setPayPalDetailsVisible(false)
		}
	}

	/**
	 * Makes sure a gateway has at least one payment method: when neither card nor ACH is on, card
	 * is turned on.
	 */
	private fun ensureCreditCardSelected() {
		if (!creditCardSelected && !achSelected) {
			creditCardSelected = true
		}
	}

	private fun deselectStripe(view: PaymentSelectionView) {
		view.apply {
			setStripeSelected(false)
			setStripeDetailsVisible(false)
		}
	}

	private fun updatePaymentOptions(gateways: List<GatewayModel>) {
		view?.apply {
			gateways.forEach {
				// Gateways with no name and names outside these three are skipped; for stripe and
				// fbpay the enabled flag comes from achEnabled.
				when (it.name ?: return@forEach) {
					"paypal" -> {
						setPayPalAvailable(true)
					}
					"stripe" -> {
						setStripeAvailable(true)
						setStripeEnabled(it.achEnabled)
					}
					"fbpay" -> {
						setFbPayAvailable(true)
						setFbPayEnabled(it.achEnabled)
					}
				}
			}
		}
	}

	/**
	 * Selecting fbpay makes it the selected gateway, defaults the payment method to card if none
	 * is set, and clears stripe and paypal in the view.
	 */
	override fun toggleFbPay(value: Boolean) {
		view?.apply {
			setFbPaySelected(value)

			if (value) {
				selectedGateway = "fbpay"

				ensureCreditCardSelected()
				setFbPayCreditCardSelected(creditCardSelected)

				deselectStripe(this)
				deselectPayPal(this)
			} else {
				selectedGateway = null
			}
		}
	}

	override fun setCreditCardSelected(value: Boolean) {
		creditCardSelected = value
	}

	override fun setAchSelected(value: Boolean) {
		achSelected = value
	}

	override fun setAchChecked(isChecked: Boolean) {
		achSelected = isChecked
	}

	/**
	 * Unlike stripe and fbpay, selecting paypal does not turn on a default payment method.
	 */
	override fun togglePayPal(value: Boolean) {
		view?.apply {
			setPayPalSelected(value)

			if (value) {
				selectedGateway = "paypal"

				deselectStripe(this)
				deselectFbPay(this)
			} else {
				selectedGateway = null
			}
		}
	}

	override fun toggleStripe(value: Boolean) {
		view?.apply {
			setStripeSelected(value)

			if (value) {
				selectedGateway = "stripe"

				ensureCreditCardSelected()
				setStripeCreditCardSelected(creditCardSelected)

				deselectFbPay(this)
				deselectPayPal(this)
			} else {
				selectedGateway = null
			}
		}
	}

	/**
	 * With no gateway, card and ACH are both reported as false, so null, true, true is delivered
	 * as null, false, false.
	 */
	override fun finishSelection() {
		if (selectedGateway.isNullOrEmpty()) {
			creditCardSelected = false
		}

		achSelected = if (selectedGateway.isNullOrEmpty()) false else achSelected

		view?.setSelection(
				selectedGateway = selectedGateway,
				creditCardSelected = creditCardSelected,
				achSelected = achSelected
		)
	}

	override fun setCreditCardChecked(isChecked: Boolean) {
		creditCardSelected = isChecked
	}

	override fun setCreditCardToggled(checked: Boolean) {
		creditCardSelected = checked
	}

	override fun start() {
		view?.also {
			updatePaymentOptions(availableGateways)

			// For stripe and fbpay a missing method defaults to card before the checkboxes are
			// set; paypal shows only its card state.
			when (selectedGateway) {
				"paypal" -> {
					it.setPayPalVisible(true)
					it.setPayPalCreditCardSelected(creditCardSelected)
				}
				"stripe" -> {
					ensureCreditCardSelected()
					it.setStripeVisible(true)
					it.setStripeAchSelected(achSelected)
					it.setStripeCreditCardSelected(creditCardSelected)
				}
				"fbpay" -> {
					ensureCreditCardSelected()
					it.setFbPayVisible(true)
					it.setFbPayAchSelected(achSelected)
					it.setFbPayCreditCardSelected(creditCardSelected)
				}
			}
		}
	}
}
