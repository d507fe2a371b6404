/*
 * Screen operations the presenter invokes; onResult from ValueCallback receives the presenter.
 */
package com.evvivel.andromeda.ui.outgrown

import com.evvivel.andromeda.ui.common.ValueCallback

interface OutgrownView : ValueCallback<OutgrownPresenter> {
    fun openCustomerSupport()
    fun closeScreen()
}
