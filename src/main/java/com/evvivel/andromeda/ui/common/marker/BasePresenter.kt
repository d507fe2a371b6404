package com.evvivel.andromeda.ui.common.marker

import androidx.annotation.CallSuper

/**
 * Holds the attached view; isAttached is true only between attach and detach.
 */
abstract class BasePresenter {

    @Transient
    protected var view: ListMarker? = null
        private set

    @CallSuper
    open fun attach(view: ListMarker) {
        this.view = view
    }

    @CallSuper
    open fun detach() {
        view = null
    }

    open fun isAttached(): Boolean {
        return view != null
    }

}
