/*
 * Checks the round trip between the estimate list and the sort picker. Two clients with one
 * estimate each are made over the API, and the list fragment is shown in a bare AppCompatActivity.
 * Clicking the sort header starts the picker for a result. The test keeps that request, chooses
 * sort by client, saves and checks the result extra. It then hands the picker's result back to the
 * host with receiveResult, as the system would, and waits for the rows to reorder.
 */
package com.evvivel.andromeda

import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.estimates.list.EstimateListFragment
import com.evvivel.andromeda.ui.sorting.SortByPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The estimate list asks the sort picker for an order: the chosen one comes back and the list shows its rows in it. */
@RunWith(RobolectricTestRunner::class)
class SortByPickerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * A getter, so the account id is read after Login.newUser has run rather than when the test
     * object is built.
     */
    private val account get() = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()

    private fun estimateFor(organization: String) {
        // The client's other fields are sent empty. The userid it gets back becomes the estimate's
        // customerid.
        val client = Login.call("POST", "accounting/account/$account/users/clients", body =
            """{"client":{"organization":"$organization","fname":"","lname":"","p_country":"","p_province":"","p_street":"","p_city":"","p_code":""}}""")
            .getAsJsonObject("client").get("userid").asInt
        Login.call("POST", "accounting/account/$account/estimates/estimates", body = """{"estimate":{"customerid":$client}}""")
    }

    /** The client names of the list's rows, top to bottom. */
    private fun rows(list: RecyclerView): List<String> = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView?>(ViewIds.organization_name)?.text?.toString() }

    @Test
    fun chosenSortOrderReachesTheListThatAsked() {
        Login.newUser("sorter@example.com")
        estimateFor("Bolt Brothers")
        // Made second, so under newest first this estimate leads the list.
        estimateFor("Acme Works")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow adds the fragment at once, so its RecyclerView exists for findViewById on the
        // next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, EstimateListFragment.newInstance()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.recycler_view)
        // Newest first: the estimate made last leads.
        assertTrue(Ticking.waitFor { rows(list) == listOf("Acme Works", "Bolt Brothers") })

        host.findViewById<TextView>(R.id.header_sort_variant).performClick()
        // peek leaves the intent queued, so follow can still open the picker. The request is kept
        // to address the result to the host below.
        val request = shadowOf(host).peekNextStartedActivityForResult().intent
        val picker = Screens.follow(host) as SortByPickerActivity
        val group = picker.findViewById<RadioGroup>(ViewIds.sort_variants_group)
        val byClient = host.getString(R.string.sort_by_client)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == byClient }.performClick()
        // clickMenuItem returns true only when the save item was found and handled.
        assertTrue(shadowOf(picker).clickMenuItem(R.id.save))
        assertTrue(picker.isFinishing)
        assertEquals(byClient, shadowOf(picker).resultIntent.getStringExtra("SELECTED_VARIANT_ARG"))

        // Delivers the picker's code and intent to the host under the original request. Without
        // this step the list never learns of the choice.
        shadowOf(host).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // By client, keeping the list's descending direction.
        assertTrue(Ticking.waitFor { rows(list) == listOf("Bolt Brothers", "Acme Works") })
    }
}
