/*
 * Screen side; WebPromotionPresenterImpl registers through setPresenter and calls showPromotion.
 */
package com.evvivel.andromeda.ui.promotions.webpromotions

/**
 * The web promotion screen, driven by its presenter.
 */
interface WebPromotionPresenter {
    fun setPresenter(presenter: WebPromotionView)
    fun showPromotion()

}
