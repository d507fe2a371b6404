/*
 * Reads the server choice once, at construction, and builds from it one OkHttp client, one Gson
 * and one Retrofit instance. All three services share these, so the base URL, timeouts, headers
 * and JSON rules are the same for every call. A later change to the server preference takes effect
 * only in a new ApiServices.
 */
package api.request

import android.content.Context
import androidx.preference.PreferenceManager
import app.abilities.SessionManager
import app.net.response.ConnectionState
import app.net.response.ConnectionStateAdapter
import app.net.response.OptionalFieldAdapterFactory
import app.net.response.ResultUnwrapFactory
import com.evvivel.api2.http.interceptors.TokenInterceptor
import com.evvivel.api2.http.interceptors.UserAgentInterceptor
import com.evvivel.api2.http.interfaces.EnzoService
import com.evvivel.api2.http.interfaces.EvolveHttp
import com.evvivel.api2.http.interfaces.MasterlockHttp
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit services of the one REST host. The host is the server-switch setting:
 * the system property "evvivel.baseUrl" when set (the start command and the tests point it at
 * the local backend), else the SERVER_TYPE preference ("staging", or a base URL), else production.
 * Nothing is contacted until a service call runs.
 */
class ApiServices(
    private val prodUrl: String,
    private val stagingUrl: String,
    userAgentDefault: String,
    serverTypePrefKey: String,
    private val rcPrefKey: String,
    private val sessionManager: SessionManager,
    context: Context
) {
    /**
     * Always ends in a slash and stays fixed for the life of the instance.
     */
    val baseUrl: String

    private val retrofit: Retrofit

    internal val masterlockHttp: MasterlockHttp
    val evolveHttp: EvolveHttp
    val enzoService: EnzoService

    init {
        // Read from the default shared preferences, which SessionManager.removeAccount clears.
        val serverType = PreferenceManager.getDefaultSharedPreferences(context).getString(serverTypePrefKey, null)
        // The system property wins over the preference. Otherwise "staging" selects stagingUrl,
        // any value starting with http is used as the URL itself, and null or anything else
        // selects prodUrl.
        val url = System.getProperty(BASE_URL_PROPERTY)
            ?: when {
                serverType == "staging" -> stagingUrl
                serverType != null && serverType.startsWith("http") -> serverType
                else -> prodUrl
            }
        // Retrofit rejects a base URL whose path lacks a trailing slash, so one is added. A base
        // ending in /api becomes /api/.
        baseUrl = if (url.endsWith("/")) url else "$url/"

        // Connections time out after 30 s and reads after 60 s. The user-agent interceptor is
        // added before the token interceptor. The token interceptor gets a function over the
        // session, not a fixed token, and that function yields an empty string when nobody is
        // signed in.
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(UserAgentInterceptor.getUserAgentInterceptor(context, userAgentDefault))
            .addInterceptor(TokenInterceptor { sessionManager.currentAccountToken ?: "" })
            .build()
        // Registers the adapters for ConnectionState, optional fields and result unwrapping on the
        // one Gson that every service's converter uses.
        val gson = GsonBuilder()
            .registerTypeAdapter(ConnectionState::class.java, ConnectionStateAdapter())
            .registerTypeAdapterFactory(OptionalFieldAdapterFactory())
            .registerTypeAdapterFactory(ResultUnwrapFactory())
            .create()
        retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        // All three interfaces are created from the same Retrofit, so they share its client and
        // converter.
        masterlockHttp = retrofit.create(MasterlockHttp::class.java)
        evolveHttp = retrofit.create(EvolveHttp::class.java)
        enzoService = retrofit.create(EnzoService::class.java)
    }

    companion object {
        const val BASE_URL_PROPERTY = "evvivel.baseUrl"
    }
}
