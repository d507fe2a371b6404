/*
 * Each check returns a string resource id, and 0 means passed. 0 works as that marker because
 * Android never gives a resource the id 0. Checks test for a missing value first and then the
 * format, and they return the first failure.
 */
package com.evvivel.andromeda.util

import androidx.annotation.StringRes
import app.mapping.Validators
import com.evvivel.andromeda.R

/**
 * Field checks that return 0 when the value passes, or the message of the failed rule. A value
 * that is not required may be left empty.
 */
object ValidationUtils {
    private const val PASSED = 0

    @JvmStatic
    fun isValidationPassed(@StringRes result: Int): Boolean = result == PASSED

    @StringRes
    @JvmStatic
    fun validateNotBlank(value: String?): Int = if (value.isNullOrBlank()) R.string.validation_field_required else PASSED

    @StringRes
    @JvmStatic
    fun validateEmail(email: String?, required: Boolean): Int = when {
        email.isNullOrEmpty() -> if (required) R.string.validation_field_required else PASSED
        !Validators.isValidEmail(email) -> R.string.error_signup_invalid_email
        else -> PASSED
    }

    @StringRes
    @JvmStatic
    fun validatePassword(password: String?, required: Boolean): Int = when {
        password.isNullOrEmpty() -> if (required) R.string.validation_field_required else PASSED
        !Validators.isValidPassword(password) -> R.string.error_signup_invalid_password
        else -> PASSED
    }

    @StringRes
    @JvmStatic
    fun validateEmailConfirmation(email: String?, confirmation: String?, required: Boolean): Int =
        if ((required || !email.isNullOrEmpty()) && email != confirmation) R.string.validation_email_mismatch else PASSED

    @StringRes
    @JvmStatic
    fun validatePasswordConfirmation(password: String?, confirmation: String?, required: Boolean): Int =
        if ((required || !password.isNullOrEmpty()) && password != confirmation) R.string.validation_password_mismatch else PASSED
}
