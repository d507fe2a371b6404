/*
 * Attachment list view that adds nothing to the shared attachments view callbacks.
 */
package com.evvivel.andromeda.ui.attachments.summary;

import com.evvivel.andromeda.ui.attachments.common.AttachmentsPresenterView;

public interface AttachmentsListView<Presenter> extends AttachmentsPresenterView<Presenter> {
}
