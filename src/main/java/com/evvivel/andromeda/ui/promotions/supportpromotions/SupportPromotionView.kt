/*
 * Events the screen sends to SupportPromotionPresenterImpl, which implements them.
 */
package com.evvivel.andromeda.ui.promotions.supportpromotions

/**
 * Taps on the support promotion screen.
 */
interface SupportPromotionView {
    fun showPromotionDetails()
    fun onBackPressed()
    fun onContactUsClicked()
}
