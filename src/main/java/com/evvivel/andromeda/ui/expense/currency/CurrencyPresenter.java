/*
 * Actions the currency picker view sends to its presenter: selection, query submission and
 * filtering.
 */
package com.evvivel.andromeda.ui.expense.currency;

import com.evvivel.andromeda.ui.common.Presenter;

public interface CurrencyPresenter extends Presenter {

    void clearSelection();

    void selectCurrency(CurrencyItem currency);

    void onQueryTextSubmit(String query);

    void filterCurrencies(String query);
}
