/*
 * Commits the transaction, allowing state loss only when asked.
 */
package com.evvivel.andromeda.util.ui

import androidx.fragment.app.FragmentTransaction

fun FragmentTransaction.commitSafely(allowStateLoss: Boolean) =
    if (allowStateLoss) commitAllowingStateLoss() else commit()
