package com.evvivel.andromeda

import app.di3.GlobalComponentHolder
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.evvivel.andromeda.ui.dashboard.DashboardFragment
import com.evvivel.andromeda.ui.expense.edit.ExpenseEditActivity
import com.evvivel.andromeda.ui.expense.list.ExpenseListFragment
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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

    @Test
    fun fabOnExpensesTabOpensExpenseCreate() {
        FreshGraphs.reset()
        Login.newUser("main-screen@example.com")
        // The abilities arrive after Me, as after a login; the tabs are built from them.
        assertTrue(Screens.waitFor { GlobalComponentHolder.getGlobalComponent().getAbilitiesManager().canViewExpenses })
        val main = Robolectric.buildActivity(LaunchActivity::class.java,
                LaunchActivity.getStartIntent(org.robolectric.RuntimeEnvironment.getApplication(), false, ""))
                .setup().get()
        assertTrue(Screens.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is DashboardFragment })

        main.findViewById<AHBottomNavigation>(app.data.ViewIds.bottom_navigation).setCurrentItem(2)
        assertTrue(Screens.waitFor { main.supportFragmentManager.findFragmentById(R.id.content) is ExpenseListFragment })

        while (shadowOf(main).nextStartedActivity != null) { }
        main.fab.performClick()
        assertEquals(ExpenseEditActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }
}

/** Drops the feature graphs that DependencyProvider caches, which would still hold an earlier test's application. */
object FreshGraphs {
    fun reset() = with(app.di.DependencyProvider) {
        clearSession(); clearModels(); clearStorage(); clearNetwork(); clearSettings(); clearClient(); clearCache()
        clearSync(); clearJobs(); clearData(); clearEvents(); clearAnalytics(); clearAccount(); clearUser()
    }
}
