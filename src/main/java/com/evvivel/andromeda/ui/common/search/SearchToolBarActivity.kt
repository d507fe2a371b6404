/*
 * Adds a search view and toolbar menu items (search, avatar, notifications with an unread badge,
 * and four bulk actions) to a toolbar activity, and implements the SearchStateView setters that
 * toggle them. Most visibility setters store a flag as well as updating the item, so calls made
 * before onCreateOptionsMenu still apply when the menu is built. Events from the search view go to
 * a SearchInputView, by default a SearchPresenter wrapping this activity, which calls back into
 * the setters here.
 */
package com.evvivel.andromeda.ui.common.search

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.client.AvatarView
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.notifications.NotificationsActivity
import com.evvivel.andromeda.ui.settings.SettingsActivity
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.ViewClickBinder
import com.evvivel.andromeda.view.AndromedaSearchView
import com.evvivel.andromeda.view.LabelImageButton
import com.miguelcatalan.materialsearchview.MaterialSearchView
import me.leolin.shortcutbadger.ShortcutBadger

abstract class SearchToolBarActivity<ContentFragment : Fragment> : ToolbarActivity<ContentFragment>(), SearchStateView, MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {
    /**
     * Last values passed to showSuggestion, replayed by onCreateOptionsMenu once the avatar item
     * exists.
     */
    private var avatarPhoto: String? = null
    private var avatarInitials: String? = null

    /**
     * Pending visibility flags, applied to the menu items in onCreateOptionsMenu because setters
     * can run before those items exist.
     */
    private var notificationsVisible = true
    private var bulkArchiveVisible = false
    private var bulkDeleteVisible = false
    private var bulkMarkAsPaidVisible = false
    private var bulkMarkAsSentVisible = false
    private var avatarVisible = true
    private var searchEnabled = true
    /**
     * Last count given to setResultCount; onPrepareOptionsMenu re-applies it so the badge survives
     * menu rebuilds.
     */
    private var unreadCount = 0

    private var searchListener: SearchInputView? = null

    /**
     * These stay null until onCreateOptionsMenu runs, so setters using safe calls do nothing to
     * the menu before then.
     */
    private var bulkMarkAsSentItem: MenuItem? = null
    private var bulkMarkAsPaidItem: MenuItem? = null
    private var bulkArchiveItem: MenuItem? = null
    private var searchItem: MenuItem? = null
    private var bulkDeleteItem: MenuItem? = null
    private var notificationsItem: MenuItem? = null
    private var avatarItem: MenuItem? = null
    private var avatarView: AvatarView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the listener is non-null from the start of the
        // activity's setup.
        searchListener = SearchPresenter(this)
        super.onCreate(savedInstanceState)

        with(findViewById<AndromedaSearchView>(ViewIds.search_view)) {
            setAnimationDuration(100)
            setOnQueryTextListener(this@SearchToolBarActivity)
            setOnSearchViewListener(this@SearchToolBarActivity)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.search, menu)
        searchItem = menu.findItem(R.id.search)
        with(findViewById<AndromedaSearchView>(ViewIds.search_view)) {
            // The search view opens from this item; the !! throws if the inflated menu has no
            // search item.
            setMenuItem(searchItem!!)
            visibility = View.VISIBLE
        }
        with(searchItem!!) {
            isVisible = searchEnabled
        }

        avatarItem = menu.findItem(R.id.avatar)

        notificationsItem = menu.findItem(R.id.notifications)

        bulkDeleteItem = menu.findItem(R.id.bulk_delete)
        val iconColor = ContextCompat.getColor(this, R.color.elements_of_white_toolbar)
        // Tints the delete icon to the toolbar element colour; each !! here throws if the menu
        // lacks that item.
        bulkDeleteItem!!.icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
        bulkDeleteItem!!.isVisible = bulkDeleteVisible

        bulkMarkAsPaidItem = menu.findItem(R.id.bulk_mark_as_paid)
        bulkMarkAsPaidItem!!.isVisible = bulkMarkAsPaidVisible

        bulkMarkAsSentItem = menu.findItem(R.id.bulk_mark_as_sent)
        bulkMarkAsSentItem!!.isVisible = bulkMarkAsSentVisible

        bulkArchiveItem = menu.findItem(R.id.bulk_archive)
        bulkArchiveItem!!.isVisible = bulkArchiveVisible
        // A custom button replaces the plain icon so setResultCount can write a badge label on it.
        val notificationsBtn: LabelImageButton = createNotificationButton()
        notificationsItem!!.actionView = notificationsBtn


        // Replays the stored avatar now that avatarItem exists; before any showSuggestion call the
        // initials are empty and the photo null.
        showSuggestion(avatarInitials ?: "", avatarPhoto)

        // Style 0 takes the black search icon and style 1 the action icon; any other value keeps
        // the icon from the menu resource.
        when (this.toolbarStyle) {
            0 -> searchItem?.setIcon(R.drawable.ic_search_black_24dp)
            1 -> searchItem?.setIcon(R.drawable.ic_action_action_search)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.save)?.isEnabled = searchEnabled

        // Re-applies notification visibility and the badge each time the menu is prepared;
        // returning true keeps the menu shown.
        menu.findItem(R.id.notifications).isVisible = notificationsVisible

        setResultCount(unreadCount)
        return true
    }

    /**
     * Stores the flag for the next menu build and also toggles the voice button and the search
     * item.
     */
    override fun setListVisible(enabled: Boolean) {
        searchEnabled = enabled
        with(findViewById<AndromedaSearchView>(ViewIds.search_view)) {
            showVoice(enabled)
        }
        searchItem?.isVisible = enabled
    }

    /**
     * Enables or disables the bulk delete item and dims its icon to alpha 102 of 255, about 40
     * percent, when disabled.
     */
    override fun setSearchEnabled(enabled: Boolean) {
        with(bulkDeleteItem) {
            this?.isEnabled = enabled
            this?.icon?.alpha = when {
                enabled -> 255
                else -> 102
            }
        }
    }

    override fun setRefreshEnabled(enabled: Boolean) {
        bulkMarkAsSentVisible = enabled
        bulkMarkAsSentItem?.isVisible = enabled
    }

    /**
     * Only the enabled state changes and it is not stored, so it is not re-applied when
     * onCreateOptionsMenu runs again.
     */
    override fun setClearVisible(enabled: Boolean) {
        bulkMarkAsPaidItem?.isEnabled = enabled
    }

    /**
     * Shows or hides both the avatar view and its item, and keeps the flag so showSuggestion and
     * menu rebuilds honour it.
     */
    override fun setSortEnabled(enabled: Boolean) {
        avatarVisible = enabled
        with (avatarView) {
            this?.visibility = when {
                enabled -> View.VISIBLE
                else -> View.GONE
            }
        }
        avatarItem?.isVisible = enabled
    }

    override fun setFilterEnabled(enabled: Boolean) {
        notificationsVisible = enabled
        notificationsItem?.isVisible = enabled
    }

    override fun setVoiceEnabled(enabled: Boolean) {
        bulkArchiveVisible = enabled
        bulkArchiveItem?.isVisible = enabled
    }

    override fun setFiltersVisible(visible: Boolean) {
        bulkMarkAsSentItem?.isEnabled = visible
    }

    override fun setDividerVisible(visible: Boolean) {
        bulkDeleteVisible = visible
        bulkDeleteItem?.isVisible = visible
    }

    /**
     * The hint is left alone while the search view is open.
     */
    override fun setFabHint(s: String?, isFitViewEnabled: Boolean) {
        if (!findViewById<AndromedaSearchView>(ViewIds.search_view).isSearchOpen()) {
            super.setFabHint(s, isFitViewEnabled)
        }
    }

    override fun setErrorVisible(visible: Boolean) {
        bulkMarkAsPaidVisible = visible
        bulkMarkAsPaidItem?.isVisible = visible
    }

    override fun setEmptyViewVisible(enabled: Boolean) {
        bulkArchiveItem?.isEnabled = enabled
    }

    /**
     * Updates the launcher badge and the button label: 0 clears the label, 1 to 9 show the digit,
     * and 10 or more show "9+", so 12 becomes "9+".
     */
    override fun setResultCount(count: Int) {
        ShortcutBadger.applyCount(this, count)
        unreadCount = count
        if (notificationsItem != null) {
            // The cast holds because onCreateOptionsMenu installs a LabelImageButton as this
            // item's action view.
            val notificationsBtn = notificationsItem!!.actionView as LabelImageButton
            notificationsBtn.labelText = when {
                count == 0 -> null
                count > 9 -> "9+"
                else -> count.toString()
            }
        }
    }

    /**
     * Stores name and photo first so a later menu build can replay them; the view is updated only
     * once the avatar item exists and its action view is an AvatarView, and a click opens settings
     * with the name from this call.
     */
    override fun showSuggestion(name: String, imgUrl: String?) {
        avatarInitials = name
        avatarPhoto = imgUrl
        if (avatarItem != null) {
            avatarView = avatarItem!!.actionView as? AvatarView
            if (avatarView != null) {
                (avatarView)!!.avatarViewContext = this
                showAvatar(name, imgUrl)
                ViewClickBinder.bind(avatarView!!) { startSettings(name) }
                avatarView!!.visibility = when {
                    avatarVisible -> View.VISIBLE
                    else -> View.GONE
                }
                avatarItem?.isVisible = avatarVisible
            }
        }
    }

    /**
     * Hides the keyboard as the search view opens, then calls showSearch 300 ms later through a
     * Handler on this thread's looper.
     */
    override fun onSearchViewShown() {
        with(findViewById<AndromedaSearchView>(ViewIds.search_view)) {
            hideKeyboard(this@SearchToolBarActivity.findViewById(android.R.id.content))
        }

        Handler().postDelayed( {
            searchListener?.showSearch()
        }, 300)
    }

    override fun onQueryTextSubmit(string: String): Boolean {
        searchListener?.setSearchQuery(string)
        return true
    }

    /**
     * Each text change goes to onSearchSubmitted, which sends the trimmed text to setSearchText;
     * returning false leaves the change unconsumed.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        searchListener?.onSearchSubmitted(newText)
        return false
    }

    override fun onSearchViewClosed() {
        searchListener?.hideSearch()
    }

    override fun setSearchInputView(searchActionListener: SearchInputView) {
        this.searchListener = searchActionListener
    }

    override fun hideKeyboard() {
        with(findViewById<AndromedaSearchView>(ViewIds.search_view)) {
            hideKeyboard(contentLayout)
        }
    }

    /**
     * Back while the search view is open closes it and runs showSearch instead of leaving the
     * activity.
     */
    override fun onBackPressed() {
        when {
            findViewById<AndromedaSearchView>(ViewIds.search_view).isSearchOpen() -> {
                with(findViewById<AndromedaSearchView>(ViewIds.search_view)) {
                    closeSearch()
                }
                searchListener?.showSearch()
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * Converts 35 dp for the avatar and 15 dp for its text to pixels, then sets colours, initials
     * and photo; does nothing while avatarView is null.
     */
    private fun showAvatar(initials: String, imgUrl: String?) {
        val imgSize = UiUtils.dpToPx(35, this)
        val textSize = UiUtils.dpToPx(15, this)
        if (avatarView != null) {
            (avatarView)!!.setAvatarViewContainerSize(imgSize)
            (avatarView)!!.setTextSize(textSize.toFloat())
            (avatarView)!!.setColor(ContextCompat.getColor(this, R.color.fuchsia_blue))
            (avatarView)!!.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
            (avatarView)!!.setText(initials)
            (avatarView)!!.setPhoto(imgUrl)
        }
    }

    /**
     * Builds the bell button with an empty red badge, a toolbar-height width and a small right
     * margin; tapping it opens notifications.
     */
    private fun createNotificationButton(): LabelImageButton {
        val labelImageButton = LabelImageButton(this)
        val buttonIcon = ContextCompat.getDrawable(this, R.drawable.ic_notification)
        labelImageButton.setImageDrawable(buttonIcon)
        labelImageButton.labelBackgroundColor = Color.RED
        labelImageButton.background = null
        labelImageButton.labelText = null
        labelImageButton.labelRadius = resources.getDimension(R.dimen.margin_padding_size_small)
        labelImageButton.labelTextSize = resources.getDimensionPixelSize(R.dimen.text_size_micro)
        labelImageButton.labelTextColor = Color.WHITE
        val sizeInPx = resources.getDimension(R.dimen.toolbar_height)
        val params = Toolbar.LayoutParams(sizeInPx.toInt(), Toolbar.LayoutParams.WRAP_CONTENT)
        val rightMargin = resources.getDimension(R.dimen.margin_padding_size_small).toInt()
        params.gravity = Gravity.LEFT
        params.rightMargin = rightMargin
        labelImageButton.layoutParams = params
        labelImageButton.setOnClickListener {
            startNotifications()
        }
        return labelImageButton
    }

    private fun startSettings(initials: String) {
        val intent = SettingsActivity.createIntent(this, initials)
        startActivityForResult(intent, 1355)
    }

    private fun startNotifications() {
        val intent = NotificationsActivity.createIntent(this)
        startActivityForResult(intent, 9376)
    }

}
