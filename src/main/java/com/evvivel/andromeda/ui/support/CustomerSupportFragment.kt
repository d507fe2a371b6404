/*
 * Shows support contact options and a support key, handing clicks to the presenter and receiving
 * display calls back from it. Taps on the phone fields send their text through showEmail to
 * showSubject, which opens the dialer. The email field goes through showPhoneNumber to showTitle,
 * which opens an email app. When no app can handle an intent, the presenter is asked to show the
 * matching error snackbar. The presenter loads the key on every onResume and has its coroutine job
 * cancelled in onDestroy.
 */
package com.evvivel.andromeda.ui.support

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.extensions.onClick
import com.evvivel.andromeda.view.CustomFontTextView
import com.google.android.material.snackbar.Snackbar

class CustomerSupportFragment : Fragment(), CustomerSupportScreen {

    private var presenter: CustomerSupportView? = null

    override fun showTitle(email : String){
        val intent : Intent
        val mailTo = "mailto:$email"
        intent = Intent(Intent.ACTION_SENDTO, Uri.parse(mailTo))
        // resolveActivity returns null when no installed app handles mailto. In that case
        // hideProgress leads to the no-email-app snackbar instead of startActivity throwing.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            this.startActivity(intent)
        }else{
            presenter?.hideProgress()
        }
    }

    override fun showErrorMessage(@StringRes errorMessageId: Int) {

        // The snackbar is shown only while the fragment has a view and an activity, and it is
        // anchored on the activity's content root.
        if (view != null) {

            if(activity != null){
                val snackbar = Snackbar.make(requireActivity().findViewById<View>(android.R.id.content), errorMessageId, Snackbar.LENGTH_LONG)
                snackbar.show()
            }
        }
    }

    override fun onResult(presenter: CustomerSupportView) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_customer_support, container, false)
    }

    override fun onDestroy() {
        // Cancels the presenter's loading job so that a pending key fetch does not update a
        // destroyed fragment.
        presenter?.showProgress()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        presenter?.start()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(ViewIds.customer_support_up).onClick {
            if (isAdded && activity != null) {
                requireActivity().finish()
            }
        }

        view.findViewById<CustomFontTextView>(ViewIds.uk_phone_text).setOnClickListener {
            presenter?.showEmail((it as CustomFontTextView).text.toString())
        }

        view.findViewById<CustomFontTextView>(ViewIds.usa_canada_phone_text).setOnClickListener {
            presenter?.showEmail((it as CustomFontTextView).text.toString())
        }

        view.findViewById<CustomFontTextView>(ViewIds.ireland_phone_text).setOnClickListener {
            presenter?.showEmail((it as CustomFontTextView).text.toString())
        }

        view.findViewById<CustomFontTextView>(ViewIds.worldwide_phone_text).setOnClickListener {
            presenter?.showEmail((it as CustomFontTextView).text.toString())
        }

        view.findViewById<CustomFontTextView>(ViewIds.email_text).setOnClickListener {
            presenter?.showPhoneNumber((it as CustomFontTextView).text.toString())
        }
    }

    override fun showSubject(phone: String) {
        val intent: Intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
        // If no dialer is installed, showSupportOptions shows the no-phone-app snackbar.
        if (intent.resolveActivity(requireContext().packageManager) != null) {
            this.startActivity(intent)
        } else {
            presenter?.showSupportOptions()
        }
    }

    override fun showBody(key: String?) {
        // Formats the key as "a-" followed by the key with a hyphen after its third character, so
        // "123456" becomes "a-123-456". The key needs at least three characters for insert(3).
        view?.findViewById<CustomFontTextView>(ViewIds.support_key_token)?.text = "a-" + key?.let { StringBuilder(it).insert(3, "-") }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         *
         * @return A new instance of fragment CustomerSupportFragment.
         */
        @JvmStatic
        fun newInstance(): CustomerSupportFragment {
            val fragment = CustomerSupportFragment()
            val args = Bundle()
            fragment.arguments = args

            return fragment
        }
    }


}
