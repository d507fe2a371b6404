/*
 * Hosts the invoice form and pairs its content fragment with a presenter chosen from the launching
 * intent. The Launcher methods build intents with an action and extras, and createContentFragment
 * reads them back. ACTION_EDIT builds InvoiceEditPresenter2, and ACTION_INSERT builds
 * InvoiceCreatePresenter with or without an estimate id. Back presses, HTTP errors, state saving
 * and onStop are forwarded to that presenter once it exists. loadContent relies on
 * createContentFragment having run first.
 */
package com.evvivel.andromeda.ui.invoice.edit

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import androidx.preference.PreferenceManager
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.StoragePermissionActivity
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.core_db.model.ClientModel
import retrofit2.HttpException

class InvoiceCreateActivity : StoragePermissionActivity<InvoiceCreateFragment>() {
    /**
     * Both stay null until createContentFragment sets them; the forwarding overrides do nothing
     * while presenter is null.
     */
    private var content: InvoiceCreateFragment? = null
    private var presenter: InvoiceModifyPresenter? = null
    override fun onHttpError(e: HttpException?) {
        if (presenter != null) {
            presenter!!.handleHttpError(e)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    /**
     * super is not called, so the screen does not close on back by itself; with no presenter the
     * press is ignored.
     */
    override fun onBackPressed() {
        if (presenter != null) {
            presenter!!.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Entry animation; finish plays the matching exit pair.
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
        applyToolbarStyle(0)
        setNavigationIconRes(R.drawable.ic_close_gray_dove)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The home item returns false without reaching super; every other item goes to the base
        // class.
        return when (menuItem.itemId) {
            android.R.id.home -> {
                return false
            }

            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Presenter state is restored after the base class restores its own, just as
        // onSaveInstanceState saves it after super.
        if (presenter != null) {
            presenter!!.restoreState(savedInstanceState)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (presenter != null) {
            presenter!!.saveState(outState)
        }
    }

    override fun onStop() {
        // The presenter is stopped before the base onStop runs.
        presenter?.onStop()
        super.onStop()
    }

    override fun loadContent() {
        // Throws if content is still null, so createContentFragment must have run first.
        content!!.loadInvoice()
    }

    override fun createContentFragment(savedInstanceState: Bundle?): InvoiceCreateFragment {
        val intent: Intent = getIntent()
        val extras: Bundle? = intent.getExtras()
        val sharedPreferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(this)
        // A null action skips both branches and leaves content null, so the return below throws.
        // Any other unknown action throws IllegalStateException.
        if (getIntent().getAction() != null) {
            when (getIntent().getAction()) {
                Intent.ACTION_EDIT -> {
                    content = InvoiceCreateFragment.newInstance()
                    // getInt without a default yields 0 when the key is absent, so -1 only comes
                    // from missing extras.
                    val invoiceToEditId = if (extras != null) extras.getInt("ARG_INVOICE_TO_EDIT_ID") else -1
                    // The default country from preferences falls back to an empty string when
                    // unset.
                    presenter = InvoiceEditPresenter2(
                        content!!,
                        invoiceToEditId,
                        sharedPreferences.getString("DEFAULT_COUNTRY_KEY", "") ?: ""
                    )
                }

                Intent.ACTION_INSERT -> {
                    content = InvoiceCreateFragment.newInstance()
                    // Absent keys give -1 or false. An estimate id of -1 selects the plain create
                    // constructor below.
                    val clientId = if (extras != null) extras.getInt("ARG_CLIENT_TO_START_WITH", -1) else -1
                    val estimateId =
                        if (extras != null) extras.getInt("ARG_ESTIMATE_TO_CONVERT_ID", -1) else -1
                    val achSelected = if (extras != null) extras.getBoolean("ARG_ACH_SELECTED", false) else false
                    presenter = if (estimateId == -1) InvoiceCreatePresenter(
                        content!!,
                        clientId,
                        sharedPreferences.getString("DEFAULT_COUNTRY_KEY", "") ?: "",
                        achSelected
                    ) else InvoiceCreatePresenter(
                        content!!,
                        clientId,
                        estimateId,
                        sharedPreferences.getString("DEFAULT_COUNTRY_KEY", "") ?: "",
                        achSelected
                    )
                }

                else -> throw IllegalStateException("Please use provided factory methods for intent.")
            }
        }
        return content!!
    }

    companion object Launcher {
        /**
         * Every launcher starts this activity for a result, with request code 0 for the create
         * paths and 1 for editing.
         */
        fun startCreate(sourceActivity: Activity) {
            val intent: Intent =
                ToolbarActivity.createIntent(0)
            intent.setClass(sourceActivity, InvoiceCreateActivity::class.java)
            intent.setAction(Intent.ACTION_INSERT)
            sourceActivity.startActivityForResult(intent, 0)
        }

        fun startCreateWithAch(sourceActivity: Activity) {
            val intent: Intent =
                ToolbarActivity.createIntent(0)
            intent.setClass(sourceActivity, InvoiceCreateActivity::class.java)
            intent.setAction(Intent.ACTION_INSERT)
            // Read back as achSelected and passed on to InvoiceCreatePresenter.
            intent.putExtra("ARG_ACH_SELECTED", true)
            sourceActivity.startActivityForResult(intent, 0)
        }

        fun startCreateWithClientId(sourceActivity: Activity, clientId: Int) {
            val intent: Intent =
                ToolbarActivity.createIntent(0)
            intent.setClass(sourceActivity, InvoiceCreateActivity::class.java)
            intent.setAction(Intent.ACTION_INSERT)
            intent.putExtra("ARG_CLIENT_TO_START_WITH", clientId)
            sourceActivity.startActivityForResult(intent, 0)
        }

        fun startCreateWithClient(sourceActivity: Activity, withClient: ClientModel) {
            startCreateWithClientId(sourceActivity, withClient.id)
        }

        /**
         * A null estimateId or clientId reads back as -1 in createContentFragment, so a null
         * estimate gives a plain create.
         */
        fun startCreateFromEstimate(sourceActivity: Activity, estimateId: Int?, clientId: Int?) {
            val intent: Intent =
                ToolbarActivity.createIntent(0)
            intent.setClass(sourceActivity, InvoiceCreateActivity::class.java)
            intent.setAction(Intent.ACTION_INSERT)
            intent.putExtra("ARG_ESTIMATE_TO_CONVERT_ID", estimateId)
            intent.putExtra("ARG_CLIENT_TO_START_WITH", clientId)
            sourceActivity.startActivityForResult(intent, 0)
        }

        fun startEdit(sourceActivity: Activity, invoiceId: Int) {
            val intent: Intent =
                ToolbarActivity.createIntent(0)
            intent.setClass(sourceActivity, InvoiceCreateActivity::class.java)
            intent.setAction(Intent.ACTION_EDIT)
            intent.putExtra("ARG_INVOICE_TO_EDIT_ID", invoiceId)
            sourceActivity.startActivityForResult(intent, 1)
        }
    }
}
