/*
 * Adds a progress display, shown with a value and later hidden, to the shared attachments view
 * callbacks.
 */
package com.evvivel.andromeda.ui.attachments.edit;

import com.evvivel.andromeda.ui.attachments.common.AttachmentsPresenterView;

public interface AttachmentsAddPresenterView<Presenter> extends AttachmentsPresenterView<Presenter> {
  void showProgress(int progress);

  void hideProgress();
}
