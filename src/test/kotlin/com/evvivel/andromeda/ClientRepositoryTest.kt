/*
 * Tests the client repository that AvatarModule builds from the app's component, with no screen.
 * fresh clears every local table and signs in a new user, so each test starts with an empty cache
 * and an empty account. run starts a suspend block on an IO coroutine, waits for it and returns
 * its value, handing the coroutine's scope to repository calls that need one. The tests cover
 * paged listing with letter headers, answers from the cache when the backend refuses, two fetches
 * of one client at once, deletes with their callbacks, and sync dropping or keeping cached
 * clients.
 */
package com.evvivel.andromeda

import app.auth.Credentials
import app.di.factories.AvatarModule
import app.di3.GlobalComponentHolder
import app.invoice.repository.ClientRepository
import app.net.response.ResultCallbacks
import com.evvivel.core_db.model.ClientModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import java.util.concurrent.Executors

/** The client repository the app's DI builds: the list's pages with letter headers, its cache, deletes and refusals. */
@RunWith(RobolectricTestRunner::class)
class ClientRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /**
     * Getters, so the component and account are looked up on every use, after each sign-in.
     */
    private val g get() = GlobalComponentHolder.getGlobalComponent()
    private val account get() = g.getMeManager().getAccountId()

    private fun repository(): ClientRepository = AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(),
        g.getAppDatabase(), g.getContext(), g.getAvatarRepository())

    /** A fresh user on an empty local database (the database is one per process). */
    private fun fresh(email: String) {
        // Room does not allow clearAllTables on the main thread, so it runs on an executor and is
        // awaited.
        Executors.newSingleThreadExecutor().submit { g.getAppDatabase().clearAllTables() }.get()
        Login.newUser(email)
    }

    /** Runs [block] as a presenter's coroutine does, with the main looper running for the callbacks. */
    private fun <T> run(block: suspend (CoroutineScope) -> T): T {
        val job = GlobalScope.async(Dispatchers.IO) { block(this) }
        // check fails the test if the block has not finished within the wait; without it,
        // getCompleted would throw instead.
        check(Screens.waitFor(20000) { job.isCompleted })
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    private fun save(repository: ClientRepository, organization: String): Int =
        run { repository.saveClient(ClientModel().apply { this.organization = organization; email = "office@example.com" }, it) }!!

    /** What a page shows: a header's letter, or a client's company. */
    private fun rows(page: app.invoice.repository.ClientPage) = page.entries.map { it.header ?: it.clientMinimalModel!!.organization }

    @Test
    fun listPagesComeWithLetterHeadersAndFromTheCacheWhenRefused() {
        fresh("client-pages@example.com")
        val repository = repository()
        // Saved out of alphabetical order, so the pages show the repository's own sorting by
        // company.
        listOf("Bolt Brothers", "Acme Works", "Apex Tools").forEach { save(repository, it) }

        val first = run { repository.fetchClients(1, 2, "", null, it) }
        // One "A" header sits over both A clients; totalClients reads 2 here, while clientCount
        // below gives all 3.
        assertEquals(listOf("A", "Acme Works", "Apex Tools"), rows(first))
        assertEquals(2, first.totalClients)
        // The next page continues after the last row shown: a new letter gets its header.
        val second = run { repository.fetchClients(2, 2, "", first.entries.last().clientMinimalModel, it) }
        assertEquals(listOf("B", "Bolt Brothers"), rows(second))
        assertEquals(3, repository.clientCount())
        // The search "bolt" finds Bolt Brothers despite its capital and brings its own B header.
        assertEquals(listOf("B", "Bolt Brothers"), rows(run { repository.fetchClients(1, 30, "bolt", null, it) }))

        // The stand-in refuses every request now: the first page answers from the cache, which is kept.
        g.getSessionManager().storeCredentials(Credentials.factory.createRefreshToken("client-pages@example.com", "revoked", "revoked", false))
        // The same first page as before; clientCount still being 3 shows the refusal did not empty
        // the cache.
        assertEquals(listOf("A", "Acme Works", "Apex Tools"), rows(run { repository.fetchClients(1, 2, "", null, it) }))
        assertEquals(3, repository.clientCount())
    }

    @Test
    fun aClientFetchedByTwoLoadsAtOnceReachesBoth() {
        fresh("client-twice@example.com")
        val repository = repository()
        val id = save(repository, "Initech")
        // As the invoice form's start and its client pick do: each read stores the server's copy, then reads it back.
        repeat(20) {
            // Both fetches start at once in one scope; awaitAll gives their results in start
            // order, and each must be the whole client.
            val read = run { scope -> listOf(scope.async { repository.fetchClient(id, this) }, scope.async { repository.fetchClient(id, this) }).awaitAll() }
            assertEquals(listOf("Initech", "Initech"), read.map { it?.organization })
        }
    }

    @Test
    fun deleteReachesTheServerAndRefusalsReachTheCallbacks() {
        fresh("client-delete@example.com")
        val repository = repository()
        val id = save(repository, "Acme Works")
        assertTrue(run { repository.hasClients(it) })

        // Written by whichever callback the delete calls; "none" means neither has been called
        // yet.
        var answer = "none"
        // Resets answer, runs the delete, then waits until a callback has written answer, so it
        // can be checked right after.
        fun delete(clientId: Int) = run { scope ->
            answer = "none"
            repository.deleteClient(clientId, ResultCallbacks<Response<ResponseBody>>().apply {
                success = { answer = "success ${it.code()}" }
                httpException = { answer = "http ${it?.code()}" }
            }, scope)
        }.also { check(Screens.waitFor { answer != "none" }) }

        delete(id)
        assertEquals("success 200", answer)
        // The server keeps the client with vis_state 1, which isClientDeleted then reports as
        // deleted.
        assertEquals(1, Login.call("GET", "accounting/account/$account/users/clients/$id").getAsJsonObject("client").get("vis_state").asInt)
        assertTrue(run { repository.isClientDeleted(id, it) })

        // A client the stand-in does not know: the refusal reaches the callback as a failed response
        // (the screen keeps the client), and no client is read.
        delete(99999)
        assertEquals("success 404", answer)
        assertNull(run { repository.fetchClient(99999, it) })
    }

    @Test
    fun syncKeepsTheCacheWhenTheReadFailsAndDropsAClientTheServerLacks() {
        fresh("client-sync@example.com")
        val repository = repository()
        val id = save(repository, "Acme Works")
        // Cached directly under id 99999, a client the backend never made.
        run { repository.cacheClient(ClientModel().apply { this.id = 99999; organization = "Gone Ltd" }) }
        // A raw lookup of the Client table by id, run inside run so it stays off the main thread.
        fun cached(clientId: Int) = run { g.getAppDatabase().query("SELECT id FROM Client WHERE id = $clientId", null).use { c -> c.count == 1 } }
        assertTrue(cached(id) && cached(99999))
        // The time entry list passes itself, a scope that outlives the call, as the sync's scope.
        val scope = MainScope()

        // The stand-in has no client 99999: it leaves the cache.
        repository.sync(99999, scope)
        assertTrue(Screens.waitFor { !cached(99999) })

        // The stand-in refuses every request now: the failed read keeps the cached client.
        g.getSessionManager().storeCredentials(Credentials.factory.createRefreshToken("client-sync@example.com", "revoked", "revoked", false))
        repository.sync(id, scope)
        val requests = g.getApiRequestManager()
        // With nothing to change, the test instead waits until the scope has no child jobs and the
        // request manager has none pending, so the check below sees sync's finished result.
        assertTrue(Screens.waitFor { scope.coroutineContext[Job]!!.children.none() && !requests.hasJobs() })
        assertTrue(cached(id))
        scope.cancel()
    }
}
