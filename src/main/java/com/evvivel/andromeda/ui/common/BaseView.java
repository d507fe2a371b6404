/*
 * Contract for handing a view its presenter once both exist.
 */
package com.evvivel.andromeda.ui.common;

/**
 * A view that is handed its presenter.
 * @param <P> the presenter type
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
