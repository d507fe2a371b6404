/*
 * Shows a web page inside the app. The URL arrives as an intent extra, the toolbar close icon
 * finishes the activity, and a JavaScript-enabled WebView loads the page. A custom WebViewClient
 * shares the progressDialog field: it shows one dialog when a page starts and dismisses it when
 * the page finishes or an error is reported. onCreate sets the layout before the toolbar and
 * WebView are looked up, because both lookups need it.
 */
package com.evvivel.andromeda.ui.web

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseActivity

class WebActivity: BaseActivity() {

    /**
     * Null when no dialog exists. The client callbacks create it, show it and clear it.
     */
    private var progressDialog: ProgressDialog? = null

    companion object {
        private const val EXTRA_URL_STRING = "EXTRA_URL_STRING"

        fun newIntent(context: Context, url: String): Intent {
            return Intent(context, WebActivity::class.java).putExtra(EXTRA_URL_STRING, url)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        try {
            // A missing extra gives null, and the !! below then throws NullPointerException. That
            // exception is caught here, so the activity stays open with nothing loaded.
            val url = intent.getStringExtra(EXTRA_URL_STRING)

            val webView = findViewById<WebView>(ViewIds.webview)

            webView.settings.javaScriptEnabled = true

            // Set before loadUrl so that onPageStarted and onPageFinished also fire for the first
            // load.
            webView.webViewClient = createWebViewClient()

            webView.loadUrl(url!!)

        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_settings)
        }

        // Clears the activity title, so the action bar shows no text next to the close icon.
        title = null

        toolbar.setNavigationOnClickListener { finish() }
    }

    private fun createWebViewClient() = object : WebViewClient() {

        private fun dismissProgressDialog() {
            try {
                val pd = progressDialog
                // Skips dismissal while the activity is finishing. The field is cleared only after
                // a showing dialog is dismissed, and onPageStarted creates a new dialog only when
                // the field is null.
                if (!isFinishing && pd != null) {
                    if (pd.isShowing) {
                        pd.dismiss()
                        progressDialog = null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        override fun onPageFinished(view: WebView, url: String) {
            dismissProgressDialog()
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // A page that starts while a dialog already exists reuses it instead of stacking a
            // second one.
            if (progressDialog == null && !isFinishing) {
                progressDialog = ProgressDialog(this@WebActivity)
                progressDialog?.setMessage("Loading...")
                progressDialog?.show()
            }
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError ) {
            // This callback can report errors for individual resources as well as the page, so any
            // reported failure closes the dialog.
            super.onReceivedError(view, request, error)
            dismissProgressDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        setupToolbar()
        setupWebView()
    }
}
