/*
 * Holds a nullable view that attach sets and detach clears; isAttached reports whether one is
 * held, and subclasses only read it.
 */
package com.evvivel.andromeda.ui.common.marker

import androidx.annotation.CallSuper

abstract class BasePresenter<V : ListMarker> {

    @Transient
    protected var view: V? = null
        private set

    @CallSuper
    open fun attach(view: V) {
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
