/*
 * View callbacks shared by attachment screens: title, message, empty state and error, added on top
 * of ValueCallback.
 */
package com.evvivel.andromeda.ui.attachments.common;

import com.evvivel.andromeda.ui.common.ValueCallback;

public interface AttachmentsPresenterView<Presenter> extends ValueCallback<Presenter> {
  void showTitle(String title);

  void showMessage(String message);

  void setEmptyState(boolean empty);

  void showError(String format);
}
