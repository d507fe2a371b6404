/*
 * Actions that the outgrown-plan screen forwards from its buttons.
 */
package com.evvivel.andromeda.ui.outgrown

import com.evvivel.andromeda.ui.common.Presenter

interface OutgrownPresenter : Presenter {
    fun contactSupport()
    fun close()
}
