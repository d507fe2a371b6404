// Stand-in for MaterialSearchView (com.miguelcatalan:materialsearchview 1.4.0, JitPack only),
// which the Maven registry does not serve. Only the members the app calls, doing the library's
// work: a search bar (hidden until shown) with a text field whose changes and submits go to the
// OnQueryTextListener, an up button that closes it, a clear button and an optional voice button.
// The library's layout is built in code; its view ids (search_layout, searchTextView, ...) are the
// app's ids of the same names when the app's resources declare them, as with the merged library R.
package com.miguelcatalan.materialsearchview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

public class MaterialSearchView extends FrameLayout {

    public static final int REQUEST_VOICE = 9999;

    private MenuItem menuItem;
    /**
     * This stub saves no instance state. The library saves whether the search is open and its
     * query, and restores both after a configuration change.
     */
    private boolean isSearchOpen = false;
    private int animationDuration = 400;
    private boolean clearingFocus;

    private final View searchLayout;
    private final View tintView;
    private final LinearLayout searchTopBar;
    private final EditText searchSrcTextView;
    private final ImageButton backBtn;
    private final ImageButton voiceBtn;
    private final ImageButton emptyBtn;
    private final ListView suggestionsListView;

    private CharSequence oldQueryText;
    private CharSequence userQuery;

    private OnQueryTextListener onQueryChangeListener;
    private SearchViewListener searchViewListener;

    private boolean allowVoiceSearch;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes only reach FrameLayout here. The library also reads its styleable attributes
     * from them, such as the search background, text and hint colours, hint and button icons.
     */
    public MaterialSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int barHeight = dp(56);

        FrameLayout layout = new FrameLayout(context);
        layout.setId(resolveId("search_layout"));
        layout.setVisibility(GONE);
        searchLayout = layout;

        tintView = new View(context);
        tintView.setId(resolveId("transparent_view"));
        tintView.setBackgroundColor(0x50000000);
        layout.addView(tintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        layout.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        searchTopBar = new LinearLayout(context);
        searchTopBar.setId(resolveId("search_top_bar"));
        searchTopBar.setOrientation(LinearLayout.HORIZONTAL);
        searchTopBar.setGravity(Gravity.CENTER_VERTICAL);
        searchTopBar.setBackgroundColor(Color.WHITE);
        column.addView(searchTopBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        // The buttons use platform drawables here. The library draws its own back-arrow,
        // microphone and close icons.
        backBtn = imageButton(context, "action_up_btn", android.R.drawable.ic_media_previous, "Back");
        searchTopBar.addView(backBtn, new LinearLayout.LayoutParams(barHeight, barHeight));

        searchSrcTextView = new EditText(context);
        searchSrcTextView.setId(resolveId("searchTextView"));
        searchSrcTextView.setSingleLine(true);
        searchSrcTextView.setBackground(null);
        searchSrcTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        searchSrcTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchTopBar.addView(searchSrcTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        voiceBtn = imageButton(context, "action_voice_btn", android.R.drawable.ic_btn_speak_now, "Voice search");
        searchTopBar.addView(voiceBtn, new LinearLayout.LayoutParams(barHeight, barHeight));

        emptyBtn = imageButton(context, "action_empty_btn", android.R.drawable.ic_menu_close_clear_cancel, "Clear");
        emptyBtn.setVisibility(GONE);
        searchTopBar.addView(emptyBtn, new LinearLayout.LayoutParams(barHeight, barHeight));

        suggestionsListView = new ListView(context);
        suggestionsListView.setId(resolveId("suggestion_list"));
        suggestionsListView.setVisibility(GONE);
        suggestionsListView.setBackgroundColor(Color.WHITE);
        column.addView(suggestionsListView,
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        backBtn.setOnClickListener(v -> closeSearch());
        voiceBtn.setOnClickListener(v -> onVoiceClicked());
        emptyBtn.setOnClickListener(v -> searchSrcTextView.setText(null));
        tintView.setOnClickListener(v -> closeSearch());
        searchSrcTextView.setOnEditorActionListener((v, actionId, event) -> {
            onSubmitQuery();
            return true;
        });
        searchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No suggestion filtering happens here. The library also passes the new text to
                // its suggestion adapter's filter before handling the change.
                userQuery = s;
                MaterialSearchView.this.onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchSrcTextView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showKeyboard(searchSrcTextView);
            }
        });
        showVoice(true);
    }

    private int resolveId(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    private ImageButton imageButton(Context context, String idName, int icon, String description) {
        ImageButton button = new ImageButton(context);
        button.setId(resolveId(idName));
        button.setImageResource(icon);
        button.setBackground(null);
        button.setContentDescription(description);
        return button;
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private void onVoiceClicked() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_VOICE);
        }
    }

    private void onTextChanged(CharSequence newText) {
        CharSequence text = searchSrcTextView.getText();
        userQuery = text;
        boolean hasText = !TextUtils.isEmpty(text);
        if (hasText) {
            emptyBtn.setVisibility(VISIBLE);
            showVoice(false);
        } else {
            emptyBtn.setVisibility(GONE);
            showVoice(true);
        }
        // Noted before the listener runs: a listener that writes the text back does not hear it again.
        boolean changed = !TextUtils.equals(newText, oldQueryText);
        // The library stores the old text only after it calls the listener. So in the library, a
        // listener that rewrites the text is told of the rewrite again.
        oldQueryText = newText.toString();
        if (onQueryChangeListener != null && changed) {
            onQueryChangeListener.onQueryTextChange(newText.toString());
        }
    }

    private void onSubmitQuery() {
        CharSequence query = searchSrcTextView.getText();
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            if (onQueryChangeListener == null || !onQueryChangeListener.onQueryTextSubmit(query.toString())) {
                closeSearch();
                searchSrcTextView.setText(null);
            }
        }
    }

    private boolean isVoiceAvailable() {
        if (isInEditMode()) {
            return true;
        }
        PackageManager pm = getContext().getPackageManager();
        return !pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /** Sets the query text; with submit true it is submitted as if the user pressed search. */
    public void setQuery(CharSequence query, boolean submit) {
        searchSrcTextView.setText(query);
        if (query != null) {
            searchSrcTextView.setSelection(searchSrcTextView.length());
            userQuery = query;
        }
        if (submit && !TextUtils.isEmpty(query)) {
            onSubmitQuery();
        }
    }

    public void setHint(CharSequence hint) {
        searchSrcTextView.setHint(hint);
    }

    /** Allows the voice button (shown only if a speech recogniser is installed). */
    public void setVoiceSearch(boolean voiceSearch) {
        allowVoiceSearch = voiceSearch;
        showVoice(TextUtils.isEmpty(searchSrcTextView.getText()));
    }

    public void showVoice(boolean show) {
        if (show && isVoiceAvailable() && allowVoiceSearch) {
            voiceBtn.setVisibility(VISIBLE);
        } else {
            voiceBtn.setVisibility(GONE);
        }
    }

    /** Clicking the menu item opens the search. */
    public void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
        this.menuItem.setOnMenuItemClickListener(item -> {
            showSearch();
            return true;
        });
    }

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    public boolean isSearchOpen() {
        return isSearchOpen;
    }

    public void showSearch() {
        showSearch(true);
    }

    /** Empties and shows the search bar, focuses the field, and tells the SearchViewListener. */
    public void showSearch(boolean animate) {
        if (isSearchOpen()) {
            return;
        }
        searchSrcTextView.setText(null);
        searchSrcTextView.requestFocus();
        searchLayout.setVisibility(VISIBLE);
        // Here the whole layout fades in over animationDuration. On Android 5.0 and later the
        // library uses a circular reveal on the top bar instead, and fades only on older versions.
        if (animate && animationDuration > 0) {
            searchLayout.setAlpha(0f);
            searchLayout.animate().alpha(1f).setDuration(animationDuration).withEndAction(() -> {
                if (searchViewListener != null) {
                    searchViewListener.onSearchViewShown();
                }
            });
        } else {
            searchLayout.setAlpha(1f);
            if (searchViewListener != null) {
                searchViewListener.onSearchViewShown();
            }
        }
        isSearchOpen = true;
    }

    /** Empties and hides the search bar and tells the SearchViewListener. */
    public void closeSearch() {
        if (!isSearchOpen()) {
            return;
        }
        searchSrcTextView.setText(null);
        suggestionsListView.setVisibility(GONE);
        clearFocus();
        searchLayout.setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
        isSearchOpen = false;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryChangeListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    @Override
    public void clearFocus() {
        clearingFocus = true;
        hideKeyboard(this);
        super.clearFocus();
        searchSrcTextView.clearFocus();
        clearingFocus = false;
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        if (clearingFocus) {
            return false;
        }
        if (!isFocusable()) {
            return false;
        }
        return searchSrcTextView.requestFocus(direction, previouslyFocusedRect);
    }

    public interface OnQueryTextListener {
        /** Returns true if the listener handled the submit; false lets the view close the search. */
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }
}
