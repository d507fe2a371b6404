/*
 * Commands the currency presenter issues to its screen, which receives the presenter through
 * onResult.
 */
package com.evvivel.andromeda.ui.expense.currency;

import com.evvivel.andromeda.ui.common.ValueCallback;

public interface CurrencyView extends ValueCallback<CurrencyPresenter> {

    void showSearchResults();

    void setSearchQuery(String query);

    void showSelectedCurrency(CurrencyItem data);

    void hideKeyboard();

    void showDefaultList();

}
