/*
 * Contract for starting Google sign-in with a server id, and for signing out.
 */
package com.evvivel.andromeda.ui.login.google;

import com.evvivel.andromeda.ui.common.ValueCallback;

public interface GoogleSignInPresenter<T extends GoogleSignInView> extends ValueCallback<T> {
  void requestSignIn(String serverId);

  void signOut();
}
