/*
 * Checks the client screens against the backend. Each test logs in a fresh user and creates
 * clients through the repository the app's dependency graph builds. It then drives a screen and
 * reads the outcome from the server or from the activity result. The picker must return the tapped
 * client's id, and the detail screen must write an edit and a confirmed delete to the server. A
 * client the server refuses must not be requested again and again. Background work is awaited by
 * polling with Screens.waitFor.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import app.di.factories.AvatarModule
import app.di3.GlobalComponentHolder
import app.sync.callbacks.ErrorView
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.client.detail.ClientDetailActivity
import com.evvivel.andromeda.ui.client.edit.ClientCreateActivity
import com.evvivel.andromeda.ui.client.list.ClientListPickerActivity
import com.evvivel.core_db.model.ClientModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/** A logged-in user's clients: the picker lists them and returns the one chosen; the detail shows one and edits it. */
@RunWith(RobolectricTestRunner::class)
class ClientListTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /** Saves a client through the repository the app's DI hands the client screens; its server id. */
    private fun saveClient(organization: String): Int {
        val g = GlobalComponentHolder.getGlobalComponent()
        // The repository is built from the global component's own parts, so the save goes through
        // the app's request manager and database.
        val repository = AvatarModule.provideClientRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(),
            g.getContext(), g.getAvatarRepository())
        val job = GlobalScope.async(Dispatchers.IO) {
            repository.saveClient(ClientModel().apply { this.organization = organization; email = "office@example.com" }, this)
        }
        // The wait result is not asserted. If the job is still running, getCompleted throws
        // IllegalStateException, and the !! throws if the save returned null.
        Screens.waitFor(20000) { job.isCompleted }
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()!!
    }

    @Test
    fun pickerListsClientsAndReturnsTheChosenOne() {
        Login.newUser("picker@example.com")
        saveClient("Acme Works")
        val bolt = saveClient("Bolt Brothers")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The intent comes from ToolbarActivity.createIntent with its target class swapped for the
        // picker, and is started for a result under request code 2.
        host.startActivityForResult(ToolbarActivity.createIntent(0).setClass(host, ClientListPickerActivity::class.java), 2)
        val picker = Screens.follow(host) as ClientListPickerActivity
        assertTrue(Screens.waitFor { Screens.texts(picker).containsAll(listOf("Acme Works", "Bolt Brothers")) })

        val list = picker.findViewById<RecyclerView>(R.id.recycler_view)
        // Only rows the RecyclerView has laid out as children are searched, matched by their
        // client_name text.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { v -> v.findViewById<TextView?>(R.id.client_name)?.text == "Bolt Brothers" }
        row.performClick()
        assertTrue(Screens.waitFor { picker.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The default of -1 tells a missing extra apart from a real id.
        assertEquals(bolt, shadowOf(picker).resultIntent.getIntExtra("ARG_CLIENT_ID", -1))
    }

    /**
     * A getter, so each use reads the account of the user the current test logged in.
     */
    private val account get() = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()

    private fun storedClient(id: Int) = Login.call("GET", "accounting/account/$account/users/clients/$id").getAsJsonObject("client")

    /** The client's detail screen, as a client row opens it, once it shows the client. */
    private fun openDetail(id: Int): ClientDetailActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.startActivity(ClientDetailActivity.createIntent(host, id))
        val detail = Screens.follow(host) as ClientDetailActivity
        // The screen counts as shown once both the organization and the email that saveClient sets
        // appear.
        assertTrue(Screens.waitFor { Screens.texts(detail).containsAll(listOf("Acme Works", "office@example.com")) })
        return detail
    }

    @Test
    fun detailShowsClientAndEditsIt() {
        Login.newUser("detail@example.com")
        val id = saveClient("Acme Works")
        val detail = openDetail(id)

        assertTrue(shadowOf(detail).clickMenuItem(R.id.edit))
        val form = Screens.follow(detail) as ClientCreateActivity
        assertTrue(Screens.waitFor { form.findViewById<EditText>(R.id.company_input).text.toString() == "Acme Works" })
        form.findViewById<EditText>(R.id.company_input).setText("Acme Limited")
        // Moves the main looper's clock on by 400 ms so posts the form delayed run before save is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(shadowOf(form).clickMenuItem(R.id.save))
        assertTrue(Screens.waitFor { storedClient(id).get("organization").asString == "Acme Limited" })
    }

    @Test
    fun detailDeletesClient() {
        Login.newUser("deleter@example.com")
        val id = saveClient("Acme Works")
        val detail = openDetail(id)
        assertTrue(shadowOf(detail).clickMenuItem(R.id.delete))
        assertTrue(Screens.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // A confirmed delete shows on the server as vis_state 1, and the client can still be read
        // there.
        assertTrue(Screens.waitFor { storedClient(id).get("vis_state").asInt == 1 })
        assertTrue(Screens.waitFor { detail.isFinishing })
    }

    @Test
    fun detailOfAClientTheServerLacksAsksForItOnce() {
        Login.newUser("detail-lacking@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A client neither the stand-in nor the cache has: its read is refused (404).
        host.startActivity(ClientDetailActivity.createIntent(host, 61061))
        val detail = Screens.follow(host) as ClientDetailActivity
        val requests = GlobalComponentHolder.getGlobalComponent().getApiRequestManager()
        // Each refused read reaches the screen as its no-network message; the screen's two reads (created, resumed) at most.
        val refused = AtomicInteger()
        // Delegation forwards every ErrorView call to the screen. Only onRequestCancelled is
        // overridden, to count each refusal before forwarding it.
        requests.requestInteractionInterface = object : ErrorView by detail {
            override fun onRequestCancelled() = refused.incrementAndGet().let { detail.onRequestCancelled() }
        }
        // The wait must run out with two or fewer refusals counted, so the screen does not keep
        // asking for the client.
        assertFalse(Screens.waitFor(2000) { refused.get() > 2 })
        assertTrue(Screens.waitFor { !requests.hasJobs() })
        // Puts the screen back as the interface, so later refusals go uncounted.
        requests.requestInteractionInterface = detail
    }
}
