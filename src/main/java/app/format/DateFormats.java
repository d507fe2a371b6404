/*
 * Holds the date patterns used for API payloads and database columns, both as shared instances and
 * as factory methods. The UTC variants come from utcFormat, which fixes the time zone; the others
 * use the device's default zone. So the same pattern can read differently: iso8601 and
 * dateFormatWithoutTimeZone share a pattern but differ in zone. The factory methods return a new
 * instance on every call.
 */
package app.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date formats of the API's payloads and of the local database columns.
 */
public final class DateFormats {

    public static final SimpleDateFormat iso8601 = utcFormat("yyyy-MM-dd'T'HH:mm:ss");
    public static final SimpleDateFormat isoDateFormat = utcFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * No time zone is set on this one, unlike the two fields above, so it uses the device default.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private DateFormats() {
    }

    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** Null when the text does not start with a date in the given format. */
    public static Date parse(SimpleDateFormat format, String text) {
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseWith(SimpleDateFormat format, String text) {
        return parse(format, text);
    }

    public static SimpleDateFormat serverFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static SimpleDateFormat timeFormat() {
        return utcFormat("yyyy-MM-dd'T'HH:mm:ss");
    }

    public static SimpleDateFormat utc() {
        return utcFormat("yyyy-MM-dd HH:mm:ss");
    }

    public static SimpleDateFormat notificationDateFormat() {
        return utcFormat("yyyy-MM-dd'T'HH:mm:ss");
    }

    public static SimpleDateFormat shortDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static SimpleDateFormat shortDateParseFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static SimpleDateFormat dateFormatWithoutTimeZone() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    }

    /**
     * now, currentDate and getLastSync each return a new Date for the current moment, and none of
     * them stores a value.
     */
    public static Date now() {
        return new Date();
    }

    public static Date currentDate() {
        return new Date();
    }

    /** The moment of the current sync check. */
    public static Date getLastSync() {
        return new Date();
    }
}
