/*
 * A fragment for attachments that also acts as the list view a SummaryPresenter registers with; it
 * adds no behaviour of its own beyond its base class.
 */
package com.evvivel.andromeda.ui.attachments.summary

import com.evvivel.andromeda.ui.attachments.common.AttachmentFragment
import com.evvivel.andromeda.ui.attachments.common.AttachmentsView

internal class SummaryFragment : AttachmentFragment<AttachmentsView>(), AttachmentsListView<AttachmentsView> {

  companion object Factory {
    fun create(): SummaryFragment {
      return SummaryFragment()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
