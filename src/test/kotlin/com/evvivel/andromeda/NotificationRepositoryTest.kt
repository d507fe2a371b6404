/*
 * Drives the notification repository against the backend, with no screen involved. Two sent
 * invoices give the account two unread notifications. The test then reads the unread count and
 * pages the feed one notification at a time, checking the local cache after each page. It
 * acknowledges one notification and marks all as read. Finally it revokes the token, expects a 401
 * on the HTTP-error callback, and reads the cached page that still holds both rows.
 */
package com.evvivel.andromeda

import app.di.module.RepositoryModule
import app.net.response.ResultCallbacks
import com.evvivel.core_db.model.NotificationPresenter
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The notifications feed: pages read from the stand-in into the cache, the cached page the screen falls back to,
 * the unread count of the launch screen, acknowledging one, marking all read; a refused read reaches the HTTP-error callback.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * Fetches one page with a page size of 1 through the paged-success callback and waits until
     * the list arrives. The `!!` cannot throw, because the assertion fails first if nothing came.
     */
    private fun page(repo: app.invoice.repository.NotificationRepository, page: Int): List<NotificationPresenter> {
        var got: List<NotificationPresenter>? = null
        repo.fetchNotifications(page, 1, ResultCallbacks<List<NotificationPresenter>>().apply { setPagedSuccess { list, _ -> got = list } })
        assertTrue(Screens.waitFor { got != null })
        return got!!
    }

    @Test
    fun feedPagesIntoCacheCountsUnreadAndAcknowledges() {
        val email = "repo-notes@example.com"
        Login.newUser(email)
        val g = Repos.g
        val account = g.getMeManager().getAccountId()!!
        val business = g.getMeManager().businessId
        // Each invoice is created already marked as sent. The test expects each to yield one
        // unread notification, hence the count of 2 below.
        for (number in listOf("INV-1", "INV-2")) {
            Login.call("POST", "accounting/account/$account/invoices/invoices", body = """{"invoice":{"invoice_number":"$number",
                "create_date":"2020-01-01","due_date":"2020-01-31","action_mark_as_sent":true,
                "lines":[{"name":"Design","qty":"1","unit_cost":{"amount":"90.00"}}]}}""")
        }
        // Built from the logged-in global component's API manager, user manager, database and
        // context.
        val repo = RepositoryModule.provideItemRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())

        // The launch screen's badge.
        var unread: Int? = null
        repo.fetchUnreadCount(ResultCallbacks<Int>().apply { setSuccess { unread = it } })
        assertTrue("unread count delivered", Screens.waitFor { unread != null })
        assertEquals(2, unread)

        // One a page: the first page replaces the cache, the next adds to it; the cache is fresh for ten minutes after.
        assertTrue(repo.isCacheStale())
        val first = page(repo, 1).single().notification
        assertFalse(repo.isCacheStale())
        assertEquals(1, Repos.db { getSummaryDao().getNotificationsPage(30, 0) }.size)
        val second = page(repo, 2).single().notification
        // Compared as a set, since the order of the two pages' notifications is not asserted.
        assertEquals(setOf("INV-1", "INV-2"), setOf(first.extraInvoiceNumber, second.extraInvoiceNumber))
        assertEquals(2, Repos.db { getSummaryDao().getNotificationsPage(30, 0) }.size)

        // Acknowledged: at the stand-in and in the cache, then the screen hears of it.
        var acknowledged = false
        repo.acknowledgeNotification(first, ResultCallbacks<ResponseBody>().apply { setSuccess { acknowledged = true } })
        assertTrue("acknowledgement delivered", Screens.waitFor { acknowledged })
        // Read straight from the backend rather than through the repository, so the
        // acknowledgement is checked where it was sent, apart from the cache.
        val atStandIn = Login.call("GET", "notifications/$business/notifications?page=1&per_page=10").getAsJsonArray("notifications")
            .map { it.asJsonObject }.single { it.get("id").asString == first.notificationId }
        assertTrue(atStandIn.get("acknowledged").asBoolean)
        assertTrue(Repos.db { getSummaryDao().getNotificationsPage(30, 0) }.single { it.notificationId == first.notificationId }.acknowledged)

        // Marked read a moment (3 s) after the screen shows its first page: nothing unread at the stand-in.
        fun unreadAtStandIn() = Login.call("GET", "notifications/$business/notifications?page=1&per_page=1")
            .getAsJsonObject("meta").get("unread_total").asInt
        // With one of the two acknowledged, one notification is still unread at the backend before
        // everything is marked read.
        assertEquals(1, unreadAtStandIn())
        repo.markNotificationsRead(kotlinx.coroutines.GlobalScope)
        // The 8-second wait leaves room for the delay before the mark-read call goes out.
        assertTrue(Screens.waitFor(8000) { unreadAtStandIn() == 0 })

        // Refused: the screen's HTTP-error callback, which falls back to the cached page.
        Repos.revokeToken(email)
        var refused: Int? = null
        repo.fetchNotifications(1, 30, ResultCallbacks<List<NotificationPresenter>>().apply { setHttpError { refused = it?.code() } })
        assertTrue(Screens.waitFor { refused != null })
        assertEquals(401, refused)
        var cached: List<NotificationPresenter>? = null
        repo.getNotificationListFromCache(30, kotlinx.coroutines.GlobalScope,
            ResultCallbacks<List<NotificationPresenter>>().apply { setSuccess { cached = it } })
        assertTrue("cached page delivered", Screens.waitFor { cached != null })
        // Both rows cached by the two earlier pages come back, though the network read was
        // refused.
        assertEquals(2, cached!!.size)
    }
}
