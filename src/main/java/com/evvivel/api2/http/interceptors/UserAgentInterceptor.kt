package com.evvivel.api2.http.interceptors

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

/**
 * This interceptor class adds the User-Agent header to all outgoing requests.
 */
class UserAgentInterceptor(private val newUserAgent: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // set() replaces any User-Agent the request already has and keeps every other header. With
        // default "App", version "1.2" and code 45 the value starts "App/1.2 (Build 45) ". If
        // http.agent is unset, the suffix reads null.
        val headers = Headers.Builder()
                .addAll(request.headers)
                .set("User-Agent", newUserAgent)
                .build()

        val requestBuilder = request.newBuilder()
        requestBuilder.headers(headers)
        requestBuilder.method(request.method, request.body)

        return chain.proceed(requestBuilder.build())
    }

    companion object {

        /**
         * Creates an interceptor whose user agent carries the app's version info.
         */
        @JvmStatic
        fun getUserAgentInterceptor(context: Context, userAgentDefault: String): UserAgentInterceptor =
            UserAgentInterceptor(buildUserAgent(context, userAgentDefault))

        /* Builds "<default>/<versionName> (Build <versionCode>) <http.agent>",
         * or "<default>/Unknown" when the package info can't be read.
         */
        @JvmStatic
        private fun buildUserAgent(context: Context, userAgentDefault: String): String {
            // Only NameNotFoundException falls back to "<default>/Unknown". Any other exception
            // reaches the caller.
            return try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                // Long.toInt() keeps only the low 32 bits, so a version code above Int range turns
                // into a different number here.
                val build = PackageInfoCompat.getLongVersionCode(packageInfo).toInt()
                "%s/%s (Build %d) %s".format(userAgentDefault, packageInfo.versionName, build, System.getProperty("http.agent"))
            } catch (e: PackageManager.NameNotFoundException) {
                "%s/Unknown".format(userAgentDefault)
            }
        }
    }
}
