/*
 * Stateless presenter for the currency picker that turns each call straight into commands on the
 * view.
 */
package com.evvivel.andromeda.ui.expense.currency;

public class CurrencyPresenterImpl implements CurrencyPresenter {

    private final transient CurrencyView view;

    /* package */ CurrencyPresenterImpl(CurrencyView view) {
        this.view = view;

        // Registers itself with the view during construction, so the view has its presenter as
        // soon as this object exists.
        this.view.onResult(this);
    }

    @Override
    public void start() {
    }

    private void updateSearchResults(String query) {
        // Any non-empty query, e.g. "e", shows search results; "" shows the default list. The
        // query must not be null.
        if (query.length() >= 1) {
            view.showSearchResults();
        } else {
            view.showDefaultList();
        }
        view.setSearchQuery(query);
    }

    @Override
    public void clearSelection() {
        // Null is passed to the view to mean that no currency is selected.
        view.showSelectedCurrency(null);
    }

    @Override
    public void selectCurrency(CurrencyItem currency) {
        view.showSelectedCurrency(currency);
    }

    @Override
    public void onQueryTextSubmit(String query) {
        view.hideKeyboard();
    }

    @Override
    public void filterCurrencies(String query) {
        updateSearchResults(query);
    }
}
