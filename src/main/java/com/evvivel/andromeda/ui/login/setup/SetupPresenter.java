/*
 * Adds stop and a step count to the common Presenter contract for wizard steps.
 */
package com.evvivel.andromeda.ui.login.setup;

import com.evvivel.andromeda.ui.common.Presenter;

/**
 * Presenter of a set-up wizard step.
 */
public interface SetupPresenter extends Presenter {
    void stop();

    int getStepCount();
}
