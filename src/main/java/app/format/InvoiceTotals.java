/*
 * Totals an invoice or estimate from its LineModel lines, and formats large amounts with localized
 * suffixes. calculateTotals sums the raw line amounts and the per-line tax values at DECIMAL64
 * precision. It rounds only the final subtotal, discount and tax through
 * CurrencyUtils.getScaledValue, so each figure is rounded once rather than once per line. totalOf
 * and calculateTotal then combine figures that are already rounded. The abbreviation methods take
 * their suffixes from an Abbreviations instance and their digits from a NumberFormat the caller
 * supplies.
 */
package app.format;

import com.evvivel.core_db.model.LineModel;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

/**
 * Totals of an invoice or estimate from its lines: subtotal, the discount (a percentage of the
 * subtotal), the line taxes on the discounted amounts, and the total, each rounded to the
 * currency's decimals.
 */
public final class InvoiceTotals {

    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private InvoiceTotals() {
    }

    /**
     * Mutable result holder. Its fields start at zero, so a null or empty line list still yields
     * zero totals. The getters expose discount as getDiscountAmount and adjustments as
     * getTotalTax.
     */
    public static final class Totals {
        public BigDecimal subtotal = BigDecimal.ZERO;
        public BigDecimal discount = BigDecimal.ZERO;
        public BigDecimal adjustments = BigDecimal.ZERO;
        public boolean noCoinsInAmount;

        public BigDecimal getDiscountAmount() {
            return discount;
        }

        public BigDecimal getTotalTax() {
            return adjustments;
        }

        public boolean isNoCoinsInAmount() {
            return noCoinsInAmount;
        }
    }

    public static Totals calculateTotals(List<LineModel> lines, BigDecimal discountPercent, String currencyCode) {
        Totals totals = new Totals();
        BigDecimal percent = discountPercent == null ? BigDecimal.ZERO : discountPercent;
        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        if (lines != null) {
            for (LineModel line : lines) {
                subtotal = subtotal.add(line.getAmount(), MathContext.DECIMAL64);
                // For each line, computeSecondTax and computeTotal are both added into one tax
                // sum, with the same discount percent; LineModel defines what each of them
                // returns.
                tax = tax.add(line.computeSecondTax(percent), MathContext.DECIMAL64)
                        .add(line.computeTotal(percent), MathContext.DECIMAL64);
            }
        }
        boolean zeroDecimal = CurrencyUtils.isZeroDecimalCurrency(currencyCode);
        totals.noCoinsInAmount = zeroDecimal;
        totals.subtotal = CurrencyUtils.getScaledValue(subtotal, zeroDecimal, 2);
        // The discount is taken from the unrounded subtotal. For example, lines summing to 199.995
        // with 10 percent give a subtotal of 200.00 and a discount of 20.00, because 19.9995
        // rounds half up.
        totals.discount = CurrencyUtils.getScaledValue(
                subtotal.multiply(percent, MathContext.DECIMAL64).divide(HUNDRED, MathContext.DECIMAL64), zeroDecimal, 2);
        totals.adjustments = CurrencyUtils.getScaledValue(tax, zeroDecimal, 2);
        return totals;
    }

    public static Totals calculateAmounts(List<LineModel> lines, BigDecimal discountPercent, String currencyCode) {
        return calculateTotals(lines, discountPercent, currencyCode);
    }

    /** Subtotal less discount plus taxes. */
    public static BigDecimal totalOf(Totals totals) {
        // Does no rounding of its own; the inputs from calculateTotals already share one scale, so
        // the result keeps that scale.
        return totals.subtotal.subtract(totals.discount).add(totals.adjustments);
    }

    /** 1500 gives "1.5K" with "#.#"; values under a thousand are printed as they are. */
    public static String formatAbbreviated(double value, NumberFormat format, Abbreviations abbreviations) {
        double abs = Math.abs(value);
        // The thresholds compare the absolute value, so -2500 takes the thousands branch and
        // prints -2.5 with "#.#", followed by the thousands suffix.
        if (abs >= 1e12) {
            return format.format(value / 1e12) + abbreviations.getTrillionsSuffix();
        } else if (abs >= 1e9) {
            return format.format(value / 1e9) + abbreviations.getBillionsSuffix();
        } else if (abs >= 1e6) {
            return format.format(value / 1e6) + abbreviations.getMillionsSuffix();
        } else if (abs >= 1e3) {
            return format.format(value / 1e3) + abbreviations.getThousandsSuffix();
        }
        // The rounding mode is set on the caller's format only for values under a thousand, and it
        // stays set on that object afterwards.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String formatAbbreviatedCurrency(double value, NumberFormat format, String currencySymbol,
                                                   Abbreviations abbreviations) {
        String sign = value < 0 ? "-" : "";
        String symbol = currencySymbol == null ? "" : currencySymbol;
        // The absolute value is passed on so the sign comes before the symbol: -2500 with "$"
        // gives "-$2.5" followed by the thousands suffix.
        return sign + symbol + formatAbbreviated(Math.abs(value), format, abbreviations);
    }

    /** Subtotal less discount plus tax, rounded to the currency's decimals. */
    public static BigDecimal calculateTotal(BigDecimal tax, BigDecimal subtotal, BigDecimal discount, boolean noCoinsInAmount) {
        return CurrencyUtils.getScaledValue(subtotal.subtract(discount).add(tax), noCoinsInAmount, 2);
    }

    public static String getFormattedAmount(double value, NumberFormat format, String currencySymbol,
                                            Abbreviations abbreviations) {
        return formatAbbreviatedCurrency(value, format, currencySymbol, abbreviations);
    }
}
