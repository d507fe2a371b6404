/*
 * Hosts the payment selection fragment and wires it to a DefaultPaymentSelectionPresenter built
 * from the intent extras that newIntent writes. Pressing back goes to the presenter's
 * finishSelection, so the choice is reported through the view. Opening plays a slide-in and
 * scale-out transition, and finishing plays a scale-in and slide-out one.
 */
package com.evvivel.andromeda.ui.invoice.setting.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.core_db.model.GatewayModel

class PaymentSelectionActivity : ToolbarActivity<PaymentSelectionFragment>() {
	private var presenter: PaymentSelectionPresenter? = null

	companion object {
		fun newIntent(context: Context,
						selectedGateway: String?,
						achSelected: Boolean,
						creditCardSelected: Boolean,
						availableGateways: ArrayList<GatewayModel>): Intent {
			// These extra keys must match the ones read in createContentFragment.
			return ToolbarActivity.createIntent(0).apply {
				putExtra("ARG_SELECTED_GATEWAY", selectedGateway)
				putExtra("ARG_ACH_SELECTED", achSelected)
				putExtra("ARG_CREDIT_CARD_SELECTED", creditCardSelected)
				putParcelableArrayListExtra("ARG_AVAILABLE_GATEWAYS", availableGateways)
				setClass(context, PaymentSelectionActivity::class.java)
			}
		}
	}

	override fun finish() {
		super.finish()

		overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
	}

	override fun onBackPressed() {
		// super is not called, so back does not close the screen here; the presenter reports the
		// result through the view instead.
		presenter?.finishSelection()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
	}

	override fun onPostCreate(savedInstanceState: Bundle?) {
		super.onPostCreate(savedInstanceState)

		setTitleResource(R.string.payments_screen_title)
		applyToolbarStyle(0)
		setMenuVisible(true)
	}

	/**
	 * A missing gateways extra becomes an empty list and missing flags become false; the
	 * presenter's init hands itself to the fragment through onResult.
	 */
	override fun createContentFragment(savedInstanceState: Bundle?): PaymentSelectionFragment {
		return PaymentSelectionFragment().also {
			val selectedGateway = intent.getStringExtra("ARG_SELECTED_GATEWAY")
			val achSelected = intent.getBooleanExtra("ARG_ACH_SELECTED", false)
			val creditCardSelected = intent.getBooleanExtra("ARG_CREDIT_CARD_SELECTED", false)
			val gateways = intent.getParcelableArrayListExtra<GatewayModel>("ARG_AVAILABLE_GATEWAYS")

			presenter = DefaultPaymentSelectionPresenter(
					view = it,
					selectedGateway = selectedGateway,
					creditCardSelected = creditCardSelected,
					achSelected = achSelected,
					availableGateways = gateways ?: arrayListOf()
			)
		}
	}
}
