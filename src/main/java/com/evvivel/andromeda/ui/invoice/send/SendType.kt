/*
 * Names the three kinds of document the send screen can email.
 */
package com.evvivel.andromeda.ui.invoice.send

enum class SendType {
    INVOICE,
    ESTIMATE,
    PROPOSAL
}
