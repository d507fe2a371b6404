/*
 * Maps a status string to one of four color resources in two palettes, a light one and a stronger
 * one, grouping the same statuses identically in both.
 */
package com.evvivel.andromeda.util;

import androidx.annotation.ColorRes;

import com.evvivel.andromeda.R;

public class InvoiceStatusColors {

    /**
     * Null, draft and any unrecognised status all fall back to gray_pale; matching is
     * case-sensitive because it is a String switch.
     */
    @ColorRes
    public static int getLightStatusColor(String status) {
        if (status == null) {
            return R.color.gray_pale;
        }

        switch (status) {
            case "viewed":
            case "sent":
            case "partial":
            case "pending":
                return R.color.light_tan;

            case "paid":
            case "accepted":
                return R.color.light_sage;

            case "draft":
                return R.color.gray_pale;

            case "declined":
            case "overdue":
                return R.color.light_pink;

            default:
                return R.color.gray_pale;
        }
    }

    /**
     * Same grouping as getLightStatusColor; null, draft and unknown values yield gray_gull.
     */
    @ColorRes
    public static int getStatusColor(String status) {
        if (status == null) {
            return R.color.gray_gull;
        }

        switch (status) {
            case "viewed":
            case "sent":
            case "partial":
            case "pending":
                return R.color.ronchi;

            case "paid":
            case "accepted":
                return R.color.apple_green;

            case "declined":
            case "overdue":
                return R.color.watermelon;

            case "draft":
            default:
                return R.color.gray_gull;
        }
    }
}
