/*
 * Checks the project and service repositories used by time tracking against the backend. The
 * project test seeds fifteen projects, creates one more through the repository, and pages them at
 * fifteen a page. It then sends a create for an unknown client and checks that the refusal reaches
 * the error list with nothing created. The service test shows a page served from the cache while
 * the cache holds it, even after the backend gains a service, and a fresh read after clearCache.
 */
package com.evvivel.andromeda

import app.di.factories.RepositoryModuleD
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Projects and services (tasks) of time tracking: created at the stand-in, read into the cache, paged past the first page; a refused create. */
@RunWith(RobolectricTestRunner::class)
class ProjectTaskRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun projectsPagedPastTheFirstPageAndRefusedCreate() {
        Login.newUser("repo-projects@example.com")
        val g = Repos.g
        val biz = g.getMeManager().businessId
        (1..15).forEach { Login.call("POST", "comments/business/$biz/projects", body = """{"project":{"title":"Project $it","internal":true}}""") }
        val projects = RepositoryModuleD.provideProjectRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())
        // The returned id is read back from the backend to prove the create landed.
        val id = Repos.run { projects.createProjectRemote("Garden", null, "50", true) }!!
        assertEquals("Garden", Login.call("GET", "comments/business/$biz/projects/$id").getAsJsonObject("project").get("title").asString)

        // The list screen's pages of 15: each read from the stand-in into the cache (the second too, while the first is fresh).
        val first = Repos.run { projects.getProjectsPage(1, 15, null, this) }!!
        assertEquals(15, first.projects.size)
        // 16 projects at 15 a page: the first page holds 15 and reports lastIndex 2, and the
        // second holds the one left and reports null.
        assertEquals(2, first.lastIndex)
        val second = Repos.run { projects.getProjectsPage(2, 15, null, this) }!!
        // Both pages are stored, so getNotificationDao().getCount() reads 16 after the second
        // page.
        assertEquals(16, Repos.db { getNotificationDao().getCount() })
        assertEquals(1, second.projects.size)
        assertNull(second.lastIndex)
        assertEquals(16, Repos.run { projects.getProjectsPage(1, 30, -1, this) }!!.projects.size) // the internal ones
        assertEquals("hourly_rate", Repos.run { projects.getProjectTypeName(id, this) })

        // A project for a client the stand-in does not know: refused, nothing created.
        val errors = Repos.errors()
        assertNull(Repos.run { projects.createProjectRemote("Orphan", 999999, null, false) })
        assertEquals(listOf(422), errors)
        // The backend still holds 16, so the refused call created nothing.
        assertEquals(16, Login.call("GET", "comments/business/$biz/projects?per_page=100").getAsJsonArray("projects").size())
    }

    @Test
    fun servicesCreatedAndPagedFromTheCacheWhileItHoldsThePage() {
        Login.newUser("repo-services@example.com")
        val g = Repos.g
        val biz = g.getMeManager().businessId
        val tasks = RepositoryModuleD.provideTaskRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())
        // Pruning is created through the repository, while the other two are posted straight to
        // the backend.
        val pruning = Repos.run { tasks.createServiceAndGetId("Pruning") }!!
        listOf("Mowing", "Planting").forEach { Login.call("POST", "comments/business/$biz/service", body = """{"service":{"name":"$it"}}""") }

        // Pages of two: the first read from the stand-in, then from the cache while it is fresh and holds the page.
        assertEquals(listOf("Mowing", "Planting"), Repos.run { tasks.loadServicesPage(null, 1, 2, this) }!!.items.map { it.name })
        Login.call("POST", "comments/business/$biz/service", body = """{"service":{"name":"Hedging"}}""")
        // Hedging now comes first at the backend, but the page still comes from the cache.
        assertEquals(listOf("Mowing", "Planting"), Repos.run { tasks.loadServicesPage(null, 1, 2, this) }!!.items.map { it.name })
        // Pruning alone, as the cache holds it; a fresh page two would start with Planting.
        assertEquals(listOf("Pruning"), Repos.run { tasks.loadServicesPage(null, 2, 2, this) }!!.items.map { it.name })
        tasks.clearCache()
        // After clearCache the page is read again and begins with Hedging.
        assertEquals(listOf("Hedging", "Mowing"), Repos.run { tasks.loadServicesPage(null, 1, 2, this) }!!.items.map { it.name })
        assertEquals("Pruning", Repos.run { tasks.getTaskName(pruning, this) })
    }
}
