/*
 * Extends ValueCallback over CurrencyFilterView and adds methods to show the currency list, mark
 * the selected currency and set a hint. All arguments are non-null.
 */
package com.evvivel.andromeda.ui.dashboard.details.outstanding.currencyfilter;

import androidx.annotation.NonNull;

import com.evvivel.andromeda.ui.common.ValueCallback;

import java.util.List;

public interface CurrencyFilterPresenter extends ValueCallback<CurrencyFilterView> {

    void showCurrencies(@NonNull List<String> currencies);

    void setSelectedCurrency(@NonNull String currency);

    void setCurrencyHint(@NonNull String hint);
}
