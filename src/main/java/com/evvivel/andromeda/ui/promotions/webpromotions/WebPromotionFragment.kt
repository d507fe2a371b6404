/*
 * Shows a promotion screen from the fragment_web_promotion layout. Its got-it button calls
 * showPromotionDetails and its close icon calls onBackPressed on the WebPromotionView given
 * through setPresenter. Before setPresenter is called, both clicks are ignored because the calls
 * are null-safe. A showPromotion callback finishes the host activity if there is one.
 */
package com.evvivel.andromeda.ui.promotions.webpromotions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.ViewClickBinder

class WebPromotionFragment : Fragment(),
    WebPromotionPresenter {

    override fun showPromotion() {
        activity?.finish()
    }

    private var presenter: WebPromotionView? = null

    companion object {
        /**
         * The factory passes no arguments, so the new fragment starts with no saved state.
         */
        fun newInstance(): WebPromotionFragment = WebPromotionFragment()
    }

    override fun setPresenter(presenter: WebPromotionView) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_promotion, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val buttonGotIt: AppCompatButton = requireView().findViewById(ViewIds.button_got_it)
        ViewClickBinder.bind(buttonGotIt) {
            presenter?.showPromotionDetails()
        }

        val closeIcon: ImageView = requireView().findViewById(ViewIds.close_icon)
        ViewClickBinder.bind(closeIcon) {
            presenter?.onBackPressed()
        }
    }
}
