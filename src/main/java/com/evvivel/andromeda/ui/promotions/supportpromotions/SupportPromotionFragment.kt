/*
 * Shows a promotion screen from the fragment_support_promotion layout and sends its three clicks
 * to the SupportPromotionView held in presenter: the got-it button calls showPromotionDetails, the
 * close icon calls onBackPressed and the contact-us text calls onContactUsClicked. That object
 * must be supplied through setPresenter, and until then every click does nothing because each call
 * is null-safe. The SupportPromotionPresenter callbacks act on the host instead: showPromotion
 * finishes the activity and showPromotionsError opens the customer support screen.
 */
package com.evvivel.andromeda.ui.promotions.supportpromotions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.support.CustomerSupportActivity
import com.evvivel.andromeda.util.ViewClickBinder
import com.evvivel.andromeda.view.CustomFontTextView

class SupportPromotionFragment : Fragment(),
    SupportPromotionPresenter {

    override fun showPromotion() {
        // Does nothing when the fragment is not attached to an activity.
        activity?.finish()
    }

    override fun showPromotionsError() {
        startActivity(CustomerSupportActivity.createIntent(context))
    }

    private var presenter: SupportPromotionView? = null

    companion object {
        fun newInstance(): SupportPromotionFragment {
            val fragment = SupportPromotionFragment()
            return fragment
        }
    }

    override fun setPresenter(presenter: SupportPromotionView) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_support_promotion, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView cannot fail here because onViewCreated runs only after onCreateView has
        // returned the inflated layout.
        val buttonGotIt: AppCompatButton = requireView().findViewById(ViewIds.support_button_got_it)
        ViewClickBinder.bind(buttonGotIt) {
            presenter?.showPromotionDetails()
        }

        val closeIcon: ImageView = requireView().findViewById(ViewIds.close_icon)
        ViewClickBinder.bind(closeIcon) {
            presenter?.onBackPressed()
        }

        val cutsomerSupportContactUs: CustomFontTextView = requireView().findViewById(ViewIds.support_contact_us)
        ViewClickBinder.bind(cutsomerSupportContactUs) {
            presenter?.onContactUsClicked()
        }
    }
}
