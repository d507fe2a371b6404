/*
 * Robolectric tests call the estimate repository directly. EstimateRepositoryFactory builds it
 * from the same global component parts the screens use, and the tests compare its answers with the
 * backend's listing and a local database count. fresh empties the process-wide database and logs
 * in a new user, so counts start at zero. stored posts estimates, and run executes suspend
 * repository calls on Dispatchers.IO while Screens.waitFor polls for completion. The cases cover
 * paging and search from the cache, single and bulk deletion and archiving, next numbers, number
 * collisions, PDF download, lookup by number and behaviour once requests are refused.
 */
package com.evvivel.andromeda

import app.auth.Credentials
import app.di.factories.EstimateRepositoryFactory
import app.di3.GlobalComponentHolder
import app.invoice.repository.EstimateRepository
import app.net.response.ResultCallbacks
import com.evvivel.core_db.model.EstimateModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import java.util.concurrent.Executors

/** The estimate repository the app's DI builds: pages through its cache, deletes one or many, numbers, refusals. */
@RunWith(RobolectricTestRunner::class)
class EstimateRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading the property once before the class's tests runs its initialisation before
            // the first request.
            Backend.server
        }
    }

    /**
     * Re-read on every use rather than held, so each access sees the current global component.
     */
    private val g get() = GlobalComponentHolder.getGlobalComponent()
    private val account get() = g.getMeManager().getAccountId()

    /** A fresh user on an empty local database (the database is one per process); the repository as the estimate screens get it. */
    private fun fresh(email: String): EstimateRepository {
        // Room does not allow clearAllTables on the main thread. It runs on a separate thread, and
        // get() waits for it to finish.
        Executors.newSingleThreadExecutor().submit { g.getAppDatabase().clearAllTables() }.get()
        Login.newUser(email)
        // Built from the global component's API manager, session, database and context, so it
        // shares the app's database and login state.
        return EstimateRepositoryFactory.provideEstimateRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())
    }

    /** Runs [block] as a presenter's coroutine does, with the main looper running for the callbacks. */
    private fun <T> run(block: suspend (CoroutineScope) -> T): T {
        // The block receives the coroutine's own scope, which most repository calls here take as
        // their scope argument.
        val job = GlobalScope.async(Dispatchers.IO) { block(this) }
        // Waits through Screens.waitFor rather than a blocking await, so callbacks posted to the
        // main looper can run. check throws if 20 seconds pass without completion.
        check(Screens.waitFor(20000) { job.isCompleted })
        // getCompleted is an experimental coroutines call, hence the suppression. It rethrows the
        // block's exception if the block failed.
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    /**
     * Counts rows through getSpendingDao on a worker thread and waits for the number. The tests
     * read it as the count of cached estimates.
     */
    private fun cached(): Int = Executors.newSingleThreadExecutor().submit<Int> { g.getAppDatabase().getSpendingDao().getCount() }.get()

    /**
     * The backend's current estimate list for this account, fetched again on every call.
     */
    private fun onServer() = Login.call("GET", "accounting/account/$account/estimates/estimates").getAsJsonArray("estimates")

    /** [count] estimates for Acme Works stored at the stand-in; their JSON. */
    private fun stored(count: Int): List<com.google.gson.JsonObject> {
        // One client serves all the estimates created below.
        val client = Login.call("POST", "accounting/account/$account/users/clients", body = """{"client":{"organization":"Acme Works"}}""")
            .getAsJsonObject("client").get("userid").asInt
        // Each estimate's quantity is its index, 1 to count, so the stored estimates differ from
        // one another.
        return (1..count).map {
            Login.call("POST", "accounting/account/$account/estimates/estimates", body = """{"estimate":{"customerid":$client,
                "currency_code":"USD","lines":[{"name":"Design work","qty":"$it","unit_cost":{"amount":"40","code":"USD"}}]}}""")
                .getAsJsonObject("estimate")
        }
    }

    @Test
    fun pagesThroughTheCacheAndDeletesReachBothSides() {
        val repository = fresh("estimate-pages@example.com")
        val ids = stored(3).map { it.get("estimateid").asInt }

        // Three are stored and the page size is 2, so page 1 holds 2 items and its nextKey points
        // to page 2.
        val first = run { repository.loadPage(1, 2, "estimate_date_desc", it) }
        assertEquals(2, first.items.size)
        assertEquals(2, first.nextKey)
        // Page 2 holds the remaining 1, and a null nextKey marks the end.
        val second = run { repository.loadPage(2, 2, "estimate_date_desc", it) }
        assertEquals(1, second.items.size)
        assertNull(second.nextKey)
        // Together the two page loads put all 3 into the local cache.
        assertEquals(3, cached())
        // A search for part of the client's organization name finds all three.
        assertEquals(3, run { repository.loadSearchPage(1, "Acme", it) }.items.size)

        // deleteEstimate takes no scope, unlike most calls here. Its true result is followed by
        // isEstimateDeleted confirming the id.
        assertTrue(run { repository.deleteEstimate(ids[0]) })
        assertTrue(run { repository.isEstimateDeleted(ids[0], it) })
        assertEquals(2, onServer().size())
        // The cached count reads 0 after the delete, yet the next page load still returns exactly
        // the two remaining ids.
        assertEquals(0, cached())
        assertEquals(ids.drop(1).toSet(), run { repository.loadPage(1, 15, "estimate_date_desc", it) }.items.map { it.estimateId }.toSet())

        // The list's bulk archive, and its bulk delete (the estimate repository as the list's IdListRequester).
        var archived = 0
        // archive answers through a callback on the scope it is given. Success stores the HTTP
        // code, and 0 means no answer yet.
        repository.archive(listOf(ids[1]), GlobalScope, ResultCallbacks<Response<ResponseBody>>().apply { success = { r -> archived = r.code() } })
        assertTrue(Screens.waitFor { archived != 0 })
        // The archived estimate leaves the default listing, so only the third remains.
        assertEquals(listOf(ids[2]), onServer().map { it.asJsonObject.get("estimateid").asInt })
        var code = 0
        // request deletes every listed id in one call, as the list's bulk delete does, including
        // ids[1], which is already archived.
        run { repository.request(ids.drop(1), it, ResultCallbacks<Response<ResponseBody>>().apply { success = { r -> code = r.code() } }) }
        assertTrue(Screens.waitFor { code != 0 })
        // The bulk call answers 200 and leaves the listing empty.
        assertEquals(200, code)
        assertEquals(0, onServer().size())
    }

    @Test
    fun numbersAndRefusedRequests() {
        val repository = fresh("estimate-numbers@example.com")
        val estimate = stored(1)[0]
        // The stored number is reused below as the taken number, the PDF name and the lookup key.
        val number = estimate.get("estimate_number").asString
        val id = estimate.get("estimateid").asInt
        // The repository's next number must match what the backend's next_numbers endpoint
        // reports.
        assertEquals(Login.call("GET", "accounting/account/$account/estimates/next_numbers").getAsJsonObject("next_number").get("number").asString,
            run { repository.getNextEstimateNumber(it) })
        // A model with that number and no id collides with the stored estimate. With the stored
        // estimate's own id it does not collide, so saving an estimate unchanged keeps its number.
        assertTrue(run { repository.isEstimateNumberTaken(EstimateModel().apply { summary = number }, it) })
        assertFalse(run { repository.isEstimateNumberTaken(EstimateModel().apply { summary = number; estimateId = id }, it) })
        assertEquals(1, run { repository.loadPage(1, 15, "estimate_date_desc", it) }.items.size)
        // The PDF the details screen shares.
        assertEquals("%PDF", run { repository.getPdfFile(g.getApiRequestManager(), id, number) }!!.readText().take(4))
        // As a notification opens an estimate by its number.
        assertEquals(id, run { repository.getEstimateByNumberSuspend(number, it) }!!.estimateId)

        // An estimate the stand-in does not know: nothing read, nothing stored.
        assertNull(run { repository.getEstimateFromApi(99999) })
        // Looking up id 99999, an id no estimate here has, returned null and left the cache at its
        // single row.
        assertEquals(1, cached())
        // The stand-in refuses every request now: the list answers from the cache.
        g.getSessionManager().storeCredentials(Credentials.factory.createRefreshToken("estimate-numbers@example.com", "revoked", "revoked", false))
        // With revoked credentials stored, the page still returns the cached estimate's id, while
        // getNextEstimateNumber gives null.
        assertEquals(listOf(id), run { repository.loadPage(1, 15, "estimate_date_desc", it) }.items.map { it.estimateId })
        assertNull(run { repository.getNextEstimateNumber(it) })
    }
}
