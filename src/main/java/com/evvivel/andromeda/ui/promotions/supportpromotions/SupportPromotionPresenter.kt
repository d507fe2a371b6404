/*
 * The screen side: SupportPromotionPresenterImpl registers through setPresenter and then calls the
 * two show methods.
 */
package com.evvivel.andromeda.ui.promotions.supportpromotions

/**
 * The support promotion screen, driven by its presenter.
 */
interface SupportPromotionPresenter {
    fun setPresenter(presenter: SupportPromotionView)
    fun showPromotion()
    fun showPromotionsError()
}
