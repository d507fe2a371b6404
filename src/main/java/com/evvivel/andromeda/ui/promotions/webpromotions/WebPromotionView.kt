/*
 * Screen events, implemented by WebPromotionPresenterImpl; unlike the support promotion, there is
 * no contact action.
 */
package com.evvivel.andromeda.ui.promotions.webpromotions

/**
 * Taps on the web promotion screen.
 */
interface WebPromotionView {
    fun showPromotionDetails()
    fun onBackPressed()

}
