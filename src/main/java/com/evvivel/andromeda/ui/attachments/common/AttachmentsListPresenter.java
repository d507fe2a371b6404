package com.evvivel.andromeda.ui.attachments.common;

/**
 * Marks the presenter of the attachment summary (read-only) screen.
 */
public interface AttachmentsListPresenter extends AttachmentsView {
}
