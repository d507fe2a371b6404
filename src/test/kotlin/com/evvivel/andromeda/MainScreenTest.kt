/*
 * Tests the main screen that LaunchActivity hosts: tabs and the More menu, toolbar search, opening
 * screens from rows and the toolbar, bulk mode, promotion cards, and the accountant wall. The
 * helpers read the screen as a user would. tab switches tabs and advances the clock. rowViews lays
 * the list out at a fixed size and returns the rows it laid out. shown collects only visible
 * texts. search types into the toolbar once the list has finished loading. When a screen is left
 * for another, the test pauses and stops its controller and later hands back the result by hand,
 * as the system would. After each test, requests are settled and then cancelled.
 */
package com.evvivel.andromeda

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import app.net.response.ResultCallbacks
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.evvivel.andromeda.ui.accountantnotallowed.AccountantNotAllowedActivity
import com.evvivel.andromeda.ui.client.AvatarView
import com.evvivel.andromeda.ui.client.detail.ClientDetailActivity
import com.evvivel.andromeda.ui.client.edit.ClientCreateActivity
import com.evvivel.andromeda.ui.client.list.ClientListFragment
import com.evvivel.andromeda.ui.dashboard.outstanding.details.OutstandingDetailsFragment
import com.evvivel.andromeda.ui.estimates.list.EstimateListFragment
import com.evvivel.andromeda.ui.invoice.list.InvoiceListFragment
import com.evvivel.andromeda.ui.payment.edit.MultiplePaymentCreateActivity
import com.evvivel.andromeda.ui.promotions.supportpromotions.SupportPromotionActivity
import com.evvivel.andromeda.ui.promotions.webpromotions.WebPromotionActivity
import com.evvivel.andromeda.ui.settings.SettingsActivity
import com.evvivel.andromeda.ui.timeentry.list.TimeTrackingFragment
import com.evvivel.andromeda.ui.timeentry.timer.TimerActivity
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.ui.dashboard.DashboardFragment
import com.evvivel.andromeda.ui.expense.edit.ExpenseEditActivity
import com.evvivel.andromeda.ui.expense.list.ExpenseListFragment
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // The server is set up before the class's first test.
            Backend.server
        }
    }

    /**
     * The tabs' loads (expense categories...) are not left writing into the next test's database; the lists' pages are let
     * land first (a page load holds a shared paging thread until its step on the main thread has run).
     */
    @After
    fun endRequests() {
        // Settling comes first so pages already on their way can land. Anything still queued is
        // then cancelled.
        PendingRequests.settle()
        GlobalComponentHolder.getGlobalComponent().getApiRequestManager().cancelAllRequests()
    }

    @Test
    fun fabOnExpensesTabOpensExpenseCreate() {
        Login.newUser("main-screen@example.com")
        // The abilities arrive after Me, as after a login; the tabs are built from them.
        assertTrue(Screens.waitFor { GlobalComponentHolder.getGlobalComponent().getAbilitiesManager().canViewExpenses })
        val main = Robolectric.buildActivity(LaunchActivity::class.java,
                LaunchActivity.getStartIntent(RuntimeEnvironment.getApplication(), false, ""))
                .setup().get()
        assertTrue(Screens.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is DashboardFragment })

        // Index 2 is the expenses tab here, as the assertion that follows checks.
        main.findViewById<AHBottomNavigation>(app.data.ViewIds.bottom_navigation).setCurrentItem(2)
        assertTrue(Screens.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is ExpenseListFragment })

        // This empties the queue of activities started earlier, so the next one read comes from
        // the FAB.
        while (shadowOf(main).nextStartedActivity != null) { }
        main.fab.performClick()
        assertEquals(ExpenseEditActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    /**
     * A depth-first search that returns the first view, the root included, that matches match, or
     * null.
     */
    private fun find(v: View, match: (View) -> Boolean): View? = v.takeIf(match) ?: (v as? android.view.ViewGroup)?.let { g ->
        (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), match) }.firstOrNull() }

    private fun content(main: LaunchActivity) = main.supportFragmentManager.findFragmentById(R.id.content)

    /** Taps a tab of the bottom bar, or with [more] picks it from the "More" menu the last tab opens. */
    private fun tab(main: LaunchActivity, index: Int, more: String? = null) {
        main.findViewById<AHBottomNavigation>(ViewIds.bottom_navigation).setCurrentItem(index)
        if (more != null) {
            // Robolectric keeps the last popup window; its ListView holds the More menu's entries.
            val list = find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView) { it is ListView } as ListView
            // The entry is chosen by its adapter item's toString, so the label must match exactly;
            // first throws if no entry matches.
            list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == more }, 0)
        }
        // Advancing the clock 500 ms lets the switch of tab and fragment finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /** The rows of the tab's list, laid out as a frame would (not the rows still animating out). */
    private fun rowViews(main: LaunchActivity): List<View> = main.findViewById<RecyclerView?>(R.id.recycler_view)?.let { list ->
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        // Measuring and laying out at 1000 × 4000 makes the list bind and place its rows now,
        // without waiting for a frame.
        list.layout(0, 0, 1000, 4000)
        // The layout manager's children are read instead of the RecyclerView's, which also counts
        // rows that are still animating out. If the screen has no list, the result is empty.
        list.layoutManager!!.let { rows -> (0 until rows.childCount).mapNotNull { rows.getChildAt(it) } } } ?: emptyList()

    /** The texts a row shows (a recycled row keeps the texts of views it hides). */
    private fun shown(v: View): List<String> = if (!v.isShown) emptyList() else when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun rows(main: LaunchActivity) = rowViews(main).map { shown(it) }

    /**
     * Returns the first laid-out row that shows exactly this text as one of its texts, not as part
     * of a longer one.
     */
    private fun row(main: LaunchActivity, text: String) = rowViews(main).firstOrNull { text in shown(it) }

    /** Types into the toolbar's search once the list shows its last load (as a person waits for the rows to settle). */
    private fun search(main: LaunchActivity, text: String) {
        // A list counts as settled when no request is pending and its paged list's data source is
        // still valid. If there is no list yet, the value is null, which is not false, so the wait
        // goes on.
        assertTrue(Ticking.waitFor { !GlobalComponentHolder.getGlobalComponent().getApiRequestManager().hasJobs() &&
            (main.findViewById<RecyclerView>(R.id.recycler_view).adapter as PagedListAdapter<*, *>).currentList?.dataSource?.isInvalid == false })
        shadowOf(main).clickMenuItem(R.id.search)
        main.findViewById<EditText>(R.id.searchTextView).setText(text)
    }

    @Test
    fun mainScreenOpensFromTheLauncherWithTheSearchClosed() {
        Login.newUser("main.nosearch@example.com")
        // Screens.mainScreen opens the main screen as the launcher does for a logged-in user.
        val main = Screens.mainScreen()
        assertTrue(Ticking.waitFor { main.getString(R.string.dashboard) in Screens.texts(main) })
        // The search bar exists in the layout but is hidden until search is chosen.
        assertFalse(main.findViewById<View>(R.id.search_layout).isShown)
    }

    @Test
    fun avatarOpensSettings() {
        Login.newUser("main.avatar@example.com")
        val main = Screens.mainScreen()
        // The toolbar builds its menu at the next frame: the avatar, not a "Settings" item.
        var avatar: AvatarView? = null
        // Each poll looks for the avatar again, because the toolbar may rebuild its views.
        assertTrue(Ticking.waitFor { avatar = find(main.window.decorView) { it is AvatarView } as AvatarView?; avatar?.isShown == true })
        assertFalse(Screens.texts(main).contains(main.getString(R.string.settings_title)))
        avatar!!.performClick()
        // This reads and removes the start request, so its code and intent can be checked.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(SettingsActivity::class.java.name, request.intent.component?.className)
        assertEquals(1355, request.requestCode)
    }

    @Test
    fun toolbarSearchNarrowsInvoicesClientsAndEstimates() {
        val (account, aster) = InvoiceFixtures.userWithClient("main.search@example.com", "Asteroid Mining")
        // A second client is created with empty address fields, so the two rows differ only by
        // name.
        val boreal = Login.call("POST", "accounting/account/$account/users/clients", body = """{"client":{"organization":"Borealis Ltd",
            "fname":"","lname":"","p_country":"","p_province":"","p_street":"","p_city":"","p_code":""}}""").getAsJsonObject("client").get("id").asInt
        // Each client gets one invoice and one estimate, so every list shows both names.
        for (client in listOf(aster, boreal)) {
            InvoiceFixtures.invoice(account, client, "Drilling", "1", "10.00")
            Login.call("POST", "accounting/account/$account/estimates/estimates", body = """{"estimate":{"customerid":$client,
                "currency_code":"USD","rich_proposal":false,"require_client_signature":false,"lines":[{"name":"Survey","qty":"1","compounded_tax":false,"unit_cost":{"amount":"40","code":"USD"}}]}}""")
        }
        val main = Screens.mainScreen()
        val both = listOf("Asteroid Mining", "Borealis Ltd")
        // For each row, this takes the first of the two client names it shows and drops rows that
        // show neither. The result is sorted, so the order of the list does not matter.
        fun names() = rows(main).mapNotNull { row -> both.firstOrNull { it in row } }.sorted()

        tab(main, 1)
        assertTrue(Ticking.waitFor { content(main) is InvoiceListFragment && names() == both })
        search(main, "Aster")
        assertTrue(Ticking.waitFor { names() == listOf("Asteroid Mining") })

        // The clients and estimates lists are reached through the More menu on tab 4.
        tab(main, 4, "Clients")
        assertTrue(Ticking.waitFor { content(main) is ClientListFragment && names() == both })
        search(main, "Bore")
        assertTrue(Ticking.waitFor { names() == listOf("Borealis Ltd") })

        tab(main, 4, "Estimates")
        assertTrue(Ticking.waitFor { content(main) is EstimateListFragment && names() == both })
        search(main, "Aster")
        assertTrue(Ticking.waitFor { names() == listOf("Asteroid Mining") })
    }

    @Test
    fun clientRowOpensClientDetailWhoseEditTheListShows() {
        val (_, client) = InvoiceFixtures.userWithClient("main.clients@example.com", "Cobalt Works")
        // The launcher is followed until its screen starts LaunchActivity; that intent is then
        // built into a controller, so the test drives its lifecycle.
        val launcher = Clock.followUntil(Screens.launch(), LaunchActivity::class.java)
        val controller = Robolectric.buildActivity(LaunchActivity::class.java, shadowOf(launcher).nextStartedActivity).setup()
        val main = controller.get()
        tab(main, 4, "Clients")
        assertTrue(Ticking.waitFor { row(main, "Cobalt Works") != null })
        row(main, "Cobalt Works")!!.performClick()
        // The start request is peeked, not taken, so it stays in place for the result that comes
        // back later.
        val request = shadowOf(main).peekNextStartedActivityForResult()
        assertEquals(ClientDetailActivity::class.java.name, request.intent.component?.className)
        // -1 is only the default the lookup returns if the extra is missing.
        assertEquals(client, request.intent.getIntExtra("ARG_CLIENT_ID", -1))

        // The client renamed through the detail's edit form; back on the main screen, its row shows the new name.
        val detail = Robolectric.buildActivity(ClientDetailActivity::class.java, request.intent).setup()
        // Pausing and stopping the main screen is how the detail comes to cover it.
        controller.pause().stop()
        assertTrue(Screens.waitFor { "Cobalt Works" in Screens.texts(detail.get()) })
        shadowOf(detail.get()).clickMenuItem(R.id.edit)
        val form = Screens.follow(detail.get()) as ClientCreateActivity
        detail.pause().stop()
        assertTrue(Screens.waitFor { form.findViewById<EditText>(R.id.company_input).text.toString() == "Cobalt Works" })
        form.findViewById<EditText>(R.id.company_input).setText("Cobalt Limited")
        // 400 ms of clock passes after typing and before saving.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        shadowOf(form).clickMenuItem(R.id.save)
        assertTrue(Screens.waitFor { form.isFinishing })
        // The form has finished: the detail comes back to the front and gets the form's result.
        detail.restart()
        // ExpenseScreens.requestOf finds the intent the detail started the form with, so the
        // result is matched to that request.
        shadowOf(detail.get()).receiveResult(ExpenseScreens.requestOf(detail.get(), form).intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        detail.resume()
        detail.get().onBackPressed()
        controller.restart()
        // The system answers only a start that asked for a result.
        if (request.requestCode >= 0) shadowOf(main).receiveResult(request.intent, shadowOf(detail.get()).resultCode, shadowOf(detail.get()).resultIntent)
        controller.resume()
        // The renamed row shows once the main screen has reloaded its list.
        assertTrue(Ticking.waitFor { row(main, "Cobalt Limited") != null })
    }

    @Test
    fun outstandingDetailsOpenInTheCurrencyOfTheDashboardCard() {
        Login.newUser("main.currencies@example.com")
        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
        // USD 150.00 and EUR 70.00 invoices are marked sent, so both count as outstanding.
        for ((code, amount) in listOf("USD" to "150.00", "EUR" to "70.00"))
            Login.call("POST", "accounting/account/$account/invoices/invoices", body = """{"invoice":{"currency_code":"$code",
                "create_date":"2020-01-01","due_date":"2020-01-31","action_mark_as_sent":true,
                "lines":[{"name":"Work","qty":"1","unit_cost":{"amount":"$amount","code":"$code"}}]}}""")
        val main = Screens.mainScreen()
        // The card shows 150, the USD total; on failure, the message lists the screen's texts.
        assertTrue(Screens.texts(main).toString(), Ticking.waitFor { main.findViewById<TextView>(ViewIds.outstanding_main_value)?.text?.contains("150") == true })
        main.findViewById<View>(ViewIds.outstanding_block).performClick()
        assertTrue(Ticking.waitFor { content(main) is OutstandingDetailsFragment })
        val bottom = { main.findViewById<TextView>(ViewIds.bottom_amount).text.toString() }
        // A bottom amount containing 150 means the details opened in USD, the card's currency, and
        // not in EUR.
        assertTrue(bottom(), Ticking.waitFor { bottom().contains("150") })
    }

    @Test
    fun bulkDeleteHidesForASentInvoiceAndPaidRowsShowPaid() {
        val (account, client) = InvoiceFixtures.userWithClient("main.bulk@example.com", "Dynamo Ltd")
        // The fixture creates an invoice that is not marked sent, so it stays a draft, as the
        // test's name calls it.
        val draft = InvoiceFixtures.invoice(account, client, "Wiring", "1", "20.00").get("invoice_number").asString
        val sent = Login.call("POST", "accounting/account/$account/invoices/invoices", body = """{"invoice":{"customerid":$client,
            "action_mark_as_sent":true,"lines":[{"name":"Fuses","qty":"1","unit_cost":{"amount":"5.00","code":"USD"}}]}}""")
            .getAsJsonObject("invoice").get("invoice_number").asString
        val launcher = Clock.followUntil(Screens.launch(), LaunchActivity::class.java)
        val controller = Robolectric.buildActivity(LaunchActivity::class.java, shadowOf(launcher).nextStartedActivity).setup()
        val main = controller.get()
        tab(main, 1)
        // A row is found by its invoice number with a leading hash, such as #0000001.
        fun row(number: String) = row(main, "#$number")
        assertTrue(Ticking.waitFor { row(draft) != null && row(sent) != null })
        val delete = { main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.bulk_delete).isVisible }

        // A long press starts bulk mode; taps pick rows. Delete shows for drafts only.
        row(draft)!!.performLongClick()
        // The long press starts bulk mode; advancing the clock 700 ms lets that finish before the
        // taps.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        row(draft)!!.performClick()
        assertTrue(Ticking.waitFor { delete() })
        row(sent)!!.performClick()
        assertTrue(Ticking.waitFor { !delete() })
        // Tapping the sent invoice again unpicks it, leaving only the draft, so delete shows
        // again.
        row(sent)!!.performClick()
        assertTrue(Ticking.waitFor { delete() })

        // The picked draft marked paid: its row says so without a reload.
        assertTrue(shadowOf(main).clickMenuItem(R.id.bulk_mark_as_paid))
        // The start request is peeked so its intent can be matched to the form's result later.
        val request = shadowOf(main).peekNextStartedActivityForResult()
        val form = Screens.follow(main) as MultiplePaymentCreateActivity
        controller.pause().stop()
        form.findViewById<View>(R.id.payment_type_container).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).apply { selectedIndex = 0 }.getActionButton(DialogAction.POSITIVE).performClick()
        shadowOf(form).clickMenuItem(R.id.save)
        assertTrue(Screens.waitFor { form.isFinishing })
        controller.restart()
        shadowOf(main).receiveResult(request.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        controller.resume()
        // The row must say paid within 20 s, using the result alone and without reloading the
        // list.
        assertTrue(ExpenseScreens.waitFor(20000) { row(draft)?.let { "paid" in shown(it) } == true })
    }

    @Test
    fun timeTrackingTabStartsANewTimer() {
        Login.newUser("main.timer@example.com")
        val main = Screens.mainScreen()
        val timer = main.getString(R.string.timer)
        assertTrue(Ticking.waitFor { main.getString(R.string.dashboard) in Screens.texts(main) })
        // Before the tab is opened, nothing on screen shows the timer label.
        assertFalse(timer in Screens.texts(main))
        tab(main, 3)
        var item: View? = null
        assertTrue(Ticking.waitFor { content(main) is TimeTrackingFragment &&
            find(main.findViewById(R.id.toolbar)) { it is TextView && it.text == timer && it.isShown }.also { item = it } != null })
        // Starts from earlier steps are drained, so the one read next comes from this click.
        while (shadowOf(main).nextStartedActivity != null) Unit
        item!!.performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(TimerActivity::class.java.name, request.intent.component?.className)
        assertEquals(3001, request.requestCode)
    }

    @Test
    fun promotionCardsShowFromTheLauncherOnceEach() {
        val email = "main.promoted@example.com"
        Login.newUser(email)
        // Marking the cards unseen undoes what newUser stored, so the launcher offers them again.
        Login.promotionCardsSeen(email, false)
        fun started(main: LaunchActivity): List<String?> {
            PendingRequests.settle()
            // Settles first, then takes every start that is queued, so the list holds all screens
            // this start opened, in order.
            return generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        }
        // The first start shows the web card; once the account is three days old, the next start shows the support card.
        assertEquals(listOf(WebPromotionActivity::class.java.name), started(Screens.mainScreen()))
        // Four days back is past the three-day threshold the comment above gives.
        val confirmed = Instant.now().minus(4, ChronoUnit.DAYS).toString()
        Backend.server.setConfirmedAt(email, confirmed)
        // By then the app has read Me again (it does so a minute on).
        val me = GlobalComponentHolder.getGlobalComponent().getMeManager()
        // Passing true makes Me load again instead of being answered from the cache.
        me.getMeCached(ResultCallbacks(), true)
        assertTrue(Screens.waitFor { me.getConfirmedAt() == confirmed })
        assertEquals(listOf(SupportPromotionActivity::class.java.name), started(Screens.mainScreen()))
        // The third start shows nothing, because each card has been seen once.
        assertEquals(emptyList<String>(), started(Screens.mainScreen()))
    }

    @Test
    fun tabLeftWhileItsInvoicesLoadLeavesTheGoneListAlone() {
        val (account, client) = InvoiceFixtures.userWithClient("main.tabs@example.com", "Ember Co")
        InvoiceFixtures.invoice(account, client, "Kiln", "1", "30.00")
        val main = Screens.mainScreen()
        val bar = main.findViewById<AHBottomNavigation>(ViewIds.bottom_navigation)
        // The user taps Expenses as soon as the invoices tab opens, while its first page is on the way.
        main.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // As soon as the invoices list resumes, the bar switches to expenses while the list's
            // first page is still loading.
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) { if (f is InvoiceListFragment) bar.setCurrentItem(2) }
        }, false)
        val crashes = ArrayList<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // The default handler is replaced to record errors thrown on any thread, including the
        // paging threads; the list is synchronized because those threads add to it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes.add(e) } }
        try {
            bar.setCurrentItem(1)
            assertTrue(Ticking.waitFor { content(main) is ExpenseListFragment })
            // The page lands on the gone list, and the list's header and scroll follow it.
            PendingRequests.settle()
            // This gives a crash from the late page up to 1 s to show up.
            Screens.waitFor(1000) { synchronized(crashes) { crashes.isNotEmpty() } }
        } finally {
            // The previous handler is put back even if the wait above throws.
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun accountantIsSentToTheNotAllowedWall() {
        Login.newUser("accountant@example.com")
        // The role the business switch stores for a membership as the business's accountant.
        GlobalComponentHolder.getGlobalComponent().getSessionManager().setSessionRole("business_accountant")
        val main = Robolectric.buildActivity(LaunchActivity::class.java,
                LaunchActivity.getStartIntent(RuntimeEnvironment.getApplication(), false, "")).setup().get()
        assertEquals(AccountantNotAllowedActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        // The main screen finishes as it starts the wall, so back cannot return to it.
        assertTrue(main.isFinishing)
    }
}
