/*
 * Checks the time-entry repository against the test backend. Each test first writes entries,
 * clients and projects through raw calls with Login.call, then builds the repository with the same
 * module factories the app uses and reads it through Repos.run. The results are compared with what
 * the backend holds. Order matters: every entry must exist before the repository's first read,
 * because later reads come from its cache until invalidate() is called. The status-code list from
 * Repos.errors() is taken just before the step whose failures a test checks.
 */
package com.evvivel.andromeda

import app.di.factories.AvatarModule
import app.di.factories.RepositoryModuleD
import app.net.response.ResultCallbacks
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/**
 * The day's time entries: every server page read into the cache, the list paged from it, fresh for ten minutes; delete and
 * its refusal. A client's unbilled entries and the invoice lines the stand-in makes of them.
 */
@RunWith(RobolectricTestRunner::class)
class TimeEntryRepositoryTest {
    companion object {
        /**
         * Reading Backend.server once before any test in the class forces it to be initialized, so
         * the first call of every test finds it.
         */
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /** The time-entry repository as the time-tracking screens get it. */
    private fun repository() = Repos.g.let { g ->
        RepositoryModuleD.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(),
            RepositoryModuleD.provideProjectRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()),
            RepositoryModuleD.provideTaskRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()),
            AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()))
    }

    /**
     * Walks one day's list through paging, cache staleness, deletion and a refused second delete,
     * in that order, since each step counts on the state the step before it left.
     */
    @Test
    fun dayEntriesPagedFromTheCacheFilledFromEveryServerPage() {
        Login.newUser("repo-entries@example.com")
        val g = Repos.g
        // The business id forms part of every backend path used below.
        val biz = g.getMeManager().businessId
        // Local midnight today; the filter and every start time are built from it, then converted
        // to UTC.
        val day = DateTime.now().withTime(0, 0, 0, 0)
        // Posts a one-hour (3600 s) logged entry starting at [started] and returns the id the
        // backend gave it.
        fun post(started: DateTime) = Login.call("POST", "comments/business/$biz/time_entries", body = """{"time_entry":{"is_logged":true,
            "started_at":"${started.toDateTime(DateTimeZone.UTC)}","duration":3600,"note":"Work","billable":true,"internal":true}}""")
            .getAsJsonObject("time_entry").get("id").asInt
        // More than a server page (30) today, and one yesterday.
        val ids = (1..31).map { post(day.plusHours(8).plusMinutes(it)) }
        // Noon yesterday, local time, is before the filter's first millisecond, so every count of
        // the day below leaves this entry out.
        post(day.minusHours(12))
        val repo = repository()
        // The list screen's filter: the day, from its first to its last millisecond, in UTC.
        val filter = "${day.toDateTime(DateTimeZone.UTC)}&${day.withTime(23, 59, 59, 999).toDateTime(DateTimeZone.UTC)}"

        // All 31 come back although the backend pages at 30, so the repository must have read past
        // the first page.
        assertEquals(31, Repos.run { repo.getTimeEntries(filter, this) }.size)
        // With 15 a page, page 2 holds entries 16 to 30, so both neighbours exist: 1 before and 3
        // after.
        val second = Repos.run { repo.getTimeEntriesPage(filter, 2, 15, this) }
        assertEquals(15, second.entries.size)
        assertEquals(1, second.previousPage)
        assertEquals(3, second.nextPage)
        val last = Repos.run { repo.getTimeEntriesPage(filter, 3, 15, this) }
        // Page 3 holds the remainder, 31 − 30 = 1 entry. Entries are ordered newest first, so that
        // entry is the earliest start (08:01), which was the first one posted.
        assertEquals(listOf(ids.first()), last.entries.map { it.id }) // newest first
        assertNull(last.nextPage)
        assertTrue(Repos.run { repo.hasAnyTimeEntries(this) })

        // Fresh for ten minutes: an entry saved elsewhere shows after the list is invalidated (as a save does).
        post(day.plusHours(10))
        // The 10:00 entry already exists on the backend, yet the count stays 31, because the list
        // is still served from the cache.
        assertEquals(31, Repos.run { repo.getTimeEntries(filter, this) }.size)
        repo.invalidate()
        // invalidate() makes the next read go back to the backend, which now returns 31 + 1 = 32.
        assertEquals(32, Repos.run { repo.getTimeEntries(filter, this) }.size)

        // Deleted: from the stand-in and from the cache.
        var deleted = false
        // The flag is set only from onPostSuccess, so the wait below passes only once the delete
        // has been confirmed.
        repo.deleteTimeEntry(ids[5], ResultCallbacks<Unit?>().apply { onPostSuccess = { deleted = true } })
        assertTrue(Screens.waitFor { deleted })
        assertNull(Repos.run { repo.getTimeEntryById(ids[5], this) })
        // 33 entries were posted (31, yesterday's, and the 10:00 one), minus the deleted one,
        // gives 32. The call has no date filter, and per_page=100 fits them all on one page.
        assertEquals(32, Login.call("GET", "comments/business/$biz/time_entries?per_page=100").getAsJsonArray("time_entries").size())
        // The day's list drops from 32 to 31 without an invalidate, so the delete also removed the
        // entry from the cache.
        assertEquals(31, Repos.run { repo.getTimeEntries(filter, this) }.size)

        // Deleting it again: the stand-in refuses (404) and the caller hears of it.
        val errors = Repos.errors()
        // Set only by onUnhandledError, so the wait shows that the second delete reached the
        // caller as an error.
        var refused: Throwable? = null
        repo.deleteTimeEntry(ids[5], ResultCallbacks<Unit?>().apply { onUnhandledError = { refused = it } })
        assertTrue(Screens.waitFor { refused != null })
        // Exactly one code, 404, is recorded for the repeated delete.
        assertEquals(listOf(404), errors)
    }

    /**
     * Fills the cache first, then makes the next read stale and refused, showing that the list
     * still answers with the cached rows.
     */
    @Test
    fun aRefusedRefetchServesTheCachedDayEntries() {
        val email = "repo-entries-refused@example.com"
        Login.newUser(email)
        val biz = Repos.g.getMeManager().businessId
        val day = DateTime.now().withTime(0, 0, 0, 0)
        val id = Login.call("POST", "comments/business/$biz/time_entries", body = """{"time_entry":{"is_logged":true,
            "started_at":"${day.plusHours(9).toDateTime(DateTimeZone.UTC)}","duration":3600,"note":"Work"}}""")
            .getAsJsonObject("time_entry").get("id").asInt
        val repo = repository()
        val filter = "${day.toDateTime(DateTimeZone.UTC)}&${day.withTime(23, 59, 59, 999).toDateTime(DateTimeZone.UTC)}"
        // This first read stores the single entry in the cache that the refused read falls back
        // to.
        assertEquals(listOf(id), Repos.run { repo.getTimeEntries(filter, this) }.map { it.id })

        // Stale, and the stand-in now refuses (401): the list still answers (Repos.run gives up after 20 s), from the cache.
        val errors = Repos.errors()
        // Without invalidate() the read would be served from the cache and never reach the
        // backend, so no 401 would be recorded.
        repo.invalidate()
        Repos.revokeToken(email)
        assertEquals(listOf(id), Repos.run { repo.getTimeEntries(filter, this) }.map { it.id })
        // errors.toString() is the failure message, so a miss shows which codes were recorded.
        assertTrue(errors.toString(), 401 in errors)
    }

    /**
     * Builds one client with a project and a mix of entries, then checks which entries count as
     * unbilled and what invoice lines they become.
     */
    @Test
    fun clientsUnbilledEntriesBecomeInvoiceLinesAtTheProjectRate() {
        val email = "repo-billable@example.com"
        Login.newUser(email)
        val g = Repos.g
        val biz = g.getMeManager().businessId
        val account = g.getMeManager().getAccountId()!!
        fun client(name: String) = Login.call("POST", "accounting/account/$account/users/clients", body = """{"client":{"organization":"$name"}}""")
            .getAsJsonObject("client").get("userid").asInt
        val initech = client("Initech")
        // The project belongs to the client and carries the rate (80) that the lines are priced
        // at.
        val project = Login.call("POST", "comments/business/$biz/projects", body = """{"project":{"title":"Site","client_id":$initech,"rate":"80"}}""")
            .getAsJsonObject("project").get("id").asInt
        // [more] is spliced in after the note inside the entry's JSON, so a caller can add fields
        // such as billable or billed.
        fun entry(client: Int, seconds: Int, more: String = "") = Login.call("POST", "comments/business/$biz/time_entries", body = """{"time_entry":
            {"is_logged":true,"client_id":$client,"project_id":$project,"duration":$seconds,"note":"Build"$more}}""")
            .getAsJsonObject("time_entry").get("id").asInt
        // 5400 s and 1800 s: the two entries expected back.
        val billable = listOf(entry(initech, 5400), entry(initech, 1800))
        // Marked not billable, so it is left out.
        entry(initech, 600, ""","billable":false""")
        // Already billed, so it is left out.
        entry(initech, 600, ""","billed":true""")
        // Belongs to a second client, so it is outside the first client's query.
        entry(client("Soylent"), 600)
        val repo = repository()

        val entries = Repos.run { repo.getBillableTimeEntries(initech, this) }!!
        // Compared as sets, so the order the repository returns does not matter.
        assertEquals(billable.toSet(), entries.map { it.id }.toSet())
        // One line an entry (the app asks for detailed lines), in hours at the project's rate.
        val lines = Repos.run { repo.createTimeEntryLines(entries.map { it.id!! }, "UTC", this) }!!
        assertEquals(setOf(BigDecimal("1.50"), BigDecimal("0.50")), lines.map { it.qty }.toSet())
        assertTrue(lines.all { it.name == "Site" && it.unitCost == BigDecimal("80.00") })

        // Refused: no lines, and the error view hears of it.
        val errors = Repos.errors()
        Repos.revokeToken(email)
        // The same two ids, with the token revoked, give a null result instead of an empty list.
        assertNull(Repos.run { repo.createTimeEntryLines(billable, "UTC", this) })
        assertTrue(errors.toString(), 401 in errors)
    }
}
