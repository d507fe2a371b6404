/*
 * Declares three screen actions: show a signup prompt, close, and contact support.
 */
package com.evvivel.andromeda.ui.accountantnotallowed;

import com.evvivel.andromeda.ui.common.Presenter;

public interface AccountantNotAllowedView extends Presenter {
  void showSignupPrompt();

  void close();

  void contactSupport();
}
