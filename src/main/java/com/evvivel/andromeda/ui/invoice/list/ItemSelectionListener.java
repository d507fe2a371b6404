/*
 * Callback receiving an item and whether it is now checked.
 */
package com.evvivel.andromeda.ui.invoice.list;

public interface ItemSelectionListener<Entity> {
    void onItemCheckedChanged(Entity item, boolean isChecked);
}
