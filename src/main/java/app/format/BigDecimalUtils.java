/*
 * Converts between BigDecimal amounts and text, and rounds or tidies BigDecimal values. There are
 * two formatting styles: formatMoney follows the default locale with exactly two decimals, while
 * formatWithGrouping always writes ',' for grouping and '.' for decimals. Parsing uses a
 * default-locale DecimalFormat whose symbols normalizeSeparators rewrites first, and any
 * ParseException becomes BigDecimal.ZERO rather than an error. The public aliases at the end
 * forward unchanged to these helpers.
 */
package app.format;

import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class BigDecimalUtils {

    /**
     * Always shows two decimals, rounding half up, with grouping and separators taken from the
     * default locale; in a locale using '.', 2.5 gives 2.50 and 1.005 gives 1.01.
     */
    public static String formatMoney(BigDecimal money) {
        NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);

        return nf.format(money);
    }

    public static String formatWithGrouping(BigDecimal money) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setGroupingSeparator(',');
        symbols.setDecimalSeparator('.');

        // The fixed symbols make the output the same in every locale. Up to four decimals are kept
        // and trailing zeros dropped, so 1234.5 gives 1,234.5 and 1000 gives 1,000; extra digits
        // round with DecimalFormat's default HALF_EVEN mode.
        DecimalFormat df = new DecimalFormat("#,##0.####", symbols);
        return df.format(money);
    }

    private static String normalizeSeparators(String string, DecimalFormatSymbols decimalFormatSymbols) {
        // Rewrites the string and mutates the passed symbols so the locale's separators become '.'
        // and ','; the caller must then install those symbols on its format. For a locale whose
        // decimal is ',' and grouping is a space, "1 234,5" becomes "1,234.5".
        if (decimalFormatSymbols.getGroupingSeparator() != ',' || decimalFormatSymbols.getDecimalSeparator() != '.') {
            // Replace the decimal separator with the normalised equivalent
            string = replaceDecimalSeparator(string, decimalFormatSymbols);

            // If the decimal separator isn't the same as the grouping separator, do the same for it.
            if(decimalFormatSymbols.getDecimalSeparator() != decimalFormatSymbols.getGroupingSeparator()) {
                string = replaceGroupingSeparator(string, decimalFormatSymbols);
            }
        }

        return string;
    }

    public static boolean isZero(BigDecimal bigDecimal) {
        // Null is not zero, and compareTo ignores scale, so 0.00 counts as zero where equals would
        // not.
        return bigDecimal != null && bigDecimal.compareTo(BigDecimal.ZERO) == 0;
    }

    public static BigDecimal parseDecimal(String decimalString) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(4);
        df.setParseBigDecimal(true);

        DecimalFormatSymbols decimalFormatSymbols = df.getDecimalFormatSymbols();
        String normalizedString = decimalString;
        // Normalized grouping and decimal separator on the string.
        normalizedString = normalizeSeparators(normalizedString, decimalFormatSymbols);

        // getDecimalFormatSymbols returns a copy, so the separators rewritten above reach the
        // parser only through this setter.
        df.setDecimalFormatSymbols(decimalFormatSymbols);

        try {
            // DecimalFormat.parse reads only a leading number, so "12abc" still gives 12.
            return (BigDecimal) df.parse(normalizedString);
        } catch (ParseException ex) {
            // Unparseable text yields zero, which is indistinguishable from a real 0 input.
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal parseDecimalRounded(String decimalString, boolean shouldRoundToCents) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.setMaximumFractionDigits(shouldRoundToCents ? 2 : 4);
        df.setParseBigDecimal(true);

        DecimalFormatSymbols decimalFormatSymbols = df.getDecimalFormatSymbols();
        String normalizedString = decimalString;
        // Normalized grouping and decimal separator on the string.
        normalizedString = normalizeSeparators(normalizedString, decimalFormatSymbols);
        df.setDecimalFormatSymbols(decimalFormatSymbols);

        try {
            return (BigDecimal) df.parse(normalizedString);
        } catch (ParseException ex) {
            Log.w("BigDecimalUtils", String.format("Could not parse %s to a BigDecimal", normalizedString));
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal roundToCents(BigDecimal bigDecimal) {
        // HALF_UP rounds ties away from zero: 2.345 gives 2.35 and -2.345 gives -2.35.
        return bigDecimal.setScale(2, RoundingMode.HALF_UP);
    }

    public static BigDecimal roundToScale(BigDecimal bigDecimal, int scale) {
        // A negative scale rounds to the left of the point: 1250 at scale -2 gives 1.3E+3.
        return bigDecimal.setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal nullToZero(BigDecimal bigDecimal) {
        return bigDecimal == null ? BigDecimal.ZERO : bigDecimal;
    }

    private static String replaceDecimalSeparator(String string, DecimalFormatSymbols decimalFormatSymbols) {
        char decimalSeparator = decimalFormatSymbols.getDecimalSeparator();
        if(decimalSeparator != '.') {
            for(Character ch : string.toCharArray()) {
                if(ch == decimalSeparator) {
                    // String.replace swaps every occurrence at once, so later loop passes find
                    // nothing more to change.
                    string = string.replace(ch, '.');
                }
            }
            decimalSeparator = '.';
        }
        // Records '.' in the shared symbols so that parsing matches the rewritten string.
        decimalFormatSymbols.setDecimalSeparator(decimalSeparator);
        return string;
    }

    private static String replaceGroupingSeparator(String string, DecimalFormatSymbols decimalFormatSymbols) {
        char groupingSeparator = decimalFormatSymbols.getGroupingSeparator();
        if(groupingSeparator != ',') {
            for(Character ch : string.toCharArray()) {
                if(ch == groupingSeparator) {
                    string = string.replace(ch, ',');
                }
            }
            groupingSeparator = ',';
        }
        decimalFormatSymbols.setGroupingSeparator(groupingSeparator);
        return string;
    }

    public static BigDecimal stripZeros(BigDecimal value) {
        // Any zero returns BigDecimal.ZERO with scale 0; other values lose trailing zeros, so
        // 12.500 gives 12.5 and 1200 gives 1.2E+3.
        return value.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : value.stripTrailingZeros();
    }

    // The names the callers use for the helpers above.
    public static BigDecimal parseAmount(String decimalString) {
        return parseDecimal(decimalString);
    }

    public static BigDecimal parseAmount(String decimalString, boolean shouldRoundToCents) {
        return parseDecimalRounded(decimalString, shouldRoundToCents);
    }

    public static String formatCurrencyAmount(BigDecimal money) {
        return formatMoney(money);
    }

    public static String formatQuantity(BigDecimal quantity) {
        return formatWithGrouping(quantity);
    }

    public static BigDecimal round(BigDecimal bigDecimal, int scale) {
        return roundToScale(bigDecimal, scale);
    }

    public static BigDecimal stripTrailingZeros(BigDecimal value) {
        return stripZeros(value);
    }

    public static BigDecimal normalize(BigDecimal value) {
        return stripZeros(value);
    }
}
