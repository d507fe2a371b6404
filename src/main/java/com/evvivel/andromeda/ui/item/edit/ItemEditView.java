/*
 * Contract for what the item editor displays: tax selection, validation and save state, errors,
 * title, price, currency and loading, plus closing the screen.
 */
package com.evvivel.andromeda.ui.item.edit;

import android.content.Intent;

import com.evvivel.andromeda.ui.common.Presenter;
import com.evvivel.core_db.model.TaxModel;

public interface ItemEditView extends Presenter {
    void onTaxSelected(TaxModel tax, boolean taxUsed);

    void onNewTaxAdded(Intent intent);

    void showName(String error);

    void showDescriptionError(String error);

    void showSaveState(boolean enabled, String text);

    /**
     * Takes a visibility flag, whereas the save and validation states take an enabled flag; each
     * comes with label text.
     */
    void showDefaultState(boolean visible, String text);

    void showValidationState(boolean enabled, String text);

    void setSelectedTax(TaxModel tax);

    void finishView();

    void showTitle(String title);

    /**
     * Has the same signature as onNewTaxAdded; the two are separate entry points.
     */
    void onTaxEdited(Intent intent);

    void showPrice(String price);

    void showCurrency(String currency);

    void showLoading();

    void onSaveClicked();
}
