package com.evvivel.andromeda.ui.invoice.detail

import com.evvivel.andromeda.ui.invoice.common.InvoiceCommonView
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import app.data.ViewIds
import app.format.CurrencyUtils
import app.format.DateUtils
import app.currency.CurrencyInfo
import com.bumptech.glide.Glide
import com.evvivel.api2.entities.masterlock.Business
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.activitylog.ActivityLogActivity
import com.evvivel.andromeda.ui.attachments.common.FullScreenAttachmentActivity
import com.evvivel.andromeda.ui.common.BaseFragment
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.list.HeaderFooterAdapter
import com.evvivel.andromeda.ui.estimates.lines.LineItemsFragment
import com.evvivel.andromeda.ui.estimates.lines.LineItemsPresenter
import com.evvivel.andromeda.ui.payments.list.PaymentsFragment
import com.evvivel.andromeda.ui.payments.list.PaymentsPresenter
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.payment.edit.PaymentCreateActivity
import com.evvivel.andromeda.util.DecimalInputFilter
import com.evvivel.andromeda.util.InvoiceStatusColors
import com.evvivel.andromeda.util.LocaleUtils
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.util.SnackbarUtils
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.extensions.onClick
import com.evvivel.andromeda.view.AddDottedBorderButton
import com.evvivel.andromeda.view.CustomFontButton
import com.evvivel.andromeda.view.CustomFontEditText
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.attachments.AttachmentsLayout
import com.evvivel.core_db.model.AttachmentModel
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.Payment2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.math.BigDecimal
import java.util.Locale

/**
 * What InvoiceDetailsPresenter calls on the invoice detail screen (implemented by InvoiceDetailFragment); the shared invoice calls come from InvoiceCommonView.
 */
interface InvoiceDetailView : InvoiceCommonView<InvoiceDetailPresenter> {
    fun setAcceptCreditCards(value: Int)
    fun toggleLinkProgress(loading: Boolean)
    fun togglePdfProgress(loading: Boolean)
    fun setAddEnabled(enabled: Boolean)
    fun showShareableLinkDialog()
    fun sharePdf(pdf: File, invoice: InvoiceModel, activeBusiness: Business?, client: ClientModel?)
    fun shareInvoiceLink(invoice: InvoiceModel, link: String)
    fun setFabVisible(show: Boolean)
    fun openInvoiceCreate(invoiceId: Int)
    fun openEstimateSend(estimateId: Int)
    fun openActivityLog(estimateId: Int)
    fun navigateBack()
    fun setToolbarTitle(title: String)
    fun setClientSummary(primaryText: String?, secondaryText: String?)
    fun setPayments(payments: List<Payment2>)
    fun setPaymentHeaderTitle(invoiceNo: String)
    fun showPaymentsEmptyState()
    fun hidePaymentsEmptyState()
    fun setClientPickerClickable(clickable: Boolean)
    fun setStatus(invoice: InvoiceModel, status: String)
    fun openPaymentCreate(invoice: InvoiceModel)
    fun openPayment(id: Int, invoiceId: Int)
    fun setReferenceVisible(visible: Boolean)
    fun openAttachment(mediaType: String, imagePath: String)
    fun isAdded(): Boolean
    fun setItemsAndTotalsVisible(visible: Boolean)
    fun setOverlayVisible(visible: Boolean)
}
