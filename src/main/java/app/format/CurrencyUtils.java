/*
 * Rounds and formats money amounts, choosing the number of decimals per currency code through
 * CurrencyInfo.isZeroDecimalCurrency. Parsing (getAmount), rounding (getScaledValue and its
 * aliases) and formatting (formatAmount, formatRounded) all pass through scaleOf, so a
 * zero-decimal currency always gets scale 0 and other currencies get the requested decimals.
 * joinLabels builds display labels as code, separator and name, and extractCurrencyCode splits
 * them back; the two share LABEL_SEPARATOR. Many public methods are aliases that forward
 * unchanged.
 */
package app.format;

import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import app.currency.CurrencyInfo;

/**
 * Money rounding and formatting. Zero-decimal currencies (JPY, KRW, ...) show and keep no
 * fraction; every other currency keeps two decimals, rounded half up.
 */
public final class CurrencyUtils {

    /**
     * Both joinLabels and extractCurrencyCode use this value, so changing it changes the label
     * text and also how stored labels are split.
     */
    private static final String LABEL_SEPARATOR = " - ";

    private CurrencyUtils() {
    }

    public static boolean isZeroDecimalCurrency(String currencyCode) {
        return CurrencyInfo.isZeroDecimalCurrency(currencyCode);
    }

    public static boolean isZeroDecimal(String currencyCode) {
        return isZeroDecimalCurrency(currencyCode);
    }

    /**
     * The preference holds a symbol, not a code, so it is mapped back through
     * CurrencyInfo.findCurrencyCodeBySymbol. A missing preference passes a null symbol on.
     */
    public static boolean isDefaultCurrencyZeroDecimal(SharedPreferences preferences) {
        String symbol = preferences.getString("ACCOUNT_CURRENCY_SYMBOL", null);
        return isZeroDecimalCurrency(CurrencyInfo.findCurrencyCodeBySymbol(symbol));
    }

    public static String getCurrencySymbol(String currencyCode) {
        String symbol = CurrencyInfo.getCurrencySymbol(currencyCode);
        // Falls back first to the code itself and then to an empty string, so the result is never
        // null.
        return symbol != null ? symbol : (currencyCode != null ? currencyCode : "");
    }

    public static String getDefaultCurrencyCode() {
        // Currency.getInstance throws IllegalArgumentException when the default locale has no
        // supported country, for example a language-only locale; in that case USD is returned.
        try {
            return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            return "USD";
        }
    }

    private static int scaleOf(boolean isZeroDecimal, int decimals) {
        return isZeroDecimal ? 0 : decimals;
    }

    public static BigDecimal getScaledValue(BigDecimal amount, boolean isZeroDecimal, int decimals) {
        BigDecimal value = amount == null ? BigDecimal.ZERO : amount;
        // A null amount counts as zero. HALF_UP rounds ties away from zero: 2.345 at two decimals
        // gives 2.35, -2.345 gives -2.35, and 1234.5 in a zero-decimal currency gives 1235.
        return value.setScale(scaleOf(isZeroDecimal, decimals), RoundingMode.HALF_UP);
    }

    public static BigDecimal round(BigDecimal amount, boolean isZeroDecimal, int decimals) {
        return getScaledValue(amount, isZeroDecimal, decimals);
    }

    public static BigDecimal roundAmount(BigDecimal amount, boolean isZeroDecimal, int decimals) {
        return getScaledValue(amount, isZeroDecimal, decimals);
    }

    /** Parses typed text ("1,234.5") into an amount with the currency's scale; empty text gives zero. */
    public static BigDecimal getAmount(String value, String currencyCode) {
        // Keeps only digits, dots and minus signs, so "$1,234.5" becomes "1234.5" and then
        // 1234.50. If the stripped text is still not a number, such as "1.2.3", the BigDecimal
        // constructor throws NumberFormatException.
        String digits = value == null ? "" : value.replaceAll("[^0-9.\\-]", "");
        BigDecimal amount = digits.isEmpty() || digits.equals(".") || digits.equals("-") ? BigDecimal.ZERO : new BigDecimal(digits);
        return getScaledValue(amount, isZeroDecimalCurrency(currencyCode), 2);
    }

    /** The number alone, grouped, with the currency's decimals. */
    public static String formatAmount(BigDecimal amount, String currencyCode) {
        int scale = scaleOf(isZeroDecimalCurrency(currencyCode), 2);
        return formatAmount(amount, currencyCode, scale, scale);
    }

    public static String formatAmount(BigDecimal amount, String currencyCode, int minDecimals, int maxDecimals) {
        // Locale.US fixes comma grouping and a dot decimal point whatever the device locale. The
        // minimum is clamped to the maximum, so a zero-decimal currency prints no fraction: 1234.5
        // gives "1,234.50" with two and two decimals, but "1,235" for a zero-decimal currency.
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setRoundingMode(RoundingMode.HALF_UP);
        int max = isZeroDecimalCurrency(currencyCode) ? 0 : maxDecimals;
        format.setMinimumFractionDigits(Math.min(minDecimals, max));
        format.setMaximumFractionDigits(max);
        return format.format(amount == null ? BigDecimal.ZERO : amount);
    }

    public static String formatMoneyDigits(BigDecimal amount, String currencyCode, int minDecimals, int maxDecimals) {
        return formatAmount(amount, currencyCode, minDecimals, maxDecimals);
    }

    public static String formatMoney(BigDecimal amount, String currencyCode) {
        return formatAmount(amount, currencyCode);
    }

    /** Symbol and amount rounded to the currency's decimals, e.g. "$1,234.50" or "-¥1,235". */
    public static String formatRounded(BigDecimal amount, String currencyCode) {
        BigDecimal value = amount == null ? BigDecimal.ZERO : amount;
        // The sign goes before the symbol and the absolute value is formatted, which gives
        // "-$5.00" rather than "$-5.00".
        String sign = value.signum() < 0 ? "-" : "";
        return sign + getCurrencySymbol(currencyCode) + formatAmount(value.abs(), currencyCode);
    }

    public static String formatCurrency(BigDecimal amount, String currencyCode) {
        return formatRounded(amount, currencyCode);
    }

    public static String getAmountDisplay(BigDecimal amount, String currencyCode) {
        return formatRounded(amount, currencyCode);
    }

    /** "USD - US Dollar", the label the currency pickers show. */
    public static String joinLabels(String currencyCode, String currencyName) {
        return currencyCode + LABEL_SEPARATOR + currencyName;
    }

    public static String extractCurrencyCode(String fullName) {
        if (fullName == null) {
            return null;
        }
        int index = fullName.indexOf(LABEL_SEPARATOR);
        // Inverse of joinLabels: "USD - US Dollar" gives "USD". Text without the separator is
        // returned whole, trimmed.
        return index < 0 ? fullName.trim() : fullName.substring(0, index).trim();
    }

    public static String getCurrencyCode(String fullName) {
        return extractCurrencyCode(fullName);
    }
}
