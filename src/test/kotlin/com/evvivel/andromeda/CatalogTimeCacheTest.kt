/*
 * Exercises the app's local DAOs directly on the shared database through ClientExpenseCacheTest's
 * db helper. The first test fills, pages, looks up and clears cached items and taxes. The second
 * test stores a client, projects, tasks and time entries, then checks the relations the queries
 * join. Each test clears the tables it uses before starting, and the second also removes its rows
 * at the end, because the database is one per process.
 */
package com.evvivel.andromeda

import com.evvivel.andromeda.ClientExpenseCacheTest.Companion.db
import com.evvivel.core_db.entities.evolve.Amount
import com.evvivel.core_db.entities.evolve.Client
import com.evvivel.core_db.entities.evolve.Item
import com.evvivel.core_db.entities.evolve.Project
import com.evvivel.core_db.entities.evolve.Service
import com.evvivel.core_db.entities.evolve.Task
import com.evvivel.core_db.entities.evolve.Tax
import com.evvivel.core_db.entities.evolve.TimeEntry
import com.evvivel.core_db.entities.evolve.Timer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** The caches of billable items and taxes, and of projects, tasks, time entries and timers, on the app's database. */
@RunWith(RobolectricTestRunner::class)
class CatalogTimeCacheTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun itemsAndTaxesAreCachedInOrderAndCleared() {
        val items = db { getProfitLossDao() }
        db { items.deleteAllItems() }
        // Both items share tax id 9101 and differ only in id and name, so the checks isolate
        // ordering and field mapping.
        fun item(id: Long, name: String) = Item(objectid = id, taxId1 = 9101).apply {
            this.name = name; description = "$name desc"; qty = BigDecimal("2"); unitCost = Amount(BigDecimal("7.5"), "EUR")
        }
        db { items.insertAll(listOf(item(9102, "Widget"), item(9103, "Bolt"))) }
        val page = db { items.getItemsPage(10, 0) }
        // Widget was inserted first and has the lower id, yet Bolt comes back first, so the page
        // order is neither insertion order nor ascending id.
        assertEquals(listOf("Bolt", "Widget"), page.map { it.name })
        assertEquals("Widget desc", page[1].description)
        // The stored Amount is read back split in two, unitCost 7.5 and unitCostCode EUR, and qty
        // is read back as quantity.
        assertEquals(BigDecimal("7.5"), page[1].unitCost)
        assertEquals(BigDecimal("2"), page[1].quantity)
        assertEquals("EUR", page[1].unitCostCode)
        // With limit 1 and offset 1, the page skips Bolt and returns only Widget.
        assertEquals(listOf("Widget"), db { items.getItemsPage(1, 1) }.map { it.name })
        assertEquals(2, db { items.getCount() })
        db { items.deleteAllItems() }
        assertEquals(0, db { items.getCount() })

        val taxes = db { getPaymentScheduleDao() }
        db { taxes.deleteAll() }
        db { taxes.insertAll(listOf(Tax(name = "VAT", amount = BigDecimal("20"), number = "V1").apply { id = "9105" },
            Tax(name = "GST", amount = BigDecimal("5"), compound = true).apply { id = "9104" })) }
        // findAll returns GST before VAT, although VAT was inserted first.
        assertEquals(listOf("GST", "VAT"), db { taxes.findAll() }.map { it.name })
        // The tax's amount of 20 is read back as rate.
        assertEquals(BigDecimal("20"), db { taxes.findByName("VAT") }!!.rate)
        assertEquals(true, db { taxes.findByServerId(9104) }!!.compound)
        // A second insert with the same server id, 9105, wins: the lookup then sees rate 21, not
        // 20.
        db { taxes.insert(Tax(name = "VAT", amount = BigDecimal("21")).apply { id = "9105" }) }
        assertEquals(BigDecimal("21"), db { taxes.findByServerId(9105) }!!.rate)
        db { taxes.deleteAll() }
        assertEquals(0, db { taxes.findAll() }.size)
    }

    @Test
    fun projectsTasksAndTimeEntriesAreCachedAndRelated() {
        val projects = db { getNotificationDao() }
        val tasks = db { getAttachmentDao() }
        val entries = db { getEstimateDao() }
        // All three tables are cleared first, since the shared database may still hold rows from
        // other tests.
        db { projects.deleteAll(); tasks.deleteAll(); entries.deleteAllTimeEntries() }
        // The client row exists so that the logged entry's client join below finds "Grace".
        db { getLateReminderDao().insert(Client(firstName = "Grace", id = "9201", visState = "0")) }
        db {
            // The project's service ids are kept: service 9203 is read back in serviceIds.
            projects.insertWithServiceIds(Project(title = "Site", clientId = 9201, updatedAt = "2026-03-02T00:00:00Z", internal = false,
                rate = BigDecimal("50"), services = listOf(Service(id = 9203, name = "Design"))).apply { id = "9202" })
            projects.insertWithServiceIds(Project(title = "Admin", internal = true, updatedAt = "2026-03-01T00:00:00Z").apply { id = "9204" })
        }
        assertEquals(listOf(9203), db { projects.findById(9202) }!!.serviceIds)
        assertEquals(9202, db { projects.findByTitle("Site") }!!.id)
        assertEquals(listOf(BigDecimal("50")), db { projects.findAllByTitle("Site") }.map { it.rate })
        assertEquals(listOf("Site", "Admin"), db { projects.getPage(10, 0) }.map { it.title })
        // Only Admin is internal, so the internal page holds it alone.
        assertEquals(listOf("Admin"), db { projects.findInternalPage(10, 0) }.map { it.title })
        assertEquals(listOf("Site", "Admin"), db { projects.findByClientPage(9201, 10, 0) }.map { it.title })

        // A service stored as a task keeps its id 9203 as the task id, along with its project
        // 9202.
        db { tasks.insertFromService(Service(id = 9203, name = "Design", projectId = 9202)) }
        db { tasks.insertAll(listOf(Task(projectId = 9202, taskid = 9205, name = "Review", updated = "2026-03-03"))) }
        assertEquals("Design", db { tasks.findByTaskId(9203) }!!.name)
        assertEquals(9205, db { tasks.findByName("Review") }!!.taskId)
        // Within project 9202, Review is listed before Design.
        assertEquals(listOf("Review", "Design"), db { tasks.findByProjectPage(9202, 10, 0) }.map { it.name })
        assertEquals(2, db { tasks.getCount() })
        // Compared as a set, so the order of getPage is not checked.
        assertEquals(setOf("Review", "Design"), db { tasks.getPage(10, 0) }.map { it.name }.toSet())

        db {
            entries.insertAll(listOf(
                TimeEntry(projectId = 9202, serviceId = 9203, clientId = 9201, isLogged = true, active = true, note = "logged",
                    duration = BigDecimal("3600"), startedAt = "2026-03-04T10:00:00.000Z").apply { id = "9206" },
                TimeEntry(projectId = 9202, isLogged = false, active = true, note = "running",
                    timer = Timer(id = 9208, isRunning = true), startedAt = "2026-03-04T11:00:00.000Z").apply { id = "9207" }))
        }
        // A whole-day window given as start and end instant strings; entries are matched by
        // startedAt.
        val day = "2026-03-04T00:00:00.000Z" to "2026-03-04T23:59:59.999Z"
        // Only the entry with isLogged true comes back; the running entry is not logged.
        val logged = db { entries.getLoggedTimeEntriesPage(10, 0, day.first, day.second) }.single()
        assertEquals("logged", logged.note)
        // The project, client and task are joined from the rows stored above: Site from 9202,
        // Grace from 9201, Design from 9203.
        assertEquals("Site", logged.project?.name)
        assertEquals("Grace", logged.client?.firstName)
        assertEquals("Design", logged.task?.name)
        // The next day's window finds nothing, since both entries started the day before.
        assertEquals(0, db { entries.getLoggedTimeEntries("2026-03-05T00:00:00.000Z", "2026-03-05T23:59:59.999Z") }.size)
        // The unlogged entry with a timer is the single unlogged timer, carrying timer id 9208 and
        // its running state.
        val timer = db { entries.getUnloggedTimers() }.single()
        assertEquals(9208, timer.timerId)
        assertEquals(true, timer.isTimerRunning)
        assertEquals("running", db { entries.getTimeEntryModelById(9207) }!!.note)
        assertEquals(BigDecimal("3600"), db { entries.getTimeEntryById(9206) }!!.duration)
        // Both entries belong to project 9202, whether logged or not.
        assertEquals(2, db { entries.getTimeEntryModelsByProjectId(9202) }.size)

        db { entries.deleteUnloggedTimers() }
        assertEquals(0, db { entries.getUnloggedTimers() }.size)
        db { entries.deleteTimeEntriesByTimerId(9208); entries.deleteTimeEntryByServerId(9206) }
        // After the deletes above, no time entry remains.
        assertEquals(0, db { entries.countTimeEntries() })
        db { tasks.deleteByTaskId(9205); projects.deleteById(9204) }
        assertNull(db { tasks.findByTaskId(9205) })
        assertNull(db { projects.findById(9204) })
        // Removes the rest of this test's rows, the client included, so later tests do not see
        // them.
        db { projects.deleteAll(); tasks.deleteAll(); getLateReminderDao().deleteById(9201) }
    }
}
