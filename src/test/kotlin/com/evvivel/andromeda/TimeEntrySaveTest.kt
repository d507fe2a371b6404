/*
 * Saves one logged, billable one-hour entry through the repository that the time-entry edit
 * presenter holds, then reads the business's time entries back from the backend. The test passes
 * when the only stored row carries the note and the 3600-second duration that were saved. The wait
 * on the success callback comes first, so the backend is read only after the save has finished.
 */
package com.evvivel.andromeda

import app.di3.GlobalComponentHolder
import app.net.response.ResultCallbacks
import com.evvivel.andromeda.ui.timeentry.edit.TimeEntryEditPresenterImpl
import com.evvivel.core_db.model.TimeEntryModel
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TimeEntrySaveTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun savedTimeEntryReachesBackend() {
        Login.newUser("worker@example.com")
        // The repository the time-entry edit presenter is injected with.
        val repo = TimeEntryEditPresenterImpl(null, null, null, null).timeEntryRepository
        val entry = TimeEntryModel().apply {
            billable = true; isLogged = true; isActive = true; startedAt = Date(); duration = BigDecimal(3600); note = "Wrote the report"
        }
        var saved: TimeEntryModel? = null
        // saved is set only in the success callback, which the wait below polls for.
        repo.saveTimeEntry(entry, ResultCallbacks<TimeEntryModel>().apply { success = { saved = it } }, GlobalScope)
        assertTrue(Screens.waitFor { saved != null })

        val business = GlobalComponentHolder.getGlobalComponent().getMeManager().businessId
        val rows = Login.call("GET", "comments/business/$business/time_entries").getAsJsonArray("time_entries")
        // A new user's business starts with no entries, so the saved one must be the only row.
        assertEquals(1, rows.size())
        assertEquals("Wrote the report", rows[0].asJsonObject.get("note").asString)
        assertEquals(3600, rows[0].asJsonObject.get("duration").asInt)
    }
}
