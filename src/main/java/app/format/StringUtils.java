/*
 * Checks and builds the short texts that input forms and lists use: blank and empty checks, limits
 * for invoice and estimate numbers, numeric and percent input patterns, and label joining and
 * truncation. The validators return true for partial input such as an empty string or a lone dot,
 * which lets them accept text while it is still being typed. When they reject a change,
 * getZeroIfStartsWithDot supplies the text to restore.
 */
package app.format;

import android.content.res.Resources;

import app.resources.ids.StringResources;

/**
 * Text checks and small text builders used by forms and lists.
 */
public final class StringUtils {

    /** Longest invoice or estimate number the forms accept. */
    public static final int MAX_CODE_LENGTH = 20;

    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        // trim removes only characters up to U+0020, so a string made of non-breaking spaces is
        // not blank.
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True when the text holds a character outside the Basic Multilingual Plane (emoji and the like). */
    public static boolean containsSurrogate(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Any surrogate counts, whether paired or lone, so a single emoji is caught by its
            // first half.
            if (Character.isSurrogate(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasAstralCharacters(String text) {
        return containsSurrogate(text);
    }

    public static boolean isValidCodeFormat(CharSequence code) {
        // Null passes. The length counts UTF-16 units, and any text that contains a surrogate
        // fails whatever its length.
        return code == null || (code.length() <= MAX_CODE_LENGTH && !containsSurrogate(code.toString()));
    }

    public static String buildInvoiceLimitError(Resources resources, CharSequence previousText, boolean isInvoice) {
        return resources.getString(StringResources.estimate_invoice_error_limit_reached_character_for_number, MAX_CODE_LENGTH);
    }

    public static String joinNonEmpty(String first, String second, String separator) {
        if (isEmpty(first)) {
            // "a" and "b" with ", " give "a, b". An empty first value gives the second value or
            // "", and an empty second value returns the first unchanged.
            return second == null ? "" : second;
        }
        if (isEmpty(second)) {
            return first;
        }
        return first + separator + second;
    }

    public static Range findSubstringRange(String text, String part) {
        int start = text.indexOf(part);
        return new Range(start, start + part.length());
    }

    /** A number with at most two decimals. */
    public static boolean isValidNumericInput(String text) {
        // Accepts "", ".", "12." and ".5"; rejects "12.345", "-1" and "1,000".
        return text != null && text.matches("\\d*(\\.\\d{0,2})?");
    }

    /** A percentage from 0 to 100 with at most two decimals. */
    public static boolean isValidPercent(String text) {
        if (text == null || !text.matches("\\d{0,3}(\\.\\d{0,2})?")) {
            return false;
        }
        if (text.isEmpty() || text.equals(".")) {
            return true;
        }
        // The pattern allows up to three integer digits, so this bound is what rejects "101" and
        // "100.01". "" and "." skip parsing and count as valid.
        return Double.parseDouble(text) <= 100.0;
    }

    /** A lone leading dot becomes "0."; any other rejected text falls back to the previous text. */
    public static String getZeroIfStartsWithDot(CharSequence changedText, String previousText) {
        if (changedText != null && changedText.toString().equals(".")) {
            return "0.";
        }
        return previousText;
    }

    public static String truncateWithEllipsis(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // The ellipsis is appended after maxLength characters, so the result is one character
        // longer than maxLength.
        return text.substring(0, maxLength) + "\u2026";
    }

    public static final class Range {
        private final int start;
        private final int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }
}
