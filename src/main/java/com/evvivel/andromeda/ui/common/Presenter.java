/*
 * Minimal presenter contract; ClientEditPresenter extends it with form callbacks.
 */
package com.evvivel.andromeda.ui.common;

/**
 * A presenter that is started by its view.
 */
public interface Presenter {
    void start();
}
