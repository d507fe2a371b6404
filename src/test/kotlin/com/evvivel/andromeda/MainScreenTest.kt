package com.evvivel.andromeda

import app.di3.GlobalComponentHolder
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.evvivel.andromeda.ui.accountantnotallowed.AccountantNotAllowedActivity
import com.evvivel.andromeda.ui.dashboard.DashboardFragment
import com.evvivel.andromeda.ui.expense.edit.ExpenseEditActivity
import com.evvivel.andromeda.ui.expense.list.ExpenseListFragment
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /** The tabs' loads (expense categories...) are not left writing into the next test's database. */
    @After
    fun endRequests() = GlobalComponentHolder.getGlobalComponent().getApiRequestManager().cancelAllRequests()

    @Test
    fun fabOnExpensesTabOpensExpenseCreate() {
        Login.newUser("main-screen@example.com")
        // The abilities arrive after Me, as after a login; the tabs are built from them.
        assertTrue(Screens.waitFor { GlobalComponentHolder.getGlobalComponent().getAbilitiesManager().canViewExpenses })
        val main = Robolectric.buildActivity(LaunchActivity::class.java,
                LaunchActivity.getStartIntent(RuntimeEnvironment.getApplication(), false, ""))
                .setup().get()
        assertTrue(Screens.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is DashboardFragment })

        main.findViewById<AHBottomNavigation>(app.data.ViewIds.bottom_navigation).setCurrentItem(2)
        assertTrue(Screens.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is ExpenseListFragment })

        while (shadowOf(main).nextStartedActivity != null) { }
        main.fab.performClick()
        assertEquals(ExpenseEditActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    @Test
    fun accountantIsSentToTheNotAllowedWall() {
        Login.newUser("accountant@example.com")
        // The role the business switch stores for a membership as the business's accountant.
        GlobalComponentHolder.getGlobalComponent().getSessionManager().setSessionRole("business_accountant")
        val main = Robolectric.buildActivity(LaunchActivity::class.java,
                LaunchActivity.getStartIntent(RuntimeEnvironment.getApplication(), false, "")).setup().get()
        assertEquals(AccountantNotAllowedActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
        assertTrue(main.isFinishing)
    }
}
