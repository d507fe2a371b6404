/*
 * Builds the category and receipt repositories from the app's DI factories and calls them as a
 * presenter would, against the test backend and the app's database. run launches each suspend call
 * on the IO dispatcher and polls until it completes. fresh wipes the database and signs up a new
 * user, so each test starts empty. The category test's steps must stay in order: saving Airfare
 * changes what loadCategories returns, and the reads after the tokens are revoked pass only
 * because the cache already holds the answers.
 */
package com.evvivel.andromeda

import android.graphics.Bitmap
import android.graphics.Color
import app.auth.Credentials
import app.di.factories.CoreRepositoryFactory
import app.di.factories.RepositoryModuleC
import app.di3.GlobalComponentHolder
import com.evvivel.core_db.model.CategoryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/** The category and receipt repositories the app's DI builds: the category cache and its recents; receipts both sides. */
@RunWith(RobolectricTestRunner::class)
class CategoryReceiptRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * Read on each use, so they reflect the global component and the account as they are at that
     * moment, including after fresh signs a new user in.
     */
    private val g get() = GlobalComponentHolder.getGlobalComponent()
    private val account get() = g.getMeManager().getAccountId()

    /** A fresh user on an empty local database (the database is one per process). */
    private fun fresh(email: String) {
        // The tables are cleared on another thread and waited for, because Room refuses queries on
        // the main thread by default.
        Executors.newSingleThreadExecutor().submit { g.getAppDatabase().clearAllTables() }.get()
        Login.newUser(email)
    }

    /** Runs [block] as a presenter's coroutine does, with the main looper running for the callbacks. */
    private fun <T> run(block: suspend (CoroutineScope) -> T): T {
        // The scope that async creates is passed into block, and the repository methods take it as
        // their coroutine scope.
        val job = GlobalScope.async(Dispatchers.IO) { block(this) }
        // check throws IllegalStateException if the job has not completed within 20 s.
        check(Screens.waitFor(20000) { job.isCompleted })
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    @Test
    fun categoriesAreCachedAndTheSavedOneComesFirst() {
        fresh("category-repo@example.com")
        val repository = CoreRepositoryFactory.provideCategoryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())
        val roots = run { repository.getAllCategories(it) }!!
        // The fresh user's tree has 13 roots, and single requires exactly one of them to be named
        // Travel.
        assertEquals(13, roots.size)
        val travel = roots.single { it.name == "Travel" }
        assertEquals(listOf("Airfare", "Hotel/Lodging/Accommodation", "Taxi & Parking"),
            run { repository.getChildCategories(travel.serverId!!, it) }!!.mapNotNull { it.name }.sorted())
        // Searching Travel's children for "air" must match Airfare alone.
        val airfare = run { repository.searchChildCategories(travel.serverId!!, "air", it) }!!.single()
        assertEquals("Airfare", airfare.name)
        // Nothing used yet: the expense form offers the first roots.
        assertEquals(5, run { repository.loadCategories(it, 5) }!!.size)

        assertEquals("Airfare", run { repository.saveCategory(airfare, it) }!!.name)
        // Once saved, Airfare is the only recent category, and loadCategories returns it alone
        // instead of five roots.
        assertEquals(listOf("Airfare"), run { repository.loadCategories(it, 5) }!!.map { it.name })

        // A category the stand-in does not know is refused: handed back as it was, and not stored.
        val unknown = CategoryModel(serverId = 99999, name = "Made up")
        // assertSame requires the very object that was passed in, not an equal copy.
        assertSame(unknown, run { repository.saveCategory(unknown, it) })
        // The cache answers while it is fresh, even when the stand-in refuses every request.
        g.getSessionManager().storeCredentials(Credentials.factory.createRefreshToken("category-repo@example.com", "revoked", "revoked", false))
        assertEquals(listOf("Airfare"), run { repository.loadCategories(it, 5) }!!.map { it.name })
        // Travel's three children are still answered after the tokens were revoked.
        assertEquals(3, run { repository.getChildCategories(travel.serverId!!, it) }!!.size)
    }

    private fun receiptOnServer(expenseId: Int): Int {
        val c = URL(Backend.server.baseUrl() + "accounting/account/$account/expenses/receipts/$expenseId").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer ${Login.accessToken}")
        // Reading responseCode sends a GET with the test user's token: 200 means a receipt exists,
        // 404 means none does.
        return c.responseCode
    }

    @Test
    fun receiptIsUploadedDownloadedAndDeletedOnBothSides() {
        fresh("receipt-repo@example.com")
        val repository = RepositoryModuleC.provideReceiptRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())
        val expenseId = Login.call("POST", "accounting/account/$account/expenses/expenses", body =
            """{"expense":{"vendor":"Paper Shop","amount":{"amount":"5","code":"USD"}}}""").getAsJsonObject("expense").get("expenseid").asInt
        // A 40 by 60 bitmap filled with red gives the upload real image content.
        val photo = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        assertTrue(run { repository.uploadReceipt(photo, expenseId, it) })
        assertEquals(200, receiptOnServer(expenseId))
        // The bytes of the local file left by the upload, compared with the downloaded copy later.
        val uploaded = repository.getReceiptFile(expenseId)!!.readBytes()

        // The local copy goes; a download brings the server's copy back in its place.
        run { repository.removeReceiptFile(expenseId, it) }
        assertNull(repository.getReceiptFile(expenseId))
        val downloaded = run { repository.downloadReceipt(expenseId, it) }!!
        // The download returns the same file that getReceiptFile reports for this expense.
        assertEquals(repository.getReceiptFile(expenseId), downloaded)
        assertArrayEquals(uploaded, downloaded.readBytes())

        assertTrue(run { repository.deleteReceipt(expenseId, it) })
        // Deleting removes the receipt on both sides: the server answers 404, and the local file
        // is gone.
        assertEquals(404, receiptOnServer(expenseId))
        assertNull(repository.getReceiptFile(expenseId))
        // The stand-in has no receipt now: the download is refused and leaves no file.
        assertNull(run { repository.downloadReceipt(expenseId, it) })
        // A second delete has nothing to remove and returns false.
        assertFalse(run { repository.deleteReceipt(expenseId, it) })
        assertNull(repository.getReceiptFile(expenseId))
    }
}
