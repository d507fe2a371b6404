/*
 * Reads each suffix from the given Resources on every call and caches nothing.
 * InvoiceTotals.formatAbbreviated appends the result after dividing the value by the matching
 * power of ten.
 */
package app.format;

import android.content.res.Resources;

import app.resources.ids.StringResources;

/**
 * The localized suffixes for abbreviated amounts (K, M, B, T).
 */
public final class Abbreviations {

    private final Resources resources;

    public Abbreviations(Resources resources) {
        this.resources = resources;
    }

    public String getThousandsSuffix() {
        return resources.getString(StringResources.unit_thousand);
    }

    public String getMillionsSuffix() {
        return resources.getString(StringResources.unit_million);
    }

    public String getBillionsSuffix() {
        return resources.getString(StringResources.unit_billion);
    }

    public String getTrillionsSuffix() {
        return resources.getString(StringResources.unit_trillion);
    }
}
