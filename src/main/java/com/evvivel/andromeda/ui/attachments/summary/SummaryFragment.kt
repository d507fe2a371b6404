package com.evvivel.andromeda.ui.attachments.summary

import com.evvivel.andromeda.ui.attachments.common.AttachmentFragment

/**
 * Fragment half of the attachment summary screen; its presenter is attached through setPresenter
 * by SummaryPresenter.
 */
internal class SummaryFragment : AttachmentFragment<Any>(), AttachmentsListView<Any> {

  companion object Factory {
    fun create(): SummaryFragment {
      return SummaryFragment()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
