/*
 * Input checks for email and password fields; each returns false for empty input.
 */
package app.mapping

import android.text.TextUtils
import android.util.Patterns

import java.util.regex.Pattern

object Validators {

    @JvmStatic
    fun isValidEmail(target: CharSequence?): Boolean {
        if (target.isNullOrEmpty()){
            return false
        }else {
            // matches() requires the whole text to fit the Android email pattern; matching only
            // part of it is not enough.
            return emailPattern.matcher(target).matches()
        }
    }
    private val emailPattern: Pattern
        get() = Patterns.EMAIL_ADDRESS




    @JvmStatic
    fun isValidEmailLength(email: String): Boolean {
        return !TextUtils.isEmpty(email) && email.trim { it <= ' ' }.length <= 254
    }

    @JvmStatic
    fun isValidPassword(password: String): Boolean {
        // The trimmed length must be 8 to 30 inclusive. Trimming drops spaces and control
        // characters at both ends, so "  abcdefg " counts as 7 and fails.
        return (!TextUtils.isEmpty(password) && password.trim { it <= ' ' }.length >= 8
                && password.trim { it <= ' ' }.length <= 30)
    }
}
