/*
 * Callback receiving a selected InvoiceLike line item.
 */
package com.evvivel.andromeda.ui.item.edit;

import com.evvivel.core_db.model.InvoiceLike;

public interface ItemEditListener {
    void onLineItemSelected(InvoiceLike lineItem);
}
