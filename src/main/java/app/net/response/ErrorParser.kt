/*
 * Pulls an error number or an error message out of an HTTP error body with Gson, falling back to 0
 * or an empty string. ErrorParser offers the same parsers as static methods.
 */
package app.net.response

import com.evvivel.api2.entities.ApiSuccessErrorResponse
import com.evvivel.api2.entities.ErrorBody
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

/**
 * Parses the body as ApiSuccessErrorResponse and takes errno from the first entry in errors. A
 * missing body, a null parse or an empty errors list all give 0.
 */
fun parseErrorNumber(error : Response<ResponseBody>?) : Long {
    return try {
        (error?.errorBody()?.charStream()?.let {
            Gson().fromJson(it, ApiSuccessErrorResponse::class.java)?.errors?.firstOrNull()?.errno
        } ?: 0)
    } catch (e: JsonSyntaxException) {
        0
    }

}

/**
 * Reads the error field of an ErrorBody, giving an empty string when it is absent.
 */
fun parseErrorMessage(e: HttpException?): String {
    return try {
        e?.response()?.errorBody()?.charStream()
            ?.let { Gson().fromJson(it, ErrorBody::class.java)?.error } ?: ""
    } catch (e: JsonSyntaxException) {
        return ""
    }
}

/**
 * The same parsers, for the callers that reach them through ErrorParser.
 */
object ErrorParser {
    @JvmStatic
    fun parseErrorNumber(error: Response<ResponseBody>?): Long = app.net.response.parseErrorNumber(error)

    /**
     * Casts the exception's response to the body type and parses it with the Response overload.
     */
    @JvmStatic
    fun parseErrorNumber(e: HttpException?): Long =
        @Suppress("UNCHECKED_CAST") app.net.response.parseErrorNumber(e?.response() as Response<ResponseBody>?)

    @JvmStatic
    fun parseErrorMessage(e: HttpException?): String = app.net.response.parseErrorMessage(e)
}
