/*
 * Display operations the support presenter calls: opening email or dialer intents, showing errors
 * and showing the support key.
 */
package com.evvivel.andromeda.ui.support

import com.evvivel.andromeda.ui.common.ValueCallback

interface CustomerSupportScreen : ValueCallback<CustomerSupportView> {
    fun showTitle(email: String)
    fun showErrorMessage(errorMessageId: Int)
    fun showSubject(phone: String)
    fun showBody(key: String?)
}
