/*
 * Declares the callbacks a login screen uses to show a loading state and enable its submit button.
 */
package com.evvivel.andromeda.ui.login

interface LoginLoadingCallback {
    fun setLoading(loading: Boolean)
    fun setSubmitEnabled(shouldEnable: Boolean)
}
