package com.evvivel.andromeda.ui.invoice.detail

import com.evvivel.andromeda.ui.invoice.common.InvoiceAmountPresenter
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.ui.invoice.common.InvoiceCommonView
import com.evvivel.andromeda.ui.invoice.common.InvoicePresenter
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.api2.entities.masterlock.BusinessMembership
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.core_db.model.AttachmentModel
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.Payment2
import app.abilities.MeManager
import app.di.DependencyProvider
import app.format.Logger
import app.invoice.repository.DashboardRepository
import app.invoice.repository.EstimateRepository
import app.invoice.repository.PaymentRepository
import app.mapping.ConnectivityManager2
import app.net.response.ResultCallbacks
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * What the invoice detail screen asks of its presenter (implemented by InvoiceDetailsPresenter).
 */
interface InvoiceDetailPresenter : InvoiceAmountPresenter {
    fun refresh()
    fun onEdit()
    fun onDownload()
    fun onSend()
    fun setDeleteEnabled(enabled: Boolean)
    fun refreshDashboard()
    fun showDeleteConfirmation()
    fun onDelete()
    fun onItemSelected(position: Int)
    fun openPaymentDetail(payment: Payment2)
    fun showPaymentSheet()
}
