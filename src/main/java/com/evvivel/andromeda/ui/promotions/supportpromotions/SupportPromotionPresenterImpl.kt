/*
 * Handles the screen's events: details and back both call showPromotion, and contact us calls
 * showPromotionsError. The screen receives this object while it is being constructed.
 */
package com.evvivel.andromeda.ui.promotions.supportpromotions

/**
 * "Got it" and the close icon both dismiss the promotion; contact us opens customer support.
 */
class SupportPromotionPresenterImpl(private val view: SupportPromotionPresenter) : SupportPromotionView {

    init {
        view.setPresenter(this)
    }

    override fun showPromotionDetails() {
        view.showPromotion()
    }

    override fun onBackPressed() {
        view.showPromotion()
    }

    override fun onContactUsClicked() {
        view.showPromotionsError()
    }
}
