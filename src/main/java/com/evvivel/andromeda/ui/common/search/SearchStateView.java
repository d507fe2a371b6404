package com.evvivel.andromeda.ui.common.search;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Search bar state: inputs, progress, and which list, empty or error view shows.
 */
public interface SearchStateView {
    void setSearchEnabled(boolean enable);

    void setFilterEnabled(boolean enable);

    /**
     * Null is accepted, as the annotation marks.
     */
    void setSearchText(@Nullable String text);

    /**
     * Control whether a progress symbol is visible or not, allowing a calling presenter to
     * provide information to the user that some work is in process.
     *
     * @param visible show or hide the symbol
     */
    void setProgressVisible(boolean visible);

    void setClearVisible(boolean visible);

    void showSuggestion(@NonNull String title,
                        String description);

    void setVoiceEnabled(boolean enable);

    void setSortEnabled(boolean enabled);

    void setRefreshEnabled(boolean enabled);

    void setSearchInputView(SearchInputView searchInputView);

    void setFiltersVisible(boolean visible);

    void hideKeyboard();

    /**
     * Empty, list and error visibility are set separately, so callers keep them consistent.
     */
    void setEmptyViewVisible(boolean isEmpty);

    void setListVisible(boolean isListVisible);

    void setErrorVisible(boolean isError);

    void setResultCount(int count);

    void setHintVisible(boolean visible);

    void setDividerVisible(boolean visible);
}
