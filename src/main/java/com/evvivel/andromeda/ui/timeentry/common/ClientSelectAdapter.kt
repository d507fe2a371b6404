/*
 * Adapter for client pills that keeps a placeholder ClientModel, marked by "#MORE#" in homePhone
 * and province, after the real clients. Binding draws the placeholder as a "more" pill that fires
 * the action listener. Each real client becomes a pill with its icon and name, and a tap reports
 * that client through the item listener.
 */
package com.evvivel.andromeda.ui.timeentry.common

import androidx.core.content.ContextCompat
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseListAdapter
import com.evvivel.andromeda.ui.common.PillViewHolder
import com.evvivel.core_db.model.ClientModel

class ClientSelectAdapter(clients: List<ClientModel>) : BaseListAdapter<ClientModel>(clients) {

    init {
        // Copying into a new ArrayList lets the placeholder be appended without changing the
        // caller's list.
        items = ArrayList(clients)
        // placeholder item shown as the trailing "more" pill
        items.add(ClientModel().apply {
            homePhone = "#MORE#"
            province = "#MORE#"
        })
    }

    /**
     * Matches the placeholder via the "#MORE#" values set
     * on homePhone or province.
     */
    private fun isMoreItem(userModel: ClientModel): Boolean = "${userModel.homePhone}${userModel.province}".contains("#MORE#")

    /**
     * Each call appends another placeholder, so BaseClientSelectFragment clears the adapter before
     * adding a new batch.
     */
    override fun addItems(items: List<ClientModel>) {
        super.addItems(items)

        this.items.add(ClientModel().apply {
            homePhone = "#MORE#"
            province = "#MORE#"
        })
    }

    override fun onBindViewHolder(holder: PillViewHolder, position: Int) {
        val pillButton = holder.pillButton
        // Reads the bound position rather than adapterPosition, which can be -1 while adapter
        // updates are pending.
        val client = items[position]
        val context = pillButton.context

        // Holders are recycled, so both text lines are reset before the branch chooses what to
        // show.
        pillButton.setText("")
        pillButton.setSecondLineText("")

        if (isMoreItem(client)) {
            val text = context.getString(R.string.more)
            val textColor = ContextCompat.getColor(context, R.color.textColorSecondary)
            pillButton.setText(text)
            // Secondary text colour marks the "more" pill; the client branch sets black, so a
            // recycled holder never keeps the wrong colour.
            pillButton.setTextColor(textColor)
            pillButton.hideLeadingViews()
            pillButton.setIcon(ContextCompat.getDrawable(context, R.drawable.more))
            pillButton.hideStatusAccent()
            // Tapping the placeholder fires the action listener instead of selecting an item.
            pillButton.setOnClickListener { actionListener.onAction() }
        } else {
            val text = client.name
            val textColor = ContextCompat.getColor(context, android.R.color.black)
            pillButton.setText(text)
            pillButton.setTextColor(textColor)

            pillButton.setClientIcon(client)
            if (client.organizationName.isNotEmpty() && client.organizationName != client.name) {
                // organization name on the top line, the client's name beneath it
                pillButton.setText(client.organizationName)
                pillButton.setSecondLineText(text)
            }
            pillButton.setOnClickListener {
                // The selected flag passed on is whether the pill's close icon is visible at tap
                // time.
                itemListener.onItemChanged(client, pillButton.isCloseIconVisible())
            }
        }
        // The rounded background is applied last so it covers both the placeholder and client
        // layouts.
        pillButton.setRoundedBackground()
    }
}
