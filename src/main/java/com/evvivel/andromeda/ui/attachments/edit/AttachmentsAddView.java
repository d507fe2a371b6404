/*
 * Extends the attachments presenter contract with opening a picker or the camera.
 */
package com.evvivel.andromeda.ui.attachments.edit;

import com.evvivel.andromeda.ui.attachments.common.AttachmentsView;

public interface AttachmentsAddView extends AttachmentsView {

  void showPicker();

  void showCamera();

}
