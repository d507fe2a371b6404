/*
 * Presenter contract for attachment screens that reports a count and a loading state.
 */
package com.evvivel.andromeda.ui.attachments.common;

import com.evvivel.andromeda.ui.common.Presenter;

public interface AttachmentsView extends Presenter {
  void showCount(int size);
  void setLoading(boolean idle);
}
