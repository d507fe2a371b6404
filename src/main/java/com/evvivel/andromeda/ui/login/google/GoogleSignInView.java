/*
 * Receiver of sign-in outcomes: success with two strings, an error code, or cancellation.
 */
package com.evvivel.andromeda.ui.login.google;

import com.evvivel.andromeda.ui.common.Presenter;

public interface GoogleSignInView extends Presenter {
  void showSignedIn(String email, String name);

  void showError(int error);

  void showCancelled();
}
