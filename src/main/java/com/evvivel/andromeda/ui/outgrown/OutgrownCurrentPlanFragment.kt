/*
 * Shows the outgrown-plan layout and turns its two button clicks into presenter calls. The
 * presenter arrives later through onResult. The fragment then carries out the presenter's requests
 * to start customer support or finish the host activity.
 */
package com.evvivel.andromeda.ui.outgrown

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.support.CustomerSupportActivity
import com.evvivel.andromeda.util.ViewClickBinder
import kotlinx.android.synthetic.main.fragment_outgrown_current_plan.*

class OutgrownCurrentPlanFragment : Fragment(), OutgrownView {

    // Stays null until onResult runs, so clicks that come before then do nothing.
    private var presenter: OutgrownPresenter? = null

    companion object Factory {
        fun create(): OutgrownCurrentPlanFragment {
            return OutgrownCurrentPlanFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_outgrown_current_plan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding waits until here because the synthetic view references need the inflated layout.
        bindClickListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindClickListeners() {
        ViewClickBinder.bindClick(contact_support) {
            presenter?.contactSupport()
        }

        ViewClickBinder.bindClick(close) {
            presenter?.close()
        }
    }

    override fun onResult(presenter: OutgrownPresenter) {
        this.presenter = presenter
    }

    override fun openCustomerSupport() {
        val context = context
        // Skips the launch when the fragment is detached, because no context is then available to
        // build the intent.
        if (isAdded && context != null) {
            startActivity(CustomerSupportActivity.createIntent(context))
        }
    }

    override fun closeScreen() {
        activity?.finish()
    }
}
