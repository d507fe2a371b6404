/*
 * Contract for the item editor's logic. Setters feed form values such as name, price, quantity,
 * currency and tax state, while click and lifecycle callbacks drive cancel, save and delete.
 */
package com.evvivel.andromeda.ui.item.edit;

import com.evvivel.andromeda.ui.common.BaseView;
import com.evvivel.core_db.model.InvoiceLike;
import com.evvivel.core_db.model.TaxModel;

import java.util.ArrayList;

public interface ItemEditPresenter extends BaseView<ItemEditView> {
    void onCancelClicked();

    void setNameInput(String name);

    void setPosition(Integer position);

    void setDescription(String description);

    /**
     * Price arrives as a String while quantity is a boxed Integer, so callers may pass null for
     * quantity.
     */
    void setPrice(String price);

    void setQuantity(Integer quantity);

    void setCurrency(String currency);

    void setTaxEnabled(boolean enabled);

    void onLineItemChanged(InvoiceLike existingLineItem);

    void onResume2();

    void onTaxChanged(TaxModel tax);

    void setTaxes(ArrayList<TaxModel> taxes);

    void setVisible(boolean visible);

    void setLoading(boolean loading);

    void setTitle(String title);

    void onSaveClicked();

    void onDeleteClicked();

    void showMessage(int messageRes);
}
