/*
 * Gives the deposit dialog its builder and callback types as aliases of the nested types in
 * MaterialDialogWithRadioGroup.
 */
package com.evvivel.andromeda.view.dialog

import com.evvivel.andromeda.view.MaterialDialogWithRadioGroup

/* The radio group dialog under the names the deposit dialog uses. */
typealias DepositDialogBuilder = MaterialDialogWithRadioGroup.RadioGroupDialogBuilder

typealias DepositOptionListener = MaterialDialogWithRadioGroup.Callback
