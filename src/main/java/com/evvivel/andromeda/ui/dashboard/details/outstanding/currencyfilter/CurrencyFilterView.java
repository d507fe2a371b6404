package com.evvivel.andromeda.ui.dashboard.details.outstanding.currencyfilter;

import androidx.annotation.NonNull;

import com.evvivel.andromeda.ui.common.Presenter;

/**
 * View interface for the currency filter.
 */
public interface CurrencyFilterView extends Presenter {

    /**
     * Selects a currency.
     *
     * @param details the selected currency
     */
    void selectCurrency(@NonNull String details);

    /**
     * Closes the currency filter.
     */
    void dismiss();
}
