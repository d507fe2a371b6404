/*
 * Runs the main screen. It injects its dependencies, builds LaunchPresenter from the launch
 * intent's search extras, and then relays between the presenter, the bottom navigation and the
 * content container. Tab changes go to the presenter, which calls back the view methods that swap
 * in each tab's fragment. List fragments ask this activity for their presenters, which are kept in
 * fields so search text and bulk actions can reach them. Dashboard drill-downs replace the content
 * on the back stack, and results from other screens mark the lists for a full reload.
 */
package com.evvivel.andromeda.ui.launch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import app.mapping.ConnectivityManager2
import app.data.ViewIds
import app.di.DependencyProvider
import app.identity.InteractionHolder
import app.invoice.repository.ClientRepository
import app.invoice.repository.SpendingRepository
import app.invoice.repository.TimerRepository
import app.reports.spending.SpendingReportMapper
import app.reports.spending.TreeNodeBuilder
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.accountantnotallowed.AccountantNotAllowedActivity
import com.evvivel.andromeda.ui.client.detail.ClientDetailActivity
import com.evvivel.andromeda.ui.client.edit.ClientCreateActivity
import com.evvivel.andromeda.ui.client.list.ClientListFragment
import com.evvivel.andromeda.ui.client.list.ClientListPresenter
import com.evvivel.andromeda.ui.common.BottomNavigationActivity
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter
import com.evvivel.andromeda.ui.common.list.SortFilterListener
import com.evvivel.andromeda.ui.common.list.bulkmode.BulkSelectionCallbacks
import com.evvivel.andromeda.ui.dashboard.DashboardFragment
import com.evvivel.andromeda.ui.dashboard.DashboardPresenter
import com.evvivel.andromeda.ui.dashboard.details.totalprofit.TotalProfitDetailsPresenter
import com.evvivel.andromeda.ui.dashboard.details.totalprofit.TotalProfitFragment
import com.evvivel.andromeda.ui.dashboard.outstanding.details.OutstandingDetailsFragment
import com.evvivel.andromeda.ui.dashboard.outstanding.details.OutstandingDetailsPresenter
import com.evvivel.andromeda.ui.estimates.detail.EstimateDetailsActivity
import com.evvivel.andromeda.ui.estimates.edit.EstimateCreateActivity
import com.evvivel.andromeda.ui.estimates.list.EstimateListFragment
import com.evvivel.andromeda.ui.estimates.list.EstimateListPresenter
import com.evvivel.andromeda.ui.expense.detail.ExpenseDetailActivity
import com.evvivel.andromeda.ui.expense.edit.ExpenseEditActivity
import com.evvivel.andromeda.ui.expense.list.ExpenseListFragment
import com.evvivel.andromeda.ui.expense.list.ExpenseListPresenter
import com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.ui.invoice.list.InvoiceListFragment
import com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter2
import com.evvivel.andromeda.ui.promotions.supportpromotions.SupportPromotionActivity
import com.evvivel.andromeda.ui.promotions.webpromotions.WebPromotionActivity
import com.evvivel.andromeda.ui.spending.SpendingDetailsPresenter
import com.evvivel.andromeda.ui.spending.SpendingFragment
import com.evvivel.andromeda.ui.spending.SpendingSummaryState
import com.evvivel.andromeda.ui.timeentry.edit.TimeEntryEditActivity
import com.evvivel.andromeda.ui.timeentry.list.TimeTrackingFragment
import com.evvivel.andromeda.ui.timeentry.list.TimeTrackingPresenter
import com.evvivel.andromeda.ui.timeentry.list.VisibilityListener
import com.evvivel.andromeda.ui.timeentry.timer.TimerActivity
import com.evvivel.andromeda.view.AndromedaSearchView
import com.evvivel.core_db.db.AppDatabase
import com.evvivel.core_db.model.BaseClientModel
import com.evvivel.core_db.model.CategoryHolder
import com.evvivel.core_db.model.EstimateListModel
import com.evvivel.core_db.model.EstimateModel
import com.evvivel.core_db.model.ExpenseModel
import com.evvivel.core_db.model.HeaderedClientMinimalModel
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.ProfitLossCategory
import com.evvivel.enzo.LocationUpdatesService
import com.evvivel.enzo.trips2.TripsFragment
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import org.joda.time.DateTime

/**
 * The main screen: a bottom navigation host with the dashboard, invoices, expenses and time
 * tracking tabs, and estimates, clients and mileage under "More". The tab and toolbar state is
 * decided by LaunchPresenter; this activity swaps the content fragments and creates the
 * presenters the tab fragments ask it for.
 */
class LaunchActivity : BottomNavigationActivity(), LaunchActivityView, DashboardFragment.Listener,
    BottomNavigationActivity.OnBottomTabSelectedListener, SortFilterListener, BulkSelectionCallbacks,
    VisibilityListener, HeaderPagedAdapter.OnItemClickListener<Any> {

    /**
     * These fields are filled by the injectLaunchActivity call in onCreate and must not be read
     * before it.
     */
    @Inject
    lateinit var appDatabase: AppDatabase

    @Inject
    lateinit var clientRepository: ClientRepository

    @Inject
    lateinit var connectivityManager: ConnectivityManager2

    @Inject
    lateinit var locationUpdatesManager: InteractionHolder

    @Inject
    lateinit var timerRepository: TimerRepository

    /**
     * Created at the end of onCreate. Every call goes through ?., so callbacks arriving earlier do
     * nothing.
     */
    private var presenter: LaunchPresenter? = null
    /**
     * The list presenters are set only when a tab fragment asks for its presenter, or, for
     * estimates and clients, when that tab's content is shown. Until then searches and bulk
     * actions for that tab are dropped, and each new fragment replaces the stored presenter.
     */
    private var invoiceListPresenter: InvoiceListPresenter2? = null
    private var expenseListPresenter: ExpenseListPresenter? = null
    private var timeTrackingPresenter: TimeTrackingPresenter? = null
    private var estimateListPresenter: EstimateListPresenter? = null
    private var clientListPresenter: ClientListPresenter? = null
    /**
     * Position last reported by onTabChanged. The FAB, setSearchText and the timer menu item all
     * branch on it.
     */
    private var currentTab = 0
    private var optionsVisible = false
    private var fabShown = false
    private var saveEnabled = true
    /**
     * Set when a result arrives; setReloadPending(false) clears it together with isResultReceived.
     */
    private var reloadPending = false

    /**
     * True once another screen returned a result here, so the list fragments reload fully.
     */
    var isResultReceived: Boolean = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, because the next line already uses the injected
        // locationUpdatesManager.
        DependencyProvider.client.injectLaunchActivity(this)
        locationUpdatesManager.setInteractionInterface(LocationUpdatesService.Callbacks(applicationContext))
        addTabSelectedListener(this)
        fab.setOnClickListener { onFabClicked() }
        // The presenter is built after the listeners, with the search flag and query from the
        // intent. When those extras are absent they are false and null.
        presenter = LaunchPresenter(
            this,
            PreferenceManager.getDefaultSharedPreferences(this),
            intent.getBooleanExtra(ARG_SEARCH_PENDING, false),
            intent.getStringExtra(ARG_SEARCH_QUERY)
        )
    }

    override fun onResume() {
        super.onResume()
        // Abilities that land later (after a sign-up they come after the bar was built) build the tabs again.
        permissionAbilities.setInteractionInterface { initNavigationStyle(findCachedView(ViewIds.bottom_navigation)) }
        // start runs on every resume, after the abilities listener has been set again.
        presenter?.start()
    }

    override fun onStop() {
        // The presenter is stopped before super.onStop.
        presenter?.onStop()
        super.onStop()
    }

    override fun createContentFragment(savedInstanceState: Bundle?): Fragment? {
        // Only a fresh start gets a dashboard. After recreation the fragment manager restores the
        // previous content, so returning null adds nothing.
        return if (savedInstanceState == null) DashboardFragment.newFragment() else null
    }

    override fun initNavigationStyle(navigationBar: AHBottomNavigation) {
        // All items are removed first because this runs again when abilities change. More is
        // always added last, so the number of tabs and each tab's index depend on the granted
        // abilities. For example, with only dashboard and expenses granted there are three items,
        // and More sits at index 2.
        navigationBar.removeAllItems()
        if (permissionAbilities.canViewDashboard) {
            navigationBar.addItem(AHBottomNavigationItem(getString(R.string.dashboard), R.drawable.ic_navigation_tab))
        }
        if (permissionAbilities.canViewInvoices) {
            navigationBar.addItem(AHBottomNavigationItem(getString(R.string.invoices), R.drawable.ic_navigation_tab))
        }
        if (permissionAbilities.canViewExpenses) {
            navigationBar.addItem(AHBottomNavigationItem(getString(R.string.expense_list_title), R.drawable.ic_navigation_tab))
        }
        if (permissionAbilities.canViewTimeEntries) {
            navigationBar.addItem(AHBottomNavigationItem(getString(R.string.time_tracking_list_title), R.drawable.ic_navigation_tab))
        }
        navigationBar.addItem(AHBottomNavigationItem(getString(R.string.more), R.drawable.ic_navigation_tab))
        navigationBar.defaultBackgroundColor = ContextCompat.getColor(this, android.R.color.white)
        navigationBar.accentColor = ContextCompat.getColor(this, R.color.colorPrimary)
    }

    override fun onTabChanged(position: Int) {
        // Each position from 0 to 6 maps to one presenter call. Any other position only updates
        // currentTab.
        currentTab = position
        presenter?.let {
            when (position) {
                0 -> it.showLoading()
                1 -> it.navigateHome()
                2 -> it.showHome()
                3 -> it.showTimer()
                4 -> it.startSync()
                5 -> it.showEmptyState()
                6 -> it.clearSearch()
            }
        }
    }

    // The FAB creates a new item of the tab shown.
    private fun onFabClicked() {
        // Tabs 0 and 6 have no FAB action. Tab 5 starts client creation for a result only when
        // some fragment is shown.
        when (currentTab) {
            1 -> InvoiceCreateActivity.startCreate(this)
            2 -> ExpenseEditActivity.startCreate(this)
            // When the time tracking presenter does not exist yet, the new entry starts at the
            // current time.
            3 -> TimeEntryEditActivity.startInsert(this, timeTrackingPresenter?.toLegacyDate() ?: Date())
            4 -> EstimateCreateActivity.startCreateRichProposal(this, false)
            5 -> currentContent()?.let { ClientCreateActivity.startForResult(this, it, 0) }
        }
    }

    private fun showContent(fragment: Fragment?) {
        fragment ?: return
        // replace without a back stack, so a tab switch cannot be undone with Back.
        // commitAllowingStateLoss lets presenter callbacks swap content even after state was
        // saved; such a swap is lost if the activity is then recreated.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, fragment)
            .commitAllowingStateLoss()
    }

    private fun showDrillDown(fragment: Fragment) {
        // Unlike showContent, this adds the transaction to the back stack, so Back returns to the
        // previous content; restart and relaunch pop it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun currentContent(): Fragment? = supportFragmentManager.findFragmentById(R.id.content)

    // Tab contents, in the order of the tab positions 0 to 6.

    override fun hideSoftKeyboard() {
        showContent(DashboardFragment.newFragment())
    }

    override fun hideNavigation() {
        showContent(InvoiceListFragment.create())
    }

    override fun hideSearch() {
        showContent(ExpenseListFragment.newInstance())
    }

    override fun showSnackbar() {
        showContent(TimeTrackingFragment.newInstance())
    }

    override fun onDelete() {
        // Every estimates tab shown gets a new EstimateListPresenter, which replaces the stored
        // one; the client tab below works the same way.
        showContent(EstimateListFragment.newInstance().also { estimateListPresenter = EstimateListPresenter(it, this, this) })
    }

    override fun onRetry() {
        showContent(ClientListFragment.newInstance().also { clientListPresenter = ClientListPresenter(it, this) })
    }

    override fun onCancel2() {
        showContent(TripsFragment())
    }

    // Presenters the tab fragments ask for.

    fun createDashboardPresenter(fragment: DashboardFragment): DashboardPresenter {
        return DashboardPresenter(fragment, fragment, NumberFormat.getNumberInstance())
    }

    fun createInvoiceListPresenter(fragment: InvoiceListFragment): InvoiceListPresenter2 {
        // Stored so that search text and bulk actions reach the invoice list; each call replaces
        // the previous presenter.
        return InvoiceListPresenter2(fragment, this, this).also { invoiceListPresenter = it }
    }

    fun createExpenseListPresenter(fragment: ExpenseListFragment): ExpenseListPresenter {
        return ExpenseListPresenter(fragment, this).also { expenseListPresenter = it }
    }

    fun createTimeTrackingPresenter(fragment: TimeTrackingFragment): TimeTrackingPresenter {
        // The time tracking presenter starts from the current moment, and its date is what the
        // FAB's new entry uses.
        return TimeTrackingPresenter(this, fragment, DateTime.now(), this).also { timeTrackingPresenter = it }
    }

    // Dashboard drill-downs.

    override fun onCurrenciesSelected(selectedCurrencies: List<String>) {
        val fragment = OutstandingDetailsFragment.create()
        // dashboardCurrency is read before showDrillDown. Once the dashboard is no longer the
        // current content it returns an empty string. The constructed presenter is not stored
        // here.
        OutstandingDetailsPresenter(fragment, this, dashboardCurrency(), selectedCurrencies)
        showDrillDown(fragment)
    }

    override fun onProfitLossSelected(profitlossList: ProfitLossCategory, selectedCurrencies: List<String>) {
        val fragment = TotalProfitFragment.newInstance()
        // The current calendar year in the default time zone, as text.
        val year = Calendar.getInstance().get(Calendar.YEAR).toString()
        TotalProfitDetailsPresenter(fragment, profitlossList, dashboardCurrency(), year, selectedCurrencies)
        showDrillDown(fragment)
    }

    override fun onSpendingSelected(spendingList: CategoryHolder, selectedCurrencies: List<String>) {
        val fragment = SpendingFragment.create()
        val mapper = SpendingReportMapper()
        // Midnight on the first day of the current year in the default time zone. The summary
        // covers that instant up to now.
        val startOfYear = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val spending = mapper.mapSpending(spendingList)
        val builder = TreeNodeBuilder()
        // The tree is built once from the mapped spending, and the same mapper and builder are
        // handed on to the presenter.
        val state = SpendingSummaryState(
            spending, builder.buildAll(spending), false, false,
            dashboardCurrency(), startOfYear.timeInMillis, System.currentTimeMillis()
        )
        SpendingDetailsPresenter(
            this, fragment, fragment, selectedCurrencies, state, mapper, builder,
            DateFormat.getDateInstance(DateFormat.MEDIUM), SpendingRepository(meManager, apiRequestManager, this)
        )
        showDrillDown(fragment)
    }

    /** The currency the dashboard's cards show. */
    private fun dashboardCurrency(): String = (currentContent() as? DashboardFragment)?.defaultCurrencyCode ?: ""

    fun restart() {
        // Pops one entry asynchronously; with an empty back stack nothing happens.
        supportFragmentManager.popBackStack()
    }

    fun relaunch() {
        // Pops immediately, so the drill-down is gone before the new dashboard is put in its
        // place.
        supportFragmentManager.popBackStackImmediate()
        showContent(DashboardFragment.newFragment())
    }

    fun isSearchViewShown(): Boolean = optionsVisible

    fun setReloadPending(pending: Boolean) {
        reloadPending = pending
        // Clearing the pending flag also clears isResultReceived, so the lists go back to normal
        // loading. Setting it leaves isResultReceived as it was.
        if (!pending) {
            isResultReceived = false
        }
    }

    // Bulk selection and list state from the tab fragments.

    override fun onBulkSelectionChanged(enable: Boolean, selectedCount: Int) {
        presenter?.showResult(enable, selectedCount)
    }

    override fun onPositionChanged(position: Int) {
        presenter?.showMessage(position)
    }

    override fun setSelectAllEnabled(enable: Boolean) {
        presenter?.showNoConnection()
    }

    override fun setBulkDeleteEnabled(enable: Boolean) {
        setDeleteVisible(enable)
    }

    override fun onVisibilityChanged(isEmpty: Boolean) {
        presenter?.setRefreshing(isEmpty)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The bulk items go to the presenter, and the timer item opens the timer directly.
            // Every item handled here returns true; anything else goes to the base class.
            R.id.bulk_delete -> presenter?.showDialog()
            R.id.bulk_mark_as_sent -> presenter?.dismissDialog()
            R.id.bulk_mark_as_paid -> presenter?.showLogin()
            R.id.bulk_archive -> presenter?.showRetry()
            R.id.start_timer -> TimerActivity.launch(this)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    // The time tracking tab offers a new timer (the menu is prepared again at each tab change: showResult → setDeleteVisible).
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The timer item is visible only while tab 3 is current.
        menu.findItem(R.id.start_timer)?.isVisible = currentTab == 3
        return super.onPrepareOptionsMenu(menu)
    }

    override fun hideProgress() {
        invoiceListPresenter?.onBulkDeleteRequested()
    }

    override fun setHomeVisible(visible: Boolean) {
        if (visible) {
            invoiceListPresenter?.onBulkMarkAsSentRequested()
        }
    }

    override fun showMenu() {
        invoiceListPresenter?.showTotalPayment()
    }

    override fun hideMenu() {
        invalidateOptionsMenu()
    }

    override fun showError2() {
        presenter?.showNoConnection()
    }

    // Toolbar state.

    override fun setToolbarColor(color: Int) {
        // Only the value 6 selects toolbar style 0; every other value selects 1.
        applyToolbarStyle(if (color == 6) 0 else 1)
    }

    override fun showOptions() {
        optionsVisible = true
        // The flag is set before the search view opens, so isSearchViewShown already reports true
        // during the call.
        findViewById<AndromedaSearchView>(ViewIds.search_view).showSearch()
    }

    override fun hideOptions() {
        optionsVisible = false
        hideKeyboard()
    }

    override fun showTitleResource(titleRes: Int) {
        showMessage(getString(titleRes))
    }

    override fun setBadge(count: Int?) {
        // A null count is shown as 0.
        setResultCount(count ?: 0)
    }

    override fun onCancelClicked() {
        presenter?.hideKeyboard()
    }

    override fun onDone() {
        presenter?.hideKeyboard()
    }

    override fun onSave() {
        invalidateOptionsMenu()
    }

    override fun setSaveEnabled(enabled: Boolean) {
        saveEnabled = enabled
        setSearchEnabled(enabled)
    }

    override fun showFab() {
        startActivity(WebPromotionActivity.createIntent(this))
    }

    override fun showEmpty2() {
        startActivity(SupportPromotionActivity.createIntent(this))
    }

    override fun showCount(count: Int) {
        supportActionBar?.title = count.toString()
    }

    override fun showEmptyView() {
        setEmptyViewVisible(true)
    }

    override fun hideEmpty() {
        setEmptyViewVisible(false)
    }

    override fun showErrorView() {
        setErrorVisible(true)
    }

    override fun reloadContent() {
        isResultReceived = true
        // Estimates and clients are rebuilt through onDelete and onRetry so that their presenters
        // are rebuilt too. Other content is recreated by reflection from its class, which needs a
        // public no-argument constructor and gives the new fragment no arguments. Null content
        // does nothing.
        when (val content = currentContent()) {
            is EstimateListFragment -> onDelete()
            is ClientListFragment -> onRetry()
            // A drill-down keeps the fragment shown, which its own presenter still drives.
            is OutstandingDetailsFragment, is TotalProfitFragment, is SpendingFragment -> Unit
            else -> content?.let { showContent(it.javaClass.newInstance()) }
        }
    }

    override fun setNavigationEnabled(enabled: Boolean) {
        // Inverted: enabling navigation passes false.
        onFlagChanged(!enabled)
    }

    override fun onBack() {
        setSearchEnabled(true)
    }

    override fun setDeleteVisible(visible: Boolean) {
        setDividerVisible(visible)
        invalidateOptionsMenu()
    }

    override fun isFabVisible(): Boolean = fabShown

    override fun refresh2() {
        fabShown = false
        fab.hide()
    }

    override fun showAccountantScreen() {
        startActivity(AccountantNotAllowedActivity.createIntent(this))
        // finish right after starting, so Back does not return to the main screen.
        finish()
    }

    override fun showEstimateDetails(estimateListModel: EstimateListModel) {
        startActivity(EstimateDetailsActivity.createIntent(this, estimateListModel))
    }

    /** A row tapped in a tab's list opens its details. */
    override fun onItemClick(item: Any?, position: Int) {
        // The three checks are independent. An invoice without a serverId opens nothing, and other
        // item types are ignored.
        if (item is ExpenseModel) presenter?.showExpense(item)
        if (item is InvoiceModel) item.serverId?.let { startActivity(InvoiceDetailsActivity.createIntent(this, it)) }
        if (item is HeaderedClientMinimalModel) presenter?.showCustomer(item)
    }

    override fun showExpenseDetails(expenseModel: ExpenseModel) {
        startActivity(Intent(this, ExpenseDetailActivity::class.java).putExtra("ARG_EXPENSE", expenseModel))
    }

    override fun showCategory(baseClientModel: BaseClientModel) {
        startActivityForResult(ClientDetailActivity.createIntent(this, baseClientModel.id), REQUEST_CLIENT_DETAIL)
    }

    override fun showDate(date: Date) {
        presenter?.showEndDate(date)
    }

    override fun setSearchText(text: String?) {
        findViewById<AndromedaSearchView>(ViewIds.search_view).setQuery(text, false)
        // The trimmed query goes to the list of the tab shown.
        when (currentTab) {
            // Tabs 0, 3 and 6 ignore the text. Only the client search turns a null text into an
            // empty string.
            1 -> invoiceListPresenter?.setSearchQuery(text)
            2 -> expenseListPresenter?.setSearchString(text)
            4 -> estimateListPresenter?.setSearchString(text)
            5 -> clientListPresenter?.search(text.orEmpty())
        }
    }

    override fun setDate(date: Date) {
        supportActionBar?.subtitle = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches are checked in order. For example, a REQUEST_NOTIFICATIONS result with
        // RESULT_OK finishes the launch and never reaches the reload branch. A REQUEST_SETTINGS
        // result with RESULT_OK does reach it, because only RESULT_COLD_SYNC restarts.
        when {
            requestCode == REQUEST_SETTINGS && resultCode == RESULT_COLD_SYNC -> {
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, so the
                // restart begins from one fresh instance with no search pending.
                startActivity(getStartIntent(this, false, "").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                finish()
            }
            requestCode == REQUEST_NOTIFICATIONS -> presenter?.finishLaunch()
            resultCode == Activity.RESULT_OK -> {
                isResultReceived = true
                reloadPending = true
                // A new estimate or invoice opens in its detail screen.
                data?.getParcelableExtra<EstimateModel>("ARG_ESTIMATE")?.let { startActivity(EstimateDetailsActivity.createIntent(this, it)) }
                // A single result can open both an estimate and an invoice screen. The invoice
                // opens only for request code 0 when ARG_INVOICE_ID is present.
                if (requestCode == 0 && data?.hasExtra("ARG_INVOICE_ID") == true) {
                    startActivity(InvoiceDetailsActivity.createIntentFromResult(this, data))
                }
            }
        }
    }

    companion object {
        private const val ARG_SEARCH_PENDING = "ARG_SEARCH_PENDING"
        private const val ARG_SEARCH_QUERY = "ARG_SEARCH_QUERY"
        private const val REQUEST_SETTINGS = 1355
        private const val REQUEST_NOTIFICATIONS = 9376
        private const val REQUEST_CLIENT_DETAIL = 2
        private const val RESULT_COLD_SYNC = 1526

        /**
         * Carries the two extras that onCreate passes to LaunchPresenter.
         */
        fun getStartIntent(context: Context, searchPending: Boolean, query: String): Intent {
            return Intent(context, LaunchActivity::class.java)
                .putExtra(ARG_SEARCH_PENDING, searchPending)
                .putExtra(ARG_SEARCH_QUERY, query)
        }

        fun createIntent(context: Context): Intent = Intent(context, LaunchActivity::class.java)

        /**
         * Same intent as createIntent, with no search extras, so the search flag reads as false
         * and the query as null.
         */
        fun newIntent(context: Context): Intent = createIntent(context)

        val intentFactory2 = IntentFactory
    }

    object IntentFactory {
        fun createIntent(context: Context): Intent = LaunchActivity.createIntent(context)
    }
}
