/*
 * Shows a receipt full screen: an image file is loaded into a WebView inside a small generated
 * HTML page, while a PDF receipt hides the WebView and shows a placeholder image instead. The
 * presenter reaches the fragment only through onResult and is started on every onResume. Both
 * display methods find their views with requireView, so they must run while the fragment's view
 * exists.
 */
package com.evvivel.andromeda.ui.expense.receipt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.evvivel.andromeda.R

class FullScreenReceiptFragment: Fragment(), ReceiptView {
    private var presenter: ReceiptPresenter? = null
    companion object {
        fun newInstance(): FullScreenReceiptFragment {
            // Each instance gets an empty arguments Bundle.
            return FullScreenReceiptFragment().apply { arguments = Bundle() }
        }
    }

    override fun showImageReceipt(filePath: String) {
        val urlString = "file://" + filePath
        // The image is wrapped in an HTML page so that it scales to the width of the screen
        val baseUrl = urlString.substring(0, urlString.lastIndexOf("/") + 1)
        val html = ("<html><head><title>Receipt</title>"
                + "<style>img{display: inline; height: auto; max-width: 100%;}</style>\n"
                + "</head><body><center><img width=\"100%\" src=\""
                + urlString.substring(urlString.lastIndexOf("/") + 1)
                + "\" /></center></body></html>")
        val receiptImage = requireView().findViewById<WebView>(ViewIds.full_screen_receipt_image)
        // Clears the cache, including disk files, before every load, so a file replaced under the
        // same name is read again.
        receiptImage.clearCache(true)
        val settings = receiptImage.settings
        // A wide viewport combined with overview mode starts the page zoomed out so that its full
        // width fits the screen.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        receiptImage.isScrollbarFadingEnabled = true
        settings.allowFileAccess = true
        receiptImage.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null)
    }


    override fun onResult(presenter: ReceiptPresenter) {
        this.presenter=presenter
    }

    /**
     * The PDF itself is never rendered here; the web view is hidden and only the placeholder
     * becomes visible.
     */
    override fun showPdfReceipt() {
        val receiptImage = requireView().findViewById<WebView>(ViewIds.full_screen_receipt_image)
        receiptImage.visibility=View.GONE
        val pdfReceiptImage= requireView().findViewById<ImageView>(ViewIds.full_screen_receipt_pdf_placeholder)
        pdfReceiptImage.visibility=View.VISIBLE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                     savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_full_screen_reciept, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Before onResult has run the presenter is null and start is skipped.
        presenter?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
