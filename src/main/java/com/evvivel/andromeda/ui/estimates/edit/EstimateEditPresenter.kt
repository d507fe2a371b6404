/*
 * Drives editing of an existing estimate on top of EstimateModifyPresenter. After the base load it
 * applies the stored discount and configures the view as read-only with tax off, with editability
 * following the rich proposal flag. It also makes sure an invoice copy and its reference exist.
 * bindClient falls back to the client fields stored on the estimate when no client model is given.
 */
package com.evvivel.andromeda.ui.estimates.edit

import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.EstimateModel

class EstimateEditPresenter(view: EstimateModifyActions, estimateId: Int) :
    EstimateModifyPresenter(view, estimateId) {

    override suspend fun onEstimateLoaded() {
        super.onEstimateLoaded()

        val localEstimate = estimate
        val discount = localEstimate.discountValue
        applyDiscount(discount)
        val view = modifyView
        // All view setup, including refreshView and the rich proposal state, is skipped when there
        // is no view.
        view?.let {
            view.setEditable(localEstimate.isRichProposal)
            refreshView()
            view.setReadOnly(true)
            view.setTaxEnabled(false)
            view.setTitle(if ((localEstimate.isRichProposal)) R.string.proposal_edit_activity_title else R.string.estimate_edit_activity_title)
            view.showPaymentTerms(localEstimate.getLogoUrl(apiRequestManager.hasAccountToken()))
            view.setIssueDate(localEstimate.createDate)
            val isRichProposal = localEstimate.isRichProposal
            updateRichProposalState(isRichProposal)
            processClientInfoForSignature(localEstimate)

        }
        // Builds the invoice copy only when none exists yet.
        if (invoice == null) {
            invoice = EstimateModel(estimate)
        }
        val currencyCode = invoice?.currencyCode
        if (currencyCode.isNullOrEmpty()) {
            val invoiceModel = invoice
            // A null defaultReference throws here.
            invoiceModel?.setReference(defaultReference!!)
        }
    }


    /**
     * Binds billing information - emails, city etc.
     *
     * @param clientModel a client used for this invoice.
     */
    override fun bindClient(clientModel: ClientModel?) {
        if (clientModel == null) {
            view?.showClientName(estimate.clientName)
            val organisationName = view
            // Example: client name Acme with current organization Acme shows an empty status; any
            // other organization, or a null client name, shows the organization.
            organisationName?.setStatus(if (estimate.clientName != null && estimate.clientName == estimate.currentOrganization) "" else estimate.currentOrganization)
            val country =
                RegionNameResolver.localizeCountryName(
                    estimate.country,
                    resources
                )
            // The state is localised for the estimate's country, as the detail screen shows it.
            val region = RegionNameResolver.localizeProvinceName(estimate.country, estimate.province, resources)
            val view3 = view
            view3?.showAddress(
                estimate.street,
                estimate.city,
                region,
                estimate.postalCode,
                country
            )
        } else {
            super.bindClient(clientModel)
        }
    }

}
