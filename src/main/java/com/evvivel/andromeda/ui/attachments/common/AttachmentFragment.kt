/*
 * Shows one attachment full screen and acts as the view half of a presenter pair. The presenter
 * registers itself through onResult while it is being constructed, so it is already set before the
 * fragment resumes. On each resume the fragment calls start, which puts the filename in the
 * activity title, and then passes the display width to showCount. The presenter answers with
 * either showTitle, which loads an image URL through Glide while the progress bar is shown, or
 * showMessage, which shows a file-type icon in place of the image.
 */
package com.evvivel.andromeda.ui.attachments.common

import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.AttachmentHelper

open class AttachmentFragment<Presenter : AttachmentsView> : Fragment(),
    AttachmentsPresenterView<Presenter> {

    /**
     * Set only by onResult; while it is null, every presenter call in this class is skipped.
     */
    private var presenter: AttachmentsView? = null

    override fun showTitle(attachmentUrl: String) {
        requireView().findViewById<ImageView>(R.id.full_screen_attachment_image).apply { visibility = View.VISIBLE }
        requireView().findViewById<ImageView>(R.id.full_screen_attachment_placeholder).apply { visibility = View.GONE }


        if (activity != null) {
            // Shows the progress bar through the presenter, which calls back into
            // setEmptyState(true).
            presenter?.setLoading(true)
            Glide.with(this)
                .load(attachmentUrl)
                .listener(object : RequestListener<Drawable> {

                    // Both outcomes hide the progress bar, and returning false leaves Glide's
                    // default handling of the target in place.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        presenter?.setLoading(false)
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        presenter?.setLoading(false)
                        return false
                    }
                })
                .into(requireView().findViewById<ImageView>(R.id.full_screen_attachment_image))
        }
    }

    override fun onResult(presenter: Presenter) {
        this.presenter = presenter
    }

    override fun showMessage(mediaType: String) {
        requireView().findViewById<ImageView>(R.id.full_screen_attachment_image).apply { visibility = View.GONE }
        requireView().findViewById<ImageView>(R.id.full_screen_attachment_placeholder).apply { visibility = View.VISIBLE }
        requireView().findViewById<ImageView>(R.id.full_screen_attachment_placeholder)
            .setImageDrawable(VectorDrawableCompat.create(resources, AttachmentHelper.getFileType(mediaType), null))
    }

    override fun setEmptyState(visible: Boolean) {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * The presenter uses this to put the attachment's original filename into the activity title.
     */
    override fun showError(title: String) {
        activity?.title = title
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_full_screen_attachment, container, false)
    }

    override fun onResume() {
        super.onResume()
        presenter?.start()

        // The display width in pixels, for example 1080, sets the image size that the presenter
        // requests.
        if (activity != null) {
            val size = Point()
            requireActivity().windowManager.defaultDisplay.getSize(size)
            presenter?.showCount(size.x)
        }
    }

    override fun onDestroyView() {
        // Cancels any pending Glide load into the image view before the view hierarchy is torn
        // down.
        view?.findViewById<ImageView>(R.id.full_screen_attachment_image)?.let { Glide.with(this).clear(it) }
        super.onDestroyView()
    }
}
