/*
 * Base activity that, in onCreate, themes itself from an intent extra, inflates a shared toolbar
 * layout, sets up the action bar and places a fragment supplied by the subclass into the content
 * frame, in that order. The style read from the extra also decides the navigation icon in
 * setMenuVisible, while applyToolbarStyle recolors the toolbar and status bar on request. The FAB,
 * hint, overlay and progress helpers toggle views from the same layout, all looked up through
 * findCachedView, which keeps each view by id for the life of the activity. The companion and
 * IntentFactory build intents carrying the style extra under several names.
 */
package com.evvivel.andromeda.ui.common

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.FloatingActionButtonWithHint
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

abstract class ToolbarActivity<ContentFragment : Fragment> : BaseActivity() {

    /**
     * These properties go through findCachedView on every access instead of holding the views
     * themselves.
     */
    val contentLayout: FrameLayout get() { return findCachedView(ViewIds.content) }
    val fab: FloatingActionButton get() { return findCachedView(ViewIds.floating_action_button) }
    /**
     * Set only from the intent extra in onCreate; applyToolbarStyle does not change it. 0 picks
     * the light theme, while 1 and any other value pick the default one.
     */
    var toolbarStyle = DEFAULT_STYLE
        private set
    val whiteOverlay: FrameLayout get() { return findCachedView(ViewIds.white_overlay) }

    /**
     * When true, setupToolbar skips the pre-Lollipop app bar height increase; subclasses set it
     * through setStatusBarAdjusted.
     */
    private var statusBarAdjusted = false
    /**
     * Last value given to setProgressVisible; starts false.
     */
    private var fabVisible = false
    /**
     * Created on the first findCachedView call.
     */
    private var viewCache: HashMap<Int, View>? = null

    abstract fun createContentFragment(savedInstanceState: Bundle?): ContentFragment?

    private fun loadContentFragment(savedInstanceState: Bundle?) {
        // commitNow attaches the fragment before onCreate returns; a null result leaves the
        // content frame untouched.
        createContentFragment(savedInstanceState)?.let { fragment ->
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.content, fragment)
                .commitNow()
        }
    }

    private fun setupToolbar() {
        // The toolbar has to be installed as the action bar before supportActionBar is read below;
        // otherwise that property is null and the !! throws.
        setSupportActionBar(findCachedView(ViewIds.toolbar))

        // Show back button for any activity in default back stack
        if (parentActivityIntent != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Before Lollipop the app bar is made 4dp taller
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !statusBarAdjusted) {
            // Adds 4 dp to the app bar height by changing its layout params in place;
            // requestLayout makes the new height take effect.
            var params = findCachedView<AppBarLayout>(ViewIds.app_bar_layout).layoutParams as CoordinatorLayout.LayoutParams
            params.height += UiUtils.dpToPx(4, this)
            findCachedView<AppBarLayout>(ViewIds.app_bar_layout).requestLayout()
        }
    }

    /**
     * Falls back to DEFAULT_STYLE (1) when the extra is absent; with a null intent the current
     * toolbarStyle is kept.
     */
    private fun applyThemeFromIntent(intent: Intent?) {
        if (intent != null) {
            toolbarStyle = intent.getIntExtra("EXTRA_ARG_TOOLBAR_STYLE", DEFAULT_STYLE)
        }
        when (toolbarStyle) {
            0 -> setTheme(R.style.FreshTheme_Light)
            1 -> setTheme(R.style.FreshTheme)
            else -> setTheme(R.style.FreshTheme)
        }
    }

    @SuppressLint("RestrictedApi")
    @Synchronized
    open fun setProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            // If the FAB was not already showing, it is made invisible before its container
            // appears, so show() starts from a hidden button.
            if (!fabVisible) {
                findCachedView<FloatingActionButton>(ViewIds.floating_action_button).visibility = View.INVISIBLE
            }

            findCachedView<FloatingActionButtonWithHint>(ViewIds.floating_action_button_container).visibility = View.VISIBLE
            findCachedView<FloatingActionButton>(ViewIds.floating_action_button).show()
        } else {
            findCachedView<FloatingActionButton>(ViewIds.floating_action_button).hide()
            findCachedView<FrameLayout>(ViewIds.white_overlay).visibility = View.GONE
            findCachedView<FloatingActionButtonWithHint>(ViewIds.floating_action_button_container).visibility = View.GONE
            findCachedView<RelativeLayout>(ViewIds.floating_action_button_container_estimates_variants).visibility = View.GONE
        }

        fabVisible = isVisible
    }

    /**
     * Toggles the home and up buttons. In light style (0) the navigation icon is set to the back
     * arrow whatever the value of visible.
     */
    fun setMenuVisible(visible: Boolean) {
        supportActionBar?.let { actionBar ->
            actionBar.setHomeButtonEnabled(visible)
            actionBar.setDisplayHomeAsUpEnabled(visible)
        }

        if (toolbarStyle == 0) {
            setNavigationIconRes(R.drawable.ic_arrow_back)
        }
    }

    /**
     * A null hint becomes empty text; visibility is set on its own, so text can be set while the
     * hint is hidden.
     */
    open fun setFabHint(hintString: String?, isVisible: Boolean) {
        findCachedView<CustomFontTextView>(ViewIds.floating_action_button_hint_textview).text = hintString ?: ""
        findCachedView<CustomFontTextView>(ViewIds.floating_action_button_hint_textview).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    protected fun setStatusBarAdjusted(adjusted: Boolean) {
        statusBarAdjusted = adjusted
    }

    fun setTitleResource(@StringRes titleRes: Int) {
        val title = getString(titleRes)
        setToolbarTitle(title)
    }

    /**
     * Order matters: the theme must be set before setContentView so inflated views use it, and the
     * layout must exist before setupToolbar and before the fragment is placed into R.id.content.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeFromIntent(intent)
        setContentView(R.layout.activity_toolbar_base)
        setupToolbar()
        loadContentFragment(savedInstanceState)
    }

    /**
     * The home/up button acts as back and consumes the event.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    fun setToolbarTitle(title: String) {
        findCachedView<Toolbar>(ViewIds.toolbar).title = title
    }

    /**
     * Overload that goes through setTitleResource.
     */
    fun setToolbarTitle(@StringRes titleRes: Int) = setTitleResource(titleRes)

    fun setNavigationIconRes(@DrawableRes iconRes: Int) {
        // An icon id of 0 installs a transparent drawable in place of a resource icon.
        if (iconRes == 0) {
            val navigationIcon = ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent))
            findCachedView<Toolbar>(ViewIds.toolbar).navigationIcon = navigationIcon
        } else {
            findCachedView<Toolbar>(ViewIds.toolbar).setNavigationIcon(iconRes)
        }
    }

    /**
     * Style 0 gives a white toolbar, a dove-gray title and a white status bar; 1 and any other
     * value give primary-colored bars with a white title. Unlike applyThemeFromIntent, it leaves
     * toolbarStyle unchanged.
     */
    fun applyToolbarStyle(style: Int) {
        var titleColor: Int
        var backgroundColor: Int
        var statusBarColorRes: Int
        var applyDarkStatusBarIcons = true
        when (style) {

            1 -> {
                setTheme(R.style.FreshTheme)
                statusBarColorRes = R.color.colorPrimary
                backgroundColor = ContextCompat.getColor(this, R.color.colorPrimary)
                titleColor = ContextCompat.getColor(this, android.R.color.white)
                applyDarkStatusBarIcons = false
            }
            0 -> {
                setTheme(R.style.FreshTheme_Light)
                statusBarColorRes = android.R.color.white
                backgroundColor = ContextCompat.getColor(this, android.R.color.white)
                titleColor = ContextCompat.getColor(this, R.color.gray_dove)
            }

            else -> {
                setTheme(R.style.FreshTheme)
                statusBarColorRes = R.color.colorPrimary
                backgroundColor = ContextCompat.getColor(this, R.color.colorPrimary)
                titleColor = ContextCompat.getColor(this, android.R.color.white)
                applyDarkStatusBarIcons = false
            }
        }

        findCachedView<Toolbar>(ViewIds.toolbar).setBackgroundColor(backgroundColor)
        findCachedView<Toolbar>(ViewIds.toolbar).setTitleTextColor(titleColor)
        applyStatusBarColor(statusBarColorRes)

        // Dark status-bar icons need API 23 (M), and only style 0 asks for them. Assigning
        // systemUiVisibility replaces any other UI flags set on the decor view.
        if (applyDarkStatusBarIcons && if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) true else false) {
            // we want dark icons
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    companion object {
        /**
         * Style used when the intent carries no extra; it maps to the default FreshTheme.
         */
        private val DEFAULT_STYLE = 1

        @JvmStatic
        fun createIntent(style: Int): Intent {
            return Intent().apply {
                putExtra("EXTRA_ARG_TOOLBAR_STYLE", style)
            }
        }

        /**
         * create, newIntent and createToolbarIntent all return createIntent(style) unchanged.
         */
        @JvmStatic
        fun create(style: Int): Intent = createIntent(style)

        @JvmStatic
        fun newIntent(style: Int): Intent = createIntent(style)

        @JvmStatic
        fun createToolbarIntent(style: Int): Intent = createIntent(style)

        @JvmField
        val intentFactory = IntentFactory
    }

    /**
     * The same toolbar intent under the names its callers use.
     */
    object IntentFactory {
        fun create(style: Int): Intent = createIntent(style)
        /**
         * Qualified with ToolbarActivity because an unqualified createIntent here would resolve to
         * this object's own member and call itself endlessly.
         */
        fun createIntent(style: Int): Intent = ToolbarActivity.createIntent(style)
        fun intent(style: Int): Intent = createIntent(style)
        fun obtainIntent(style: Int): Intent = createIntent(style)
        /**
         * Lets callers write IntentFactory(style).
         */
        operator fun invoke(style: Int): Intent = createIntent(style)
    }

    /**
     * Showing happens at once, but hiding is posted 100 ms later on the calling thread's looper,
     * so a hide posted just before a show still runs after it.
     */
    open fun setHintVisible(isVisible: Boolean) {
        if (isVisible) {
            findCachedView<FrameLayout>(ViewIds.bottom_navigation).visibility = View.VISIBLE
        } else {
            Handler().postDelayed({ findCachedView<FrameLayout>(ViewIds.bottom_navigation).visibility = View.GONE }, 100)
        }
    }

    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findCachedView(viewId: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        val cachedView = viewCache!![viewId]
        // A null lookup is stored but reads back as null, so an id missing from the layout is
        // looked up again on every call. The casts are unchecked: asking for the wrong type fails
        // where the caller uses the result, not here.
        if (cachedView == null) {
            val view = findViewById<View>(viewId)
            viewCache!![viewId] = view
            return view as T
        }

        // Entries are never cleared, so once cached, the same view is returned for every later
        // call with that id.
        return cachedView as T
    }

}
