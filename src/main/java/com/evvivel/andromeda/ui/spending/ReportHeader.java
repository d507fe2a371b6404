/*
 * A pair of getters with no setters, so the header text comes entirely from the implementation.
 */
package com.evvivel.andromeda.ui.spending;

/**
 * Gives the spending report its default currency code (title) and the current year label
 * (subtitle).
 */
public interface ReportHeader {
    String getTitle();

    String getSubtitle();
}
