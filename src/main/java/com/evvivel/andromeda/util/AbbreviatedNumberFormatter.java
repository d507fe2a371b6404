/*
 * Picks a magnitude band for a number and formats currency amounts with an optional thousands,
 * millions, billions or trillions suffix. getScale maps the absolute value to a ScaleInfo holding
 * a divisor, a step and a suffix. formatAbbreviated divides by that step only at or above one
 * million. roundUpToStep rounds a magnitude up to a multiple of a band's divisor.
 */
package com.evvivel.andromeda.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.format.Abbreviations;
import app.format.CurrencyUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class AbbreviatedNumberFormatter {
    /**
     * Parses the float's decimal string and keeps three significant digits, so 1000000f becomes
     * 1.00E+6; formatAbbreviated compares against and divides by values produced here.
     */
    private static BigDecimal roundToSignificant(float value) {
        return new BigDecimal(String.valueOf(value), new MathContext(3, RoundingMode.HALF_EVEN));
    }

    /**
     * Bands are tested on the float absolute value in ascending order, so the first bound that is
     * not reached wins; e.g. 2,500,000 lands in the under-a-billion band with divisor and step
     * 1,000,000 and the millions suffix. Below 1000 the step is 1 and no suffix is set.
     */
    public static ScaleInfo getScale(double value, Abbreviations abbreviations) {
        float doubleValue = (float) Math.abs(value);
        if (doubleValue < 1) {
            return new ScaleInfo(1, 1, null);
        } else if (doubleValue < 10) {
            return new ScaleInfo(5, 1, null);
        } else if (doubleValue < 100) {
            return new ScaleInfo(10, 1, null);
        } else if (doubleValue < 1000) {
            return new ScaleInfo(100, 1, null);
        } else if (doubleValue < 10000) {
            return new ScaleInfo(1000, 1000, abbreviations.getThousandsSuffix());
        } else if (doubleValue < 100000) {
            return new ScaleInfo(10000, 1000, abbreviations.getThousandsSuffix());
        } else if (doubleValue < 1000000) {
            return new ScaleInfo(100000, 1000, abbreviations.getThousandsSuffix());
        } else if (doubleValue < 1000000f * 1000f) {
            return new ScaleInfo(1000000, 1000000, abbreviations.getMillionsSuffix());
        } else if (doubleValue < 1000000f * 1000f * 1000f) {
            return new ScaleInfo(1000000000, 1000000000, abbreviations.getBillionsSuffix());
        } else {
            return new ScaleInfo(1000000f * 1000f * 1000f, 1000000f * 1000f * 1000f,
                    abbreviations.getTrillionsSuffix());
        }
    }

    // Limit to using abbreviations over some value
    private static final float ABBREVIATION_LIMIT = 1000000;

    public static String formatAbbreviated(@NonNull BigDecimal num, @NonNull String currencyCode, boolean showAbbreviations,
                                           Abbreviations abbreviations) {
        boolean negative = num.signum() == -1;
        ScaleInfo scaleInfo = getScale(num.doubleValue(), abbreviations);

        BigDecimal absNum = num.abs();
        // Only amounts of at least one million are abbreviated, although getScale also returns a
        // thousands suffix; e.g. -2,500,000 gives 2500000 / 1.00E+6 = 2.500 at scale 3, then the
        // millions suffix, with the sign prefixed separately.
        boolean abbreviating = showAbbreviations && absNum.compareTo(roundToSignificant(ABBREVIATION_LIMIT)) > -1;
        BigDecimal scaledNumber = abbreviating ? absNum.divide(roundToSignificant(scaleInfo.getStep()), 3, RoundingMode.HALF_EVEN) : absNum;
        String suffix = abbreviating ? scaleInfo.getSuffix() : "";

        return String.format("%s%s%s", negative ? "-" : "", CurrencyUtils.formatRounded(scaledNumber, currencyCode), suffix);
    }

    public static float roundUpToStep(float value, @NonNull ScaleInfo scaleInfo) {
        float absValue = Math.abs(value);
        // The sign is dropped before rounding, so -4321 with divisor 1000 gives ceil(4.321) * 1000
        // = 5000.
        return (float) (scaleInfo.getDivisor() * Math.ceil(absValue / scaleInfo.getDivisor()));
    }

    public static class ScaleInfo {
        private final float divisor;
        private final float step;
        private transient String suffix = "";

        /**
         * A null suffix leaves the default empty string, so getSuffix never returns null.
         */
        ScaleInfo(float divisor, float step, @Nullable String suffix) {
            this.divisor = divisor;
            this.step = step;
            if (suffix != null) {
                this.suffix = suffix;
            }
        }

        public float getDivisor() {
            return this.divisor;
        }

        public float getStep() {
            return this.step;
        }

        public String getSuffix() {
            return this.suffix;
        }
    }
}
