/*
 * Shows one client's details and sends user actions to a presenter held as ClientDetailView, which
 * the host ClientDetailActivity supplies on the first resume. The overridden ClientDetailPresenter
 * methods fill the avatar, names, contact rows, notes and credit balances. They also launch other
 * screens: the edit screen (request code 3), invoice creation, invoice lists and details, and the
 * dialer, mail and map apps. Contact row clicks and menu items are passed to the presenter rather
 * than acted on here. Views are looked up by id on every access through requireView, so the
 * setters must run while the fragment has a view.
 */
package com.evvivel.andromeda.ui.client.detail

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.client.AvatarView
import com.evvivel.andromeda.ui.client.detail.invoicelist.ClientInvoiceListFragment
import com.evvivel.andromeda.ui.client.detail.invoicelist.ClientInvoiceListPresenter
import com.evvivel.andromeda.ui.client.edit.ClientCreateActivity
import com.evvivel.andromeda.ui.common.BaseFragment
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter
import com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.ui.invoice.list.InvoiceListActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.view.onClickListener
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.core_db.model.AvatarColor
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.InvoiceModel
import com.google.android.material.snackbar.Snackbar
import app.data.ViewIds
import app.mapping.ApiErrorParser
import app.format.CurrencyUtils
import app.format.StringUtils
import java.math.BigDecimal
import java.util.Locale

/**
 * Also acts as the row and footer click listener for the embedded recent-invoices list created in
 * setTitleRes.
 */
class ClientDetailFragment : BaseFragment(), ClientDetailPresenter, HeaderPagedAdapter.OnItemClickListener<InvoiceModel>,
        View.OnClickListener {
    /**
     * Stays null until onResume obtains it from a ClientDetailActivity; every call goes through
     * ?., so calls made before then are dropped silently.
     */
    private var presenter: ClientDetailView? = null

    /**
     * Opens the client edit screen with the client under the "ARG_CLIENT_ID" extra and request
     * code 3, which onActivityResult matches to close this screen or pass RESULT_OK up.
     */
    override fun bindClient(client: ClientModel?) {
        val intent = ToolbarActivity.createIntent(0)
        intent.setClass(requireActivity(), ClientCreateActivity::class.java)
        intent.action = Intent.ACTION_EDIT
        intent.putExtra("ARG_CLIENT_ID", client)
        startActivityForResult(intent, 3)
    }

    /**
     * Asks for confirmation first; only the positive button reaches the presenter's
     * onDeleteClicked, and the cancel button has no action.
     */
    override fun refreshView() {
        UiUtils.showDialog(context,
                R.string.client_delete_confirm_message,
                R.string.action_delete,
                R.string.action_cancel,
                {
                    presenter?.onDeleteClicked()
                },
                null)
    }

    override fun onStop() {
        super.onStop()
        presenter?.onStop()
    }

    override fun setPresenter(presenter: ClientDetailView) {
        this.presenter = presenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each click reads the row's current value again, so it reflects the latest setValue
        // rather than the value present when the listener was attached.
        requireView().findViewById<ClientDetailItem>(ViewIds.phone).onClickListener {
            presenter?.onPhoneNumberClicked(requireView().findViewById<ClientDetailItem>(ViewIds.phone).getValue())
        }

        requireView().findViewById<ClientDetailItem>(ViewIds.email).onClickListener {
            presenter?.onEmailClicked(requireView().findViewById<ClientDetailItem>(ViewIds.email).getValue())
        }

        requireView().findViewById<ClientDetailItem>(ViewIds.address).onClickListener {
            presenter?.onAddressClicked(requireView().findViewById<ClientDetailItem>(ViewIds.address).getValue())
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_client_details, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Assumes the inflated client_detail menu has an edit item with an icon; otherwise the !!
        // throws. Alpha 255 makes the icon fully opaque.
        val editIcon = menu.findItem(R.id.edit)!!.icon!!
        editIcon.alpha = 255
    }

    override fun onResume() {
        super.onResume()
        // The presenter is created only once. A LaunchActivity host clears its selection and any
        // other attached host is finished; both return before start is called. With no activity,
        // the code falls through and the ?. calls do nothing.
        if (presenter == null) {
            val activity = activity

            if (activity is ClientDetailActivity) {
                setPresenter(activity.createPresenter(this))
            } else if (activity is LaunchActivity) {
                activity.resetSelection()
                return
            } else if (activity != null) {
                requireActivity().finish()
                return
            }
        }

        presenter?.apply {
            start()
            onViewDetached()
        }
    }

    /**
     * Both handled items return true so the event is consumed; the delete item is routed to
     * onViewCreditsClicked.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                R.id.edit -> {
                    presenter?.onEditClicked()
                    true
                }
                R.id.delete -> {
                    presenter?.onViewCreditsClicked()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.client_detail, menu)
    }

    /**
     * The isAdded check keeps requireActivity from throwing once the fragment is detached.
     */
    override fun showBillingDetails(client: ClientModel) {
        if (isAdded) {
            InvoiceCreateActivity.startCreateWithClient(requireActivity(), client)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemClick(dto: InvoiceModel?, position: Int) {
        if (isAdded) {
            // Requires a non-null invoice with a non-null recordId; either null makes the !!
            // throw.
            startActivity(InvoiceDetailsActivity.createIntent(requireContext(), dto!!.recordId!!))
        }
    }

    /**
     * Ids not listed here are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.view_all_invoices -> {
                presenter?.showClientId()
            }
            R.id.new_invoice -> {
                presenter?.onCallClicked()
            }
        }
    }

    override fun setNotes(address: String) {
        try {
            // The address is percent-encoded into a geo query, e.g. "1 Main St" gives
            // "geo:0,0?q=1%20Main%20St". When no app can handle the intent, the presenter's no-map
            // message is shown instead.
            val gmapsUri = String.format(Locale.ENGLISH, "geo:0,0?q=%s", Uri.encode(address))
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(gmapsUri)))
        } catch (e: ActivityNotFoundException) {
            presenter?.showNoMapAppMessage()
        }
    }

    override fun setEmail(phoneNumber: String) {
        try {
            // ACTION_DIAL only fills the dialer and does not place the call. The number is
            // appended without encoding.
            val call = Intent(Intent.ACTION_DIAL)
            call.data = Uri.parse("tel:" + phoneNumber)
            startActivity(call)
        } catch (e: ActivityNotFoundException) {
            presenter?.showNoPhoneAppMessage()
        }
    }

    override fun setPhone(emailAddress: String) {
        try {
            // Falls back to the presenter's no-email message when no app handles a mailto: URI.
            startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$emailAddress")))
        } catch (e: ActivityNotFoundException) {
            presenter?.showNoEmailAppMessage()
        }
    }

    /**
     * A blank value hides the address row and leaves its old text in place. Unlike the phone and
     * email setters, this does not recompute underlines.
     */
    override fun setAddress(address: String) {
        if (!StringUtils.isBlank(address)) {
            requireView().findViewById<ClientDetailItem>(ViewIds.address).setValue(address)
            requireView().findViewById<ClientDetailItem>(ViewIds.address).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ClientDetailItem>(ViewIds.address).visibility = View.GONE
        }
    }

    override fun setCompanyName(companyName: String?) {
        if (!StringUtils.isBlank(companyName)) {
            // The phone row shows the value passed here; the underlines are recomputed once the
            // row is visible.
            requireView().findViewById<ClientDetailItem>(ViewIds.phone).setValue(companyName)
            requireView().findViewById<ClientDetailItem>(ViewIds.phone).visibility = View.VISIBLE
            updateFullUnderlines()
        } else {
            requireView().findViewById<ClientDetailItem>(ViewIds.phone).visibility = View.GONE
        }
    }

    override fun setWebsite(title: String) {
        // The title is set only when the host is a ToolbarActivity; other hosts are left
        // unchanged.
        if (isAdded && activity is ToolbarActivity<*>) {
            (requireActivity() as ToolbarActivity<*>).setToolbarTitle(title)
        }
    }

    override fun setCurrency(currency: String?) {
        if (!StringUtils.isBlank(currency)) {
            // The email row shows the value passed here; a blank value hides the row instead.
            requireView().findViewById<ClientDetailItem>(ViewIds.email).setValue(currency)
            requireView().findViewById<ClientDetailItem>(ViewIds.email).visibility = View.VISIBLE
            updateFullUnderlines()
        } else {
            requireView().findViewById<ClientDetailItem>(ViewIds.email).visibility = View.GONE
        }
    }

    override fun setClientName(name: String?) {
        if (!StringUtils.isBlank(name)) {
            // The text goes into the internal notes view, and its container is what is shown or
            // hidden.
            requireView().findViewById<CustomFontTextView>(ViewIds.internal_notes).text = name
            requireView().findViewById<RelativeLayout>(ViewIds.internal_notes_container).visibility = View.VISIBLE
            updateFullUnderlines()
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.internal_notes_container).visibility = View.GONE
        }
    }

    override fun setStatusRes(statusRes: Int) {
        if (isAdded) {
            // The isAdded check makes the cast non-null; the resource id is passed through to
            // InvoiceListActivity.
            InvoiceListActivity.start(activity as FragmentActivity, statusRes)
        }
    }

    // Embeds the client's recent invoices list in the recent_invoices card
    override fun setTitleRes(titleRes: Int) {
        val fragment = ClientInvoiceListFragment.newInstance()
        fragment.setItemClickListener(this)
        fragment.setFooterClickListener(this)

        // The presenter object is not stored here; titleRes and the value 3 are passed straight to
        // its constructor.
        ClientInvoiceListPresenter(fragment, titleRes, 3)
        // commitNow applies the replace before this method returns. A second call swaps out the
        // previous list fragment instead of adding another.
        childFragmentManager.beginTransaction()
                .replace(requireView().findViewById<CardView>(ViewIds.recent_invoices).id, fragment)
                .commitNow()
    }

    /**
     * Hands the LiveData itself to the avatar view instead of a fixed photo value.
     */
    override fun observeNotes(avatarUrlLiveData: LiveData<String>) {
        requireView().findViewById<AvatarView>(ViewIds.avatar_container).setPhoto(avatarUrlLiveData)
    }

    override fun showMessage(@StringRes message: Int) {
        // Both checks skip the message once the fragment is detached. The Snackbar is anchored to
        // the activity's content view, not to this fragment's view.
        if (view != null && activity != null) {
            Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * After a delete the launcher's client list has to load again.
     */
    override fun setLaunchProgressVisible(launchInProgress: Boolean) {
        (activity as? LaunchActivity)?.setReloadPending(launchInProgress)
    }

    /**
     * Closes this screen the way the back key would; it does nothing when no activity is attached.
     */
    override fun setLabelRes(labelRes: Int) {
        activity?.onBackPressed()
    }

    override fun showClientDetails(client: ClientModel) {
        requireView().findViewById<AvatarView>(ViewIds.avatar_container).apply {
            // Uses the first and last name initials, and falls back to the organization's initials
            // when those come out empty.
            setText(ApiErrorParser.initialsOf(client.firstName, client.lastName).ifEmpty { ApiErrorParser.initialsOf(client.organization, "") })
            setPhoto(client.avatarPhoto)
            // Internal clients always get the gray avatar; other clients get the AvatarColor
            // chosen from the client id.
            setColor(if (client.internal) ContextCompat.getColor(requireContext(), R.color.gray_alto) else AvatarColor.avatarColor(requireContext(), client.id))
        }

        val orgName = client.organization
        // Each line is filled and then hidden when its value is blank.
        requireView().findViewById<CustomFontTextView>(ViewIds.organization_name).setTextOrHide(orgName)

        val compName = client.fullName
        requireView().findViewById<CustomFontTextView>(ViewIds.organization_company_name).setTextOrHide(compName)
    }

    override fun showBalances(credits: HashMap<String, BigDecimal>) {
        // An empty map hides the container and leaves the old credit text unchanged.
        requireView().findViewById<LinearLayout>(ViewIds.credits_container).visibility = if (credits.size > 0) View.VISIBLE else View.GONE

        if (credits.isNotEmpty()) {
            val formattedBalances = ArrayList<String>(credits.size)
            // The order follows the HashMap's iteration order, not insertion order.
            credits.forEach { (currency, amount) ->
                formattedBalances.add(CurrencyUtils.formatCurrency(amount, currency))
            }
            // Joins the formatted amounts in parentheses, e.g. two currencies give "(a, b)" with
            // each part formatted by CurrencyUtils.
            requireView().findViewById<CustomFontTextView>(ViewIds.credit_value).text = String.format("(%s)", TextUtils.join(", ", formattedBalances))
            // One currency keeps the value inline; two or more stack it below the label.
            updateCreditsLayout(credits.size > 1)
        }
    }

    private fun updateCreditsLayout(multipleValues: Boolean) {
        val params = requireView().findViewById<CustomFontTextView>(ViewIds.credit_value).layoutParams as LinearLayout.LayoutParams
        // Multiple values give vertical stacking with no start margin. A single value stays on the
        // label's row with a 4dp gap. The params object is changed in place.
        if (multipleValues) {
            requireView().findViewById<LinearLayout>(ViewIds.credits_container).orientation = LinearLayout.VERTICAL
            if (context != null) {
                params.marginStart = UiUtils.dpToPx(0, requireContext())
            }
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.credits_container).orientation = LinearLayout.HORIZONTAL
            if (context != null) {
                params.marginStart = UiUtils.dpToPx(4, requireContext())
            }
        }
    }

    /**
     * The text is set even when blank, so a hidden view still holds the value.
     */
    private fun CustomFontTextView.setTextOrHide(text: String?) {
        this.text = text
        visibility = if (StringUtils.isBlank(text)) View.GONE else View.VISIBLE
    }

    private fun updateFullUnderlines() {
        // Underlines are adjusted only while the notes block is visible. A contact row gets the
        // full underline when it is the last visible row above the notes. Example: phone visible
        // with email and address gone gives the phone row a full underline.
        if (requireView().findViewById<RelativeLayout>(ViewIds.internal_notes_container).visibility == View.VISIBLE) {

            if (requireView().findViewById<ClientDetailItem>(ViewIds.phone).visibility == View.VISIBLE) {
                requireView().findViewById<ClientDetailItem>(ViewIds.phone).setFullUnderline(
                        requireView().findViewById<ClientDetailItem>(ViewIds.email).visibility == View.GONE && requireView().findViewById<ClientDetailItem>(ViewIds.address).visibility == View.GONE
                )
            }

            // The address row is never changed here. Because setAddress does not call this method,
            // the result depends on address visibility at the last phone, email or notes update.
            if (requireView().findViewById<ClientDetailItem>(ViewIds.email).visibility == View.VISIBLE) {
                requireView().findViewById<ClientDetailItem>(ViewIds.email).setFullUnderline(
                        requireView().findViewById<ClientDetailItem>(ViewIds.address).visibility == View.GONE
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 3 is the one bindClient uses when it opens the edit screen.
        super.onActivityResult(requestCode, resultCode, data)

        // Result 28 from the edit screen closes this screen
        if (requestCode == 3 && resultCode == 28 && isAdded) {
            activity?.onBackPressed()
        }
        // A client saved there is passed on, so the main screen's client list loads again
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            activity?.setResult(Activity.RESULT_OK)
        }
    }

    companion object ClientDetailFragmentFactory {
        fun newInstance(): ClientDetailFragment {
            val fragment = ClientDetailFragment()
            // An empty Bundle is attached so arguments is never null for this fragment.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
