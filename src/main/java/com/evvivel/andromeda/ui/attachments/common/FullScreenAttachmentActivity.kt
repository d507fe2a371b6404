/*
 * Hosts the full-screen attachment fragment and wires it to a presenter chosen from intent extras.
 * The two companion factories build the launching intents, and createContentFragment reads the
 * same extras back. When the edit flag is set it builds the edit fragment and presenter; otherwise
 * it builds the summary pair. Each presenter registers itself with its fragment while it is being
 * constructed, so the returned fragment already holds it.
 */
package com.evvivel.andromeda.ui.attachments.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.ui.attachments.edit.EditAttachmentFragment
import com.evvivel.andromeda.ui.attachments.edit.EditAttachmentPresenter
import com.evvivel.andromeda.ui.attachments.summary.SummaryFragment
import com.evvivel.andromeda.ui.attachments.summary.SummaryPresenter
import com.evvivel.andromeda.ui.common.ToolbarActivity

class FullScreenAttachmentActivity : ToolbarActivity<AttachmentFragment<*>>() {

    override fun createContentFragment(arguments: Bundle?): AttachmentFragment<*> {

        // Intents built by createIntent lack this flag, so it defaults to false and the summary
        // screen is used.
        if (intent.getBooleanExtra(EDIT_MODE_EXTRA, false)) {
            val fragment = EditAttachmentFragment.create()
            // A missing index extra becomes -1, and whether the request manager has an account
            // token becomes the sandbox flag.
            EditAttachmentPresenter(
                fragment,
                intent.getStringExtra(MEDIA_TYPE_EXTRA),
                intent.getStringExtra(IMAGE_PATH_EXTRA),
                intent.getIntExtra(ATTACHMENT_INDEX_EXTRA, -1),
                apiRequestManager.hasAccountToken()
            )
            return fragment
        }

        val fragment = SummaryFragment.create()
        SummaryPresenter(
            fragment,
            intent.getStringExtra(MEDIA_TYPE_EXTRA),
            intent.getStringExtra(IMAGE_PATH_EXTRA),
            apiRequestManager.hasAccountToken()
        )
        return fragment
    }

    companion object {

        private const val IMAGE_PATH_EXTRA = "IMAGE_PATH_EXTRA"
        private const val MEDIA_TYPE_EXTRA = "MEDIA_TYPE_EXTRA"
        private const val EDIT_MODE_EXTRA = "EDIT_MODE_EXTRA"

        const val ATTACHMENT_INDEX_EXTRA = "ATTACHMENT_INDEX_EXTRA"

        fun createIntent(sourceActivity: Activity, mediaType: String, imagePath: String?): Intent {
            return ToolbarActivity.createIntent(1)
                .setClass(sourceActivity, FullScreenAttachmentActivity::class.java)
                .putExtra(MEDIA_TYPE_EXTRA, mediaType)
                .putExtra(IMAGE_PATH_EXTRA, imagePath)
        }

        /**
         * Adds the edit flag and the index that is returned to the caller when the user confirms
         * deletion.
         */
        fun createEditIntent(sourceActivity: Activity, mediaType: String, imagePath: String?, attachmentIndex: Int): Intent {
            return createIntent(sourceActivity, mediaType, imagePath)
                .putExtra(EDIT_MODE_EXTRA, true)
                .putExtra(ATTACHMENT_INDEX_EXTRA, attachmentIndex)
        }
    }
}
