/*
 * Fills the inherited fields inside the constructor, so they can be used as soon as the
 * constructor returns; start does nothing.
 */
package com.evvivel.andromeda.ui.producttour

import app.di.DependencyProvider

/**
 * Product tour presenter; it is injected from the root component when built.
 */
class ProductTourPresenterImpl : ProductTourPresenter() {

    init {
        DependencyProvider.getComponent().injectGenericScreen(this)
    }

    override fun start() {
    }
}
