/*
 * Immutable sign-in data, built only through the factory companion. Each factory sets the
 * credential type and the fields that type uses. The other fields keep their empty-string
 * defaults, and useProduction defaults to true when a factory does not pass it.
 */
package app.auth

/**
 * What the app signs in with: a password, a refresh token pair, a Google auth code, or a
 * superadmin password. The token requests read the fields their type needs.
 */
class Credentials private constructor(
    val credentialType: CredentialType,
    val username: String,
    val password: String = "",
    val accessToken: String = "",
    val refreshToken: String = "",
    val googleAuthCode: String = "",
    val useProduction: Boolean = true
) {
    /**
     * Another name for username, so it is empty for a Google sign-in made without an email.
     */
    val email: String
        get() = username

    /**
     * Password and Superadmin credentials carry a password, Refresh credentials carry the token
     * pair, and GoogleAuthCode credentials carry the auth code.
     */
    enum class CredentialType { Password, Refresh, GoogleAuthCode, Superadmin }

    /**
     * Because the companion is named factory, Java callers reach these methods as
     * Credentials.factory.createPassword(...) and so on.
     */
    companion object factory {

        fun createPassword(email: String, password: String, useProduction: Boolean) =
            Credentials(CredentialType.Password, email, password = password, useProduction = useProduction)

        /** A signed-in account token lets the same password sign in as superadmin. */
        fun createCredentials(email: String, password: String, hasAccountToken: Boolean) =
            Credentials(if (hasAccountToken) CredentialType.Superadmin else CredentialType.Password, email, password = password)

        fun createRefreshToken(email: String, accessToken: String, refreshToken: String, useProduction: Boolean) =
            Credentials(CredentialType.Refresh, email, accessToken = accessToken, refreshToken = refreshToken,
                useProduction = useProduction)

        fun createFromTokens(username: String, accessToken: String, refreshToken: String, hasAccountToken: Boolean) =
            Credentials(CredentialType.Refresh, username, accessToken = accessToken, refreshToken = refreshToken)

        /**
         * A null email becomes an empty string, so username is never null.
         */
        fun createGoogleAuthCode(googleAuthCode: String, email: String?, useProduction: Boolean) =
            Credentials(CredentialType.GoogleAuthCode, email ?: "", googleAuthCode = googleAuthCode,
                useProduction = useProduction)

        /** The admin-login flag the token requests send: "1" when an account token is held. */
        fun toFlag(value: Boolean): String = if (value) "1" else "0"
    }
}
