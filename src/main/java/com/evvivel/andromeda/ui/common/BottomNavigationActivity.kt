/*
 * Drives a bottom navigation bar whose tabs are numbered in two ways: the bar's own indexes, which
 * shrink when permissions hide tabs, and fixed canonical positions 0 to 6 worked out from tab
 * titles. A tab tap reaches onTabSelected. That either opens the "more" popup, or records the
 * canonical position and schedules a delayed notice to every registered listener, followed by a
 * FAB rotation. The popup's entries schedule the same notice directly, and closing the popup
 * restores the bar highlight from selectedPosition. buildMoreMenu runs on every resume, so the
 * popup and its mileage entry follow the current feature flag.
 */
package com.evvivel.andromeda.ui.common

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.fragment.app.Fragment
import app.data.ViewIds
import app.di.DependencyProvider
import app.abilities.PermissionChecker
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.search.SearchToolBarActivity

abstract class BottomNavigationActivity : SearchToolBarActivity<Fragment>(),
    AHBottomNavigation.OnTabSelectedListener, FlagCallback {

    /**
     * Read by buildMoreMenu and countVisibleTabsBefore; being lateinit, it must be assigned before
     * either runs or the access throws.
     */
    lateinit var featureFlagManager: PermissionChecker
    /**
     * Listeners are notified in the order they were added; none are ever removed, and adding the
     * same one twice notifies it twice.
     */
    private val listeners = arrayListOf<OnBottomTabSelectedListener>()

    /**
     * Canonical position of the last tab chosen through onTabSelected, or -1 before any choice and
     * after resetSelection; popup entries do not change it.
     */
    var selectedPosition = -1
        protected set

    private var popupHelper: MenuPopupHelper? = null

    /**
     * Always 4, because positionForTitle maps the "more" title to 4.
     */
    val morePosition: Int get() = positionForTitle(getString(R.string.more))

    @SuppressLint("RestrictedApi")
    private fun buildMoreMenu() {

        // Rebuilt on each resume, replacing the previous popup helper and its listeners.
        MenuBuilder(this).apply {
            MenuInflater(this@BottomNavigationActivity).inflate(R.menu.navigationbar_choose_from_more, this)
            popupHelper = MenuPopupHelper(this@BottomNavigationActivity, this,
                findCachedView(ViewIds.moreButtonAnchor), false, 0, R.style.FreshTheme_PopupMenu).apply {
                setForceShowIcon(true)
                // After 250 ms the bar is set back to the tab for selectedPosition; -1 maps to bar
                // index 0 because countVisibleTabsBefore counts nothing for it.
                setOnDismissListener {
                    whiteOverlay.visibility = View.GONE
                    Handler().postDelayed({ selectNavigationItem(selectedPosition) }, 250)
                }
            }

            setMileageVisible(this, featureFlagManager.isAndromedaAllowed())

            // Each entry schedules the notice with a fixed canonical position (clients 5,
            // estimates 4, mileage 6) and with rotation enabled; any other id returns false and is
            // left unhandled.
            setCallback(object : MenuBuilder.Callback {
                override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
                    var isSelected = true
                    when (item.itemId) {
                        R.id.navigationbar_clients -> scheduleTabNotification(5, false)
                        R.id.navigationbar_estimates -> scheduleTabNotification(4, false)
                        R.id.navigationbar_mileage_tracking -> scheduleTabNotification(6, false)
                        else -> isSelected = false
                    }
                    return isSelected
                }

                override fun onMenuModeChange(menu: MenuBuilder) {
                }
            })
        }
    }

    /**
     * Title of the bar's first item, or an empty string when the bar has no items;
     * titleForPosition uses it as its fallback.
     */
    private val firstTabTitle: String
        get() {
            val navBar = findCachedView<AHBottomNavigation>(ViewIds.bottom_navigation)
            return if (navBar.itemsCount > 0) navBar.getItem(0).getTitle(this) else ""
        }

    // Maps a global tab position to its index among the tabs that are shown
    private fun countVisibleTabsBefore(position: Int): Int {

        // One flag per canonical position 0 to 6, so position may be at most 7. Example: with
        // expenses (flag 2) hidden and all else shown, position 5 counts flags 0 to 4 as true,
        // true, false, true, true, giving bar index 4.
        val tabsBefore = booleanArrayOf(permissionAbilities.canViewDashboard,
            permissionAbilities.canViewInvoices, permissionAbilities.canViewExpenses,
            permissionAbilities.canViewTimeEntries, permissionAbilities.canViewEstimates,
            permissionAbilities.canViewClients,
            featureFlagManager.isAndromedaAllowed())

        return (0 until position).count { tabsBefore[it] }
    }

    private fun setMileageVisible(builder: MenuBuilder, isVisible: Boolean) {
        builder.findItem(R.id.navigationbar_mileage_tracking).isVisible = isVisible
    }

    /**
     * Reverse of the canonical numbering: "more" and the estimates title share 4, and any other
     * title falls to 0.
     */
    private fun positionForTitle(title: String) = when {
        TextUtils.equals(title, getString(R.string.invoices)) -> 1
        TextUtils.equals(title, getString(R.string.expense_list_title)) -> 2
        TextUtils.equals(title, getString(R.string.time_tracking_list_title)) -> 3
        TextUtils.equals(title, getString(R.string.more)) ||
                TextUtils.equals(title, getString(R.string.estimates_list_title)) -> 4
        TextUtils.equals(title, getString(R.string.clients)) -> 5
        TextUtils.equals(title, getString(R.string.mileage_tracking)) -> 6
        else -> 0
    }

    /**
     * Turns a bar index into a title. Indexes 4 to 6 give fixed titles whether or not such items
     * exist. Other indexes read the bar item and fall back to the first tab's title when the read
     * is out of range; for example, index 3 on a bar with exactly 3 items passes the >= check but
     * has no item 3.
     */
    private fun titleForPosition(position: Int): String {
        val navBar = findCachedView<AHBottomNavigation>(ViewIds.bottom_navigation)
        return if (navBar.itemsCount >= position) {
            when (position) {
                4 -> getString(R.string.more)
                5 -> getString(R.string.clients)
                6 -> getString(R.string.mileage_tracking)
                else -> try {
                    navBar.getItem(position).getTitle(this)
                } catch (e: IndexOutOfBoundsException) {
                    e.printStackTrace()
                    firstTabTitle
                }
            }
        } else {
            // When the index is larger than the item count, only 5 and 6 keep their fixed titles;
            // everything else, 4 included, resolves to the first tab.
            when (position) {
                5 -> getString(R.string.clients)
                6 -> getString(R.string.mileage_tracking)
                else -> firstTabTitle
            }
        }
    }

    /**
     * Posted by scheduleTabNotification. It tells each listener the canonical position for the bar
     * index it holds, then posts ArrowRotateRunnable on the same handler after the same duration.
     */
    private inner class TabNotifyRunnable constructor(
        private val activity: BottomNavigationActivity,
        private val position: Int,
        private val handler: Handler,
        private val skipArrowRotation: Boolean,
        private val duration: Int
    ) : Runnable {

        override fun run() {
            // The count is read once, so a listener added while this loop runs is not notified in
            // this pass.
            val listenerCount = activity.listeners.size
            for (i in 0 until listenerCount) {
                val listener = activity.listeners[i]
                listener.onTabChanged(activity.positionForTitle(activity.titleForPosition(position)))
            }

            handler.postDelayed(ArrowRotateRunnable(this), duration.toLong())
        }

        private inner class ArrowRotateRunnable(private val tabNotify: TabNotifyRunnable) : Runnable {

            override fun run() {
                // Rotates the FAB to position × 180 degrees, so odd positions end turned half a
                // circle from even ones: position 3 gives 540, which looks the same as 180.
                if (!tabNotify.skipArrowRotation) tabNotify.activity.fab.animate().rotation(tabNotify.position * 180f)
            }

        }
    }

    fun addTabSelectedListener(listener: OnBottomTabSelectedListener) {
        listeners.add(listener)
    }

    abstract fun initNavigationStyle(navigationBar: AHBottomNavigation)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DependencyProvider.getComponent().inject(this)
        // super.onCreate inflates the layout, which must exist before the bar is looked up here.
        initBottomNavigation()
    }

    override fun onResume() {
        super.onResume()
        // popupHelper stays null until the first resume, and onTabSelected ignores "more" taps
        // while it is null.
        buildMoreMenu()
    }

    private fun initBottomNavigation() {
        // Registers this activity as the bar's listener, so taps arrive in onTabSelected.
        findCachedView<AHBottomNavigation>(ViewIds.bottom_navigation).setOnTabSelectedListener(this)
        findCachedView<AHBottomNavigation>(ViewIds.bottom_navigation).isBehaviorTranslationEnabled = true
        findCachedView<FrameLayout>(ViewIds.bottom_navigation).visibility = View.VISIBLE
        findCachedView<View>(ViewIds.bottom_navigation_shadow).visibility = View.VISIBLE

        val navigationBar = findCachedView<AHBottomNavigation>(ViewIds.bottom_navigation)
        // Subclass styling runs last, after the bar is wired and shown.
        initNavigationStyle(navigationBar)
    }

    // Notifies the listeners after the short animation time, then rotates the FAB after the same delay
    private fun scheduleTabNotification(position: Int, skipArrowRotation: Boolean) {
        val handler = Handler(Looper.getMainLooper())
        val duration = resources.getInteger(android.R.integer.config_shortAnimTime)
        handler.postDelayed(TabNotifyRunnable(this, position, handler,
            skipArrowRotation, duration), duration.toLong())
    }

    fun resetSelection() {
        findCachedView<AHBottomNavigation>(ViewIds.bottom_navigation).setCurrentItem(0, false)
        // onTabSelected writes selectedPosition from tab 0's title, so -1 has to be assigned after
        // this call.
        onTabSelected(0, true)
        selectedPosition = -1
    }

    fun selectNavigationItem(position: Int) {
        // Turns a canonical position into that tab's index among the visible tabs, then moves the
        // bar highlight there.
        findCachedView<AHBottomNavigation>(ViewIds.bottom_navigation).setCurrentItem(countVisibleTabsBefore(position), false)
    }

    fun selectVisibleTab(position: Int, skipArrowRotation: Boolean) {
        // Same conversion as selectNavigationItem, but runs the full selection path so listeners
        // are notified; the bar highlight itself is not moved here.
        onTabSelected(countVisibleTabsBefore(position), skipArrowRotation)
    }

    @SuppressLint("RestrictedApi")
    override fun onTabSelected(position: Int, skipArrowRotation: Boolean): Boolean {

        // Index 0 never opens the popup. A "more" tap only shows the popup and overlay;
        // selectedPosition and listeners stay untouched until a popup entry is chosen.
        if (position != 0 && TextUtils.equals(titleForPosition(position), getString(R.string.more))) {
            popupHelper?.let { helper ->
                helper.show()
                whiteOverlay.visibility = View.VISIBLE
            }
        } else {
            // Stores the canonical position but passes the raw bar index on; TabNotifyRunnable
            // does its own mapping.
            selectedPosition = positionForTitle(titleForPosition(position))
            scheduleTabNotification(position, skipArrowRotation)
        }
        // Every tap is reported as handled.
        return true
    }


    override fun onFlagChanged(isActive: Boolean) {
        // When active, the bar is restored and hide-on-scroll translation is turned on; when
        // inactive, the bar is hidden and translation is turned off, so scrolling no longer moves
        // it.
        if (isActive) {
            findCachedView<AHBottomNavigation>(ViewIds.bottom_navigation).restoreBottomNavigation()
            findCachedView<AHBottomNavigation>(ViewIds.bottom_navigation).isBehaviorTranslationEnabled = true
        } else {
            findCachedView<AHBottomNavigation>(ViewIds.bottom_navigation).hideBottomNavigation()
            findCachedView<AHBottomNavigation>(ViewIds.bottom_navigation).isBehaviorTranslationEnabled = false
        }
    }

    interface OnBottomTabSelectedListener {
        /**
         * Receives canonical positions 0 to 6, not bar indexes.
         */
        fun onTabChanged(position: Int)
    }
}
