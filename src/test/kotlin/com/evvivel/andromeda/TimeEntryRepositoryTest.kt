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

/** The day's time entries: every server page read into the cache, the list paged from it, fresh for ten minutes; delete and its refusal. */
@RunWith(RobolectricTestRunner::class)
class TimeEntryRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun dayEntriesPagedFromTheCacheFilledFromEveryServerPage() {
        Login.newUser("repo-entries@example.com")
        val g = Repos.g
        val biz = g.getMeManager().businessId
        val day = DateTime.now().withTime(0, 0, 0, 0)
        fun post(started: DateTime) = Login.call("POST", "comments/business/$biz/time_entries", body = """{"time_entry":{"is_logged":true,
            "started_at":"${started.toDateTime(DateTimeZone.UTC)}","duration":3600,"note":"Work","billable":true,"internal":true}}""")
            .getAsJsonObject("time_entry").get("id").asInt
        // More than a server page (30) today, and one yesterday.
        val ids = (1..31).map { post(day.plusHours(8).plusMinutes(it)) }
        post(day.minusHours(12))
        val repo = RepositoryModuleD.provideTimeEntryRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(),
            RepositoryModuleD.provideProjectRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()),
            RepositoryModuleD.provideTaskRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext()),
            AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext(), g.getAvatarRepository()))
        // The list screen's filter: the day, from its first to its last millisecond, in UTC.
        val filter = "${day.toDateTime(DateTimeZone.UTC)}&${day.withTime(23, 59, 59, 999).toDateTime(DateTimeZone.UTC)}"

        assertEquals(31, Repos.run { repo.getTimeEntries(filter, this) }.size)
        val second = Repos.run { repo.getTimeEntriesPage(filter, 2, 15, this) }
        assertEquals(15, second.entries.size)
        assertEquals(1, second.previousPage)
        assertEquals(3, second.nextPage)
        val last = Repos.run { repo.getTimeEntriesPage(filter, 3, 15, this) }
        assertEquals(listOf(ids.first()), last.entries.map { it.id }) // newest first
        assertNull(last.nextPage)
        assertTrue(Repos.run { repo.hasAnyTimeEntries(this) })

        // Fresh for ten minutes: an entry saved elsewhere shows after the list is invalidated (as a save does).
        post(day.plusHours(10))
        assertEquals(31, Repos.run { repo.getTimeEntries(filter, this) }.size)
        repo.invalidate()
        assertEquals(32, Repos.run { repo.getTimeEntries(filter, this) }.size)

        // Deleted: from the stand-in and from the cache.
        var deleted = false
        repo.deleteTimeEntry(ids[5], ResultCallbacks<Unit?>().apply { onPostSuccess = { deleted = true } })
        assertTrue(Screens.waitFor { deleted })
        assertNull(Repos.run { repo.getTimeEntryById(ids[5], this) })
        assertEquals(32, Login.call("GET", "comments/business/$biz/time_entries?per_page=100").getAsJsonArray("time_entries").size())
        assertEquals(31, Repos.run { repo.getTimeEntries(filter, this) }.size)

        // Deleting it again: the stand-in refuses (404) and the caller hears of it.
        val errors = Repos.errors()
        var refused: Throwable? = null
        repo.deleteTimeEntry(ids[5], ResultCallbacks<Unit?>().apply { onUnhandledError = { refused = it } })
        assertTrue(Screens.waitFor { refused != null })
        assertEquals(listOf(404), errors)
    }
}
