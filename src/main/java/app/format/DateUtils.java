/*
 * Turns dates into display text and parses API date strings. Almost every call builds a new
 * SimpleDateFormat, so each one picks up the current default locale. ISO_DATE, ISO_8601 and
 * MONTH_NAME_DATE are the pattern strings the builders share. Display methods that take a nullable
 * date return an empty string on null, except formatDateTimeSeconds, which returns null. Depending
 * on the variant, the parse methods either throw ParseException or return null.
 */
package app.format;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing for display and for the API's date strings.
 */
public final class DateUtils {

    public static final String ISO_DATE = "yyyy-MM-dd";
    public static final String ISO_8601 = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String MONTH_NAME_DATE = "MMM d, yyyy";

    /**
     * Built once when the class loads, so it keeps whatever locale was the default then. The
     * per-call builders follow later locale changes.
     */
    public static final SimpleDateFormat monthNameDateFormatAlt = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());

    private DateUtils() {
    }

    public static SimpleDateFormat isoDateFormat() {
        return new SimpleDateFormat(ISO_DATE, Locale.US);
    }

    public static SimpleDateFormat getDefaultFormat() {
        return new SimpleDateFormat(ISO_DATE, Locale.US);
    }

    public static SimpleDateFormat monthNameDateFormat() {
        return new SimpleDateFormat(MONTH_NAME_DATE, Locale.getDefault());
    }

    public static SimpleDateFormat getShortDateFormat() {
        return new SimpleDateFormat("MMM yyyy", Locale.getDefault());
    }

    public static Date parseDate(String text, SimpleDateFormat format) throws ParseException {
        // Passes ParseException on to the caller, unlike parseWithFormat and parseISO8601Date,
        // which return null.
        return format.parse(text);
    }

    /** Null when the text is null or does not match the format. */
    public static Date parseWithFormat(SimpleDateFormat format, String text) {
        if (text == null) {
            return null;
        }
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseISO8601Date(String text, SimpleDateFormat format) {
        return parseWithFormat(format, text);
    }

    public static Date parseIsoDate(String text) throws ParseException {
        return isoDateFormat().parse(text);
    }

    public static String formatIsoDate(Date date) {
        // No time zone is set, so the date is rendered in the device zone. Near midnight, a moment
        // parsed as UTC can show as the previous or the next day.
        return isoDateFormat().format(date);
    }

    public static String formatLongDate(Date date) {
        // LONG style spells out the month name; regularFormatDate uses MEDIUM, which is shorter in
        // most locales.
        return date == null ? "" : DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(date);
    }

    public static String regularFormatDate(Date date) {
        return date == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
    }

    public static String formatDate(Date date) {
        return date == null ? "" : monthNameDateFormat().format(date);
    }

    public static String formatMonthDate(Date date) {
        return date == null ? "" : monthNameDateFormat().format(date);
    }

    public static String formatMonthDay(Date date) {
        return new SimpleDateFormat("MMM d", Locale.getDefault()).format(date);
    }

    public static String formatDateTimeSeconds(Date date) {
        // Returns null rather than an empty string for a null date, so callers must check the
        // result.
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static String formatTime12h(Date date) {
        return new SimpleDateFormat("h:mm a", Locale.US).format(date);
    }

    public static String formatUsDate(Date date) {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(date);
    }

    public static String shortRegularFormat(Date date, Locale locale) {
        return date == null ? "" : new SimpleDateFormat(MONTH_NAME_DATE, locale).format(date);
    }

    public static String shortRegularFormatDate(long millis) {
        return monthNameDateFormat().format(new Date(millis));
    }

    public static boolean isSameDay(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);
        // Compares year and day of year in the device's calendar and zone, so the answer for a
        // given Date depends on the device time zone.
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    public static long toUnixSeconds(Date date) {
        // Integer division truncates toward zero: 1999 ms gives 1. A round trip through
        // fromUnixSeconds therefore loses the milliseconds.
        return date.getTime() / 1000L;
    }

    public static Date fromUnixSeconds(long seconds) {
        return new Date(seconds * 1000L);
    }
}
