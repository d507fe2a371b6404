/*
 * Login screen view contract; adds nothing beyond LoginLoadingCallback's methods.
 */
package com.evvivel.andromeda.ui.login;

public interface LoginView extends LoginLoadingCallback {
}
