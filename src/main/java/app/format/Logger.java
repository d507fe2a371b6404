/*
 * Routes log messages to android.util.Log at debug, info, warn and error levels; many method names
 * map to the same call. Every method passes its message through text, which turns null into the
 * literal "null", and its tag through tagOrDefault, which falls back to DEFAULT_TAG. Methods
 * without a tag parameter always log under DEFAULT_TAG.
 */
package app.format;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; every message may be null.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "EvviVel";

    private Logger() {
    }

    private static String text(String message) {
        return message == null ? "null" : message;
    }

    private static String tagOrDefault(String tag) {
        return tag == null ? DEFAULT_TAG : tag;
    }

    /**
     * getSimpleName returns an empty string for anonymous classes. Such callers get an empty tag
     * rather than DEFAULT_TAG, because tagOrDefault replaces only null.
     */
    public static String tag(Class<?> type) {
        return type.getSimpleName();
    }

    public static String tagFor(Class<?> type) {
        return tag(type);
    }

    public static String of(Class<?> type) {
        return tag(type);
    }

    /**
     * d, debug, log, logMessage, logWithTag and logAnalytics all write at debug level, and none of
     * them sends anything anywhere other than Log.
     */
    public static void d(String message) {
        Log.d(DEFAULT_TAG, text(message));
    }

    public static void debug(String message) {
        Log.d(DEFAULT_TAG, text(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tagOrDefault(tag), text(message));
    }

    /**
     * i and info are the only entries that log at info level.
     */
    public static void i(String tag, String message) {
        Log.i(tagOrDefault(tag), text(message));
    }

    public static void info(String tag, String message) {
        Log.i(tagOrDefault(tag), text(message));
    }

    public static void log(String message) {
        Log.d(DEFAULT_TAG, text(message));
    }

    public static void log(String tag, String message) {
        Log.d(tagOrDefault(tag), text(message));
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tagOrDefault(tag), text(message));
    }

    public static void logAnalytics(String tag, String message) {
        Log.d(tagOrDefault(tag), text(message));
    }

    public static void logMessage(String message) {
        Log.d(DEFAULT_TAG, text(message));
    }

    /**
     * w and warn are the only entries that log at warning level.
     */
    public static void w(String tag, String message) {
        Log.w(tagOrDefault(tag), text(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tagOrDefault(tag), text(message));
    }

    public static void e(String tag, String message) {
        Log.e(tagOrDefault(tag), text(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tagOrDefault(tag), text(message), throwable);
    }

    /**
     * j writes at error level under DEFAULT_TAG, like error, errorMessage and logError with one
     * argument.
     */
    public static void j(String message) {
        Log.e(DEFAULT_TAG, text(message));
    }

    public static void error(String message) {
        Log.e(DEFAULT_TAG, text(message));
    }

    public static void error(String tag, String message) {
        Log.e(tagOrDefault(tag), text(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tagOrDefault(tag), text(message), throwable);
    }

    public static void errorMessage(String message) {
        Log.e(DEFAULT_TAG, text(message));
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        Log.e(tagOrDefault(tag), text(message), throwable);
    }

    /**
     * f logs at error level together with the throwable, the same as e with three arguments and
     * errorWithThrowable.
     */
    public static void f(String tag, String message, Throwable throwable) {
        Log.e(tagOrDefault(tag), text(message), throwable);
    }

    public static void logError(String message) {
        Log.e(DEFAULT_TAG, text(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tagOrDefault(tag), text(message));
    }
}
