/*
 * Ties a wizard step screen to its presenter type P through setPresenter, and the presenter drives
 * the screen through the other calls.
 */
package com.evvivel.andromeda.ui.login.setup;

import androidx.annotation.StringRes;

import com.evvivel.api2.entities.masterlock.SetupPayload;

/**
 * A step screen of the account set-up wizard, driven by its presenter.
 * @param <P> the presenter type
 */
public interface SetupView<P> {
    void setPresenter(P presenter);

    void showMessage(@StringRes int messageId);

    /**
     * Leaves the step (back).
     */
    void showLoading();

    /**
     * Goes on to the next step with the payload collected so far.
     */
    void displayPayload(SetupPayload payload);

    /**
     * The account set-up finished on the server.
     */
    void onSetupComplete();

    /**
     * Exposes the wizard's step total on the view side as well.
     */
    int getStepCount();
}
