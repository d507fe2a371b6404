/*
 * Helpers for HTTP error handling: parseError turns a failed response into an ApiErrorResponse,
 * and initialsOf builds up to two initials.
 */
package app.mapping;

import android.text.TextUtils;

import com.evvivel.api2.http.interfaces.ApiErrorResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import retrofit2.HttpException;

public class ApiErrorParser {
    public static ApiErrorResponse parseError(HttpException throwable) {
        Gson gson = new Gson();
        ApiErrorResponse errorResponse;
        try {
            // Any of three failures falls back to the status code and message: a missing response
            // or body (NullPointerException), an unreadable body (IOException) or malformed JSON.
            errorResponse =
                    gson.fromJson(throwable.response().errorBody().string(), ApiErrorResponse.class);
        } catch (NullPointerException | JsonSyntaxException | IOException e) {
            errorResponse = new ApiErrorResponse(String.valueOf(throwable.code()), throwable.message());
        }
        // Gson returns null for an empty body, which the catch above does not see.
        if (errorResponse == null) {
            errorResponse = new ApiErrorResponse(String.valueOf(throwable.code()), throwable.message());
        }
        return errorResponse;
    }

    public static String initialsOf(String firstName, String lastName) {
        // Each empty or null part adds nothing: ("Jane", "") gives "J", and ("Jane", "Doe") gives
        // "JD".
        String first = (!TextUtils.isEmpty(firstName)) ? Character.toString(firstName.charAt(0)) : "";
        String last = (!TextUtils.isEmpty(lastName)) ? Character.toString(lastName.charAt(0)) : "";
        return first + last;
    }
}
