/*
 * Search view built on MaterialSearchView that takes over three behaviors. Any editor action in
 * the text field submits the query, and tapping the bound menu item opens the search. Closing can
 * be redirected to the listener instead of the library's own close. It keeps its own references to
 * the query and search-view listeners, captured in the overridden setters, because its handlers
 * call them directly.
 */
package com.evvivel.andromeda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.evvivel.andromeda.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class AndromedaSearchView extends MaterialSearchView {

    private final transient EditText searchEditText;
    private transient boolean closeOnMenuItemClick = true;
    private transient MaterialSearchView.OnQueryTextListener queryTextListener;
    private transient MaterialSearchView.SearchViewListener searchViewListener;
    private transient boolean customizeSearchViewClose = false;

    public AndromedaSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AndromedaSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The text field is looked up inside the library's inflated search layout, so both ids
        // must exist once the super constructor has run.
        this.searchEditText = (EditText) findViewById(R.id.search_layout).findViewById(R.id.searchTextView);
        this.searchEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * Every editor action, whatever its actionId or event, submits and is reported as consumed.
     */
    private boolean onEditorAction(TextView v, final int actionId, final KeyEvent event) {
        submitQuery();
        return true;
    }

    /**
     * Calls the search-view listener without a null check, so setOnSearchViewListener must have
     * been called before the menu item is tapped while closeOnMenuItemClick is true.
     */
    private boolean onMenuItemClick(MenuItem menuItem) {
        if (this.closeOnMenuItemClick) {
            this.searchViewListener.onSearchViewShown();
            this.showSearch();
        }
        return true;
    }

    private void submitQuery() {
        CharSequence query = this.searchEditText.getText();
        if (this.queryTextListener != null) {
            this.queryTextListener.onQueryTextSubmit(query.toString());
        }
    }

    public void setCloseOnMenuItemClick(boolean closeOnMenuItemClick) {
        this.closeOnMenuItemClick = closeOnMenuItemClick;
    }

    @Override
    public void closeSearch() {
        // In custom mode only the listener is told and the view itself stays open; the listener
        // must have been set.
        if (customizeSearchViewClose) {
            this.searchViewListener.onSearchViewClosed();
        } else {
            super.closeSearch();
        }
    }


    public void setCustomizeSearchViewClose(boolean customizeSearchViewClose) {
        this.customizeSearchViewClose = customizeSearchViewClose;
    }

    @Override
    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(menuItem -> onMenuItemClick(menuItem));
    }

    @Override
    public void setOnQueryTextListener(OnQueryTextListener listener) {
        super.setOnQueryTextListener(listener);
        this.queryTextListener = listener;
    }

    @Override
    public void setOnSearchViewListener(SearchViewListener listener) {
        super.setOnSearchViewListener(listener);
        this.searchViewListener = listener;
    }


}
