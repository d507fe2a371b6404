/*
 * Dialog button callback that only dismisses the MaterialDialog it is attached to, whatever action
 * was pressed.
 */
package com.evvivel.andromeda.ui.profile

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

internal object DismissDialogListener : MaterialDialog.SingleButtonCallback {
    override fun onClick(
        dialog: MaterialDialog,
        which: DialogAction
    ) {
        dialog.dismiss()
    }
}
