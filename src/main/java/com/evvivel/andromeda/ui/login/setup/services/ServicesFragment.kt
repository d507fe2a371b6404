/*
 * The view for the services step. onViewCreated loads the four service name arrays and wires the
 * continue button to presenter.onContinue. onResume and onPause call presenter start and stop.
 * start leads back into showServices, which picks a name array for the industry and builds a fresh
 * adapter. A tap runs holder, then onServiceClicked, which tells the presenter, toggles the
 * adapter flag and rebinds every row.
 */
package com.evvivel.andromeda.ui.login.setup.services

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.util.ViewClickBinder
import com.evvivel.api2.entities.masterlock.SetupPayload
import java.util.Arrays

class ServicesFragment : Fragment(), ServicesView, ServicesAdapter.OnServiceClickListener {
    lateinit var creativesServices: Array<String>
    lateinit var itServices: Array<String>
    lateinit var legalServices: Array<String>
    lateinit var tradesServices: Array<String>
    private var presenter: ServicesPresenter? = null
    private var adapter: ServicesAdapter? = null

    override fun setPresenter(presenter: ServicesPresenter) {
        this.presenter = presenter
    }

    override fun showServices(industryType: String?) {
        if (!isAdded) {
            return
        }
        var values: Array<String>
        // Null or any unlisted value, including "OTHER_INDUSTRY", falls to the creative services
        // list.
        values = when (industryType) {
            "TRADES_AND_HOME_SERVICES" -> tradesServices
            "CREATIVE_AND_MARKETING" -> creativesServices
            "DEVELOPMENT_AND_IT" -> itServices
            "LEGAL_SERVICES_AND_MARKETING" -> legalServices
            else -> creativesServices
        }
        val valuesList = ArrayList(Arrays.asList(*values))
        // A new adapter is built on each call, so adapter-side selections start empty every time
        // the presenter starts.
        adapter = context?.let { ServicesAdapter(valuesList, it, this) }
        // view!! throws if this runs before onCreateView or after the view is destroyed.
        val recyclerView = view!!.findViewById<RecyclerView>(ViewIds.recycler_view)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.isNestedScrollingEnabled = false
    }

    override fun onServiceClicked(serviceName: String?, selected: Boolean, position: Int) {
        if (!isAdded) {
            return
        }
        // The presenter gets the name and keeps its own list, while the adapter flips its flag by
        // position. notifyDataSetChanged then rebinds all rows so the tapped one redraws in its
        // new style.
        presenter?.onServiceSelected(selected, serviceName)
        adapter?.toggleSelection(position)
        adapter?.notifyDataSetChanged()
    }

    override fun showMessage(@StringRes messageId: Int) {
        // Shows nothing when the fragment has no context, so messages sent while it is detached
        // are dropped.
        if (context != null) {
            val builder = MaterialDialog.Builder(requireContext())
            builder.content(messageId)
            builder.contentColor(ContextCompat.getColor(requireContext(), android.R.color.black))
            builder.positiveText(R.string.action_okay)
            builder.show()
        }
    }

    override fun showLoading() {
        activity?.finish()
    }

    /**
     * Opens the main screen with a clear-top intent but, unlike onSetupComplete, does not finish
     * the hosting activity here.
     */
    override fun displayPayload(payload: SetupPayload) {
        startActivity(MainActivity.createClearTopIntent(requireActivity(), true))
    }

    override fun getStepCount(): Int {
        return presenter?.stepCount ?: 0
    }

    override fun setContinueEnabled(enabled: Boolean) {
        // Called by the presenter from start and after each toggle, so it relies on the view
        // existing at those times.
        val button = view!!.findViewById<AppCompatButton>(ViewIds.continue_button)
        button.isEnabled = enabled
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(
            R.layout.fragment_services,
            container,
            false
        )
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume; a later start clears the presenter's selection and rebuilds the
        // list.
        presenter?.stop()
    }

    override fun onResume() {
        super.onResume()
        presenter?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These lateinit arrays must be loaded before showServices reads them. onViewCreated runs
        // before onResume triggers presenter.start, which keeps that order.
        creativesServices = resources.getStringArray(R.array.creatives_services)
        itServices = resources.getStringArray(R.array.it_services)
        legalServices = resources.getStringArray(R.array.legal_services)
        tradesServices = resources.getStringArray(R.array.trades_services)
        val continueButton = view.findViewById<AppCompatButton>(ViewIds.continue_button)
        ViewClickBinder.setOnClickAction(continueButton) { presenter?.onContinue() }
    }

    override fun onSetupComplete() {
        if (isAdded && activity != null) {
            // Launches the main screen first, then finishes this activity so it is not left behind
            // it.
            startActivity(MainActivity.createClearTopIntent(requireActivity(), true))
            requireActivity().finish()
        }
    }

    companion object {
        fun create(): ServicesFragment {
            val fragment = ServicesFragment()
            // An empty arguments bundle; nothing is read from it.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
