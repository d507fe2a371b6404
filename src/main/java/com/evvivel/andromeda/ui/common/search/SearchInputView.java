/*
 * Search input contract for a presenter: it shows or hides search, receives submitted queries and
 * sets the query text.
 */
package com.evvivel.andromeda.ui.common.search;

import com.evvivel.andromeda.ui.common.Presenter;

public interface SearchInputView extends Presenter {
    void showSearch();

    void hideSearch();

    void onSearchSubmitted(String query);

    void setSearchQuery(String query);
}
