/*
 * Builds and reads sort-type strings made of a base name plus an "_asc" or "_desc" suffix, and
 * lists the localized sort options for expenses, invoices and estimates.
 */
package com.evvivel.andromeda.util

import android.content.Context
import com.evvivel.andromeda.R

object SortUtils {
    @JvmStatic
    fun buildSortType(ascending: Boolean, sortType: String): String {
        // Strips one existing suffix, checking "_asc" first, so any input becomes a bare base
        // name.
        val baseSortType = sortType
            .removeSuffix("_asc")
            .removeSuffix("_desc")

        // A true flag appends "_desc" and a false flag appends "_asc": buildSortType(true,
        // "amount_asc") gives "amount_desc", and buildSortType(false, "amount") gives
        // "amount_asc".
        return baseSortType + if (ascending) "_desc" else "_asc"
    }

    @JvmStatic
    fun isDescending(sortType: String): Boolean {
        // Only the suffix decides, so a bare base name counts as not descending.
        return sortType.endsWith("_desc")
    }

    @JvmStatic
    fun getExpenseSortOptions(context: Context): ArrayList<String> {
        // Five entries. Amount and last updated reuse the same strings as the invoice and estimate
        // lists, but sit at different indexes.
        return arrayListOf(
            context.getString(R.string.sort_by_vendor),
            context.getString(R.string.sort_by_category),
            context.getString(R.string.sort_by_amount),
            context.getString(R.string.sort_by_expense_date),
            context.getString(R.string.sort_by_last_updated)
        )
    }

    @JvmStatic
    fun getInvoiceSortOptions(context: Context): ArrayList<String> {
        // Differs from the estimate list only in its number and date entries.
        return arrayListOf(
            context.getString(R.string.sort_by_client),
            context.getString(R.string.sort_by_invoice_number),
            context.getString(R.string.sort_by_status),
            context.getString(R.string.sort_by_amount),
            context.getString(R.string.invoice_date_of_issue),
            context.getString(R.string.sort_by_last_updated)
        )
    }

    @JvmStatic
    fun getEstimateSortOptions(context: Context): ArrayList<String> {
        return arrayListOf(
            context.getString(R.string.sort_by_client),
            context.getString(R.string.sort_by_estimate_number),
            context.getString(R.string.sort_by_status),
            context.getString(R.string.sort_by_amount),
            context.getString(R.string.sort_by_estimate_date),
            context.getString(R.string.sort_by_last_updated)
        )
    }
}
