/*
 * Runs the Google Play services sign-in flow. requestSignIn first drops any cached account, then
 * launches the sign-in screen for a result. onActivityResult turns that result into one of three
 * calls on the attached view. signOut clears the cached account without involving the view.
 */
package com.evvivel.andromeda.ui.login.google;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Base {@link Fragment} that performs Google sign-in for a {@link GoogleSignInView}.
 * <p>
 * Subclasses pass their view in through {@link #setView(GoogleSignInView)}; the sign-in result
 * arrives in {@link #onActivityResult(int, int, Intent)} and is forwarded to that view.
 */
public abstract class GoogleSignInFragment<T extends GoogleSignInView>
    extends Fragment implements GoogleSignInPresenter<T> {
  /**
   * Request code passed to startActivityForResult.
   */
  private static final int REQUEST_CODE = 3737;
  /**
   * Stays null until setView is called; while null, results are dropped.
   */
  private transient T view;

  public void setView(final T view) {
    this.view = view;
  }

  @Override
  public void requestSignIn(String serverId) {
    // Does nothing when the fragment has no context, as when it is not attached.
    if (getContext() != null) {
      // Asks for the email and a server auth code for the given server id; both are later passed
      // to showSignedIn.
      GoogleSignInOptions gso =
          new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
              .requestEmail()
              .requestServerAuthCode(serverId)
              .build();
      GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(getContext(), gso);
      // Clear any previous session before showing the sign-in screen
      googleSignInClient.signOut().addOnCompleteListener(task -> startSignIn(googleSignInClient, task));
    }
  }

  private void startSignIn(GoogleSignInClient googleSignInClient, Task<?> task) {
    // Called from the sign-out listener whatever its outcome, since the task is not inspected.
    Intent signInIntent = googleSignInClient.getSignInIntent();
    startActivityForResult(signInIntent, REQUEST_CODE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (view == null) {
      return;
    }

    // Any result code other than RESULT_OK, including the user backing out, is reported as
    // cancelled.
    if (resultCode == Activity.RESULT_OK) {
      try {
        GoogleSignInAccount account =
            GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);

        if (account != null) {
          view.showSignedIn(account.getServerAuthCode(), account.getEmail());
        } else {
          // A successful result with no account is reported with the fixed code 12500.
          view.showError(12500);
        }
      } catch (ApiException e) {
        view.showError(e.getStatusCode());
      }
    } else {
      view.showCancelled();
    }
  }

  @Override
  public void signOut() {
    if (getContext() != null) {
      GoogleSignInOptions signInOptions =
          new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
      GoogleSignInClient googleClient = GoogleSignIn.getClient(getContext(), signInOptions);
      googleClient.signOut();
    }
  }
}
