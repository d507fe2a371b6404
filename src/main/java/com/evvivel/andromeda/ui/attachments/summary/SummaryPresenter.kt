/*
 * Presenter for the attachments summary list. It passes the media type, image path and sandbox
 * flag straight to BaseAttachmentPresenter and adds no logic of its own. Once built, it hands
 * itself to the view through onResult.
 */
package com.evvivel.andromeda.ui.attachments.summary

import com.evvivel.andromeda.ui.attachments.common.AttachmentsListPresenter
import com.evvivel.andromeda.ui.attachments.common.AttachmentsPresenterView
import com.evvivel.andromeda.ui.attachments.common.AttachmentsView
import com.evvivel.andromeda.ui.attachments.common.BaseAttachmentPresenter

internal class SummaryPresenter(view: AttachmentsListView<AttachmentsView>, mediaType: String?,
                                                   imagePath: String?, isSandbox: Boolean)
    : BaseAttachmentPresenter(view as AttachmentsPresenterView<AttachmentsView>, mediaType, imagePath, isSandbox), AttachmentsListPresenter {
  /**
   * Kotlin runs this after the base constructor has finished, so the view receives a presenter
   * that is already initialised.
   */
  init {
    view.onResult(this)
  }
}
