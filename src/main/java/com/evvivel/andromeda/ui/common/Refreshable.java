/*
 * One-method contract; BaseActivity implements it by logging out.
 */
package com.evvivel.andromeda.ui.common;

/**
 * A screen that can be refreshed.
 */
public interface Refreshable {
    void refresh();
}
