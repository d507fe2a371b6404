/*
 * Contract for an item with an enabled flag that can be read and set, plus an Integer count.
 */
package com.evvivel.core_db.model;

public interface Selectable {
    boolean isEnabled();

    void setEnabled(boolean enabled);

    Integer getCount();
}
