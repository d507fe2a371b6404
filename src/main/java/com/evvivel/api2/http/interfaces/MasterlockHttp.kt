/*
 * Declares the Retrofit endpoints for an auth and account backend, where each suspend function is
 * one HTTP call whose reply Gson parses into the declared return type. Token grants by password,
 * refresh token, superadmin email or authorization code all return a BearerTokenResponse. The
 * nested request classes build their token bodies on BaseBearerTokenRequest, which carries
 * client_id and grant_type, and each subclass sets these in init. Profile, account, sign-up,
 * support key, abilities, billing and external identity calls take imported entity classes as
 * bodies or results.
 */
package com.evvivel.api2.http.interfaces

import com.evvivel.api2.entities.masterlock.Abilities
import com.evvivel.api2.entities.masterlock.AccountInfo
import com.evvivel.api2.entities.masterlock.CompanyInfo
import com.evvivel.api2.entities.masterlock.ExternalIdentitiesResponse
import com.evvivel.api2.entities.masterlock.InvitationPayload
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.api2.entities.masterlock.MeResponse
import com.evvivel.api2.entities.masterlock.ResendConfirmEmailPayload
import com.evvivel.api2.entities.masterlock.ResendConfirmEmailResponse
import com.evvivel.api2.entities.masterlock.SignUpPayload
import com.evvivel.api2.entities.masterlock.SignupResponse
import com.evvivel.api2.entities.masterlock.SubscriptionResponse
import com.evvivel.api2.entities.masterlock.SupportKey
import com.evvivel.api2.entities.masterlock.TestRegisterResponse
import com.evvivel.api2.entities.masterlock.VerifyPayload
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MasterlockHttp {

    /**
     * Password and refresh grants post to the same path; only the body class differs, and its
     * grant_type value, password or refresh_token, tells the server which grant to apply.
     */
    @POST("auth/oauth/token")
    suspend fun bearerTokenFromPassword(
        @Body request: PasswordTokenRequest
    ): BearerTokenResponse

    @POST("auth/oauth/token")
    suspend fun bearerTokenFromRefresh(
        @Body request: RefreshTokenRequest
    ): BearerTokenResponse

    /**
     * Uses a separate token path and sends an email field where the password grant sends username,
     * with grant_type still password.
     */
    @POST("auth/supers/oauth/token")
    suspend fun bearerTokenFromSuperadmin(
        @Body request: SuperadminTokenRequest
    ): BearerTokenResponse

    /**
     * Functions returning a plain type such as MeResponse throw Retrofit's HttpException on a
     * non-2xx status, while those returning Response<...> hand the status back to the caller
     * instead.
     */
    @GET("auth/api/v1/users/me")
    suspend fun me(@Query("exclude_groups") excludeGroups: Int): MeResponse

    @PUT("auth/api/v1/users/me")
    suspend fun putMe(@Body me: Me): MeResponse

    @GET("auth/api/v1/smux/systems/{accountid}")
    suspend fun getAccountInfo(
        @Path("accountid") accountId: String
    ): AccountInfoResponse

    @POST("auth/api/v1/smux/systems/{accountid}")
    suspend fun postCompanyInfo(
        @Path("accountid") accountId: String,
        @Body companyInfo: CompanyInfo
    ): JsonObject

    /**
     * Same URL and verb as putCompanyInfo; the two differ only in which body Gson serializes, and
     * Response<Unit> lets callers check the status without reading a body.
     */
    @PUT("auth/api/v1/smux/systems/{accountid}")
    suspend fun putAccountInfo(
        @Path("accountid") accountId: String,
        @Body accountInfo: AccountInfo
    ): Response<Unit>

    @PUT("auth/api/v1/smux/systems/{accountid}")
    suspend fun putCompanyInfo(
            @Path("accountid") accountId: String,
            @Body companyInfo: CompanyInfo
    ): Response<Unit>

    @POST("auth/api/v1/users/invitation")
    suspend fun postInvitation(
        @Body invitation: InvitationPayload
    ): JsonObject

    /**
     * postSignup and registerNewTestAccount send the same payload to the same URL, with
     * create_trial=true fixed in the query string, and differ only in the class the reply is
     * parsed into.
     */
    @POST("auth/api/v1/smux/registrations?create_trial=true")
    suspend fun postSignup(
            @Body payload: SignUpPayload
    ): SignupResponse

    @POST("auth/api/v1/users/identity/confirm")
    suspend fun verifyNewTestAccount(
            @Body payload: VerifyPayload
    ): JsonObject

    @POST("auth/api/v1/smux/registrations?create_trial=true")
    suspend fun registerNewTestAccount(
            @Body payload: SignUpPayload
    ): TestRegisterResponse

    @POST("auth/api/v1/users/identity/resend_confirm_email")
    suspend fun postResendConfirmEmail(
        @Body payload: ResendConfirmEmailPayload
    ): ResendConfirmEmailResponse

    /**
     * Form-encoded, so the account id travels as an accountid form field rather than JSON, and the
     * Response wrapper leaves status handling to the caller.
     */
    @FormUrlEncoded
    @POST("auth/api/v1/support_key")
    suspend fun generateSupportKey(
        @Field("accountid") accountId: String
    ): Response<SupportKeyResponse>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, and the Api-Version: preview header is added to this call only.
     */
    @Headers("Api-Version:preview")
    @GET("/abilities/business/{business_id}/abilities")
    suspend fun getAbilities(
            @Path("business_id") businessId: Long
    ): Abilities

    /**
     * A GET that passes an authorization code and its context as query parameters and parses the
     * reply as the same token shape as the password grant.
     */
    @GET("auth/auth/google_oauth2_v2/callback")
    suspend fun bearerTokenFromGoogleAuthCode(
        @Query("code") code: String,
        @Query("scope") scope: String,
        @Query("type") type: String,
        @Query("redirect_uri") redirectUri: String,
        @Query("client_id") clientId: String
    ): BearerTokenResponse

    // Billing
    @GET("auth/api/v1/billing/account/{accountid}/subscription")
    suspend fun getSubscription(@Path("accountid") accountid: String): SubscriptionResponse

    // external identities
    @GET("auth/api/v1/external_identities")
    suspend fun getExternalIdentities(): ExternalIdentitiesResponse

    // unlink external identity
    @DELETE("auth/api/v1/external_identity/{external_identity_id}/unlink")
    suspend fun deleteExternalIdentity(
        @Path("external_identity_id") externalIdentityId: Long
    ): Response<Unit>

    /**
     * Gson serializes superclass fields along with a subclass's own, so client_id and grant_type
     * appear in every token request body; grantType starts as password until a subclass init
     * changes it.
     */
    open class BaseBearerTokenRequest {
        @SerializedName("client_id")
        var clientId: String? = null

        @SerializedName("grant_type")
        var grantType: String = "password"
    }

    class PasswordTokenRequest(
        username: String,
        password: String,
        clientId: String
    ) : BaseBearerTokenRequest() {
        var username: String
        var password: String

        init {
            this.username = username
            this.password = password
            // Equal to the base default; RefreshTokenRequest is the one subclass that sends a
            // different grant.
            grantType = "password"
            this.clientId = clientId
        }
    }

    class SuperadminTokenRequest(
        email: String,
        password: String,
        clientId: String
    ) : BaseBearerTokenRequest() {
        var email: String
        var password: String

        init {
            this.email = email
            this.password = password
            grantType = "password"
            this.clientId = clientId
        }
    }

    class RefreshTokenRequest(
        refreshToken: String,
        clientId: String
    ) : BaseBearerTokenRequest() {
        /**
         * Annotated so the JSON key is refresh_token; the empty default is overwritten in init
         * with the constructor argument.
         */
        @SerializedName("refresh_token")
        var refreshToken: String = ""

        init {
            this.refreshToken = refreshToken
            grantType = "refresh_token"
            this.clientId = clientId
        }
    }

    /**
     * accessToken and refreshToken are lateinit, so if a reply omits either, Gson leaves it unset
     * and reading it throws UninitializedPropertyAccessException; expiresIn stays 0 when absent.
     */
    class BearerTokenResponse {
        @SerializedName("token_type")
        var tokenType: String? = null

        @SerializedName("access_token")
        lateinit var accessToken: String

        @SerializedName("refresh_token")
        lateinit var refreshToken: String

        @SerializedName("expires_in")
        var expiresIn: Int = 0
    }

    /**
     * Unwraps account data nested under a response key in the reply; accountInfo stays null if
     * that key is missing.
     */
    class AccountInfoResponse {
        @SerializedName("response")
        var accountInfo: AccountInfo? = null
    }

    /**
     * Without SerializedName, Gson matches the JSON key against the field name response itself.
     */
    class SupportKeyResponse {
        var response: SupportKey? = null
    }
}
