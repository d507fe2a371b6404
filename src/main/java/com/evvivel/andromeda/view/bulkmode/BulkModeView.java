/*
 * Contract for list rows that draw their own transition into bulk mode.
 */
package com.evvivel.andromeda.view.bulkmode;

/**
 * A list row that slides into bulk mode; the fraction runs from 0 (normal) to 1 (bulk mode).
 */
public interface BulkModeView {
    void setBulkModeFraction(float fraction);
}
