/*
 * Registers itself with the screen inside the constructor; both details and back lead to the same
 * showPromotion call.
 */
package com.evvivel.andromeda.ui.promotions.webpromotions

/**
 * "Got it" and the close icon both dismiss the promotion.
 */
class WebPromotionPresenterImpl(private val view: WebPromotionPresenter) : WebPromotionView {

    init {
        view.setPresenter(this)
    }

    override fun showPromotionDetails() {
        view.showPromotion()
    }

    override fun onBackPressed() {
        view.showPromotion()
    }

}
