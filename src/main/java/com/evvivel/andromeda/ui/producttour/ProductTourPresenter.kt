/*
 * Gives product tour presenters an analytics tracker and a MeManager, both set by field injection.
 */
package com.evvivel.andromeda.ui.producttour

import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import com.evvivel.andromeda.ui.common.Presenter
import javax.inject.Inject

/**
 * Base of the product tour presenter: the user and the analytics tracker the tour reports to.
 */
abstract class ProductTourPresenter : Presenter {
    /**
     * Reading either field before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    @Inject
    lateinit var meManager: MeManager
}
