/*
 * Binds one ClientTime to a totals row. Internal clients get a fixed drawable, and other clients
 * get their initials and photo. The color, name and formatted total are set in every case.
 */
package com.evvivel.andromeda.ui.timeentry.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.client.AvatarView
import com.evvivel.andromeda.view.CustomFontTextView
import org.joda.time.format.PeriodFormatterBuilder

internal class ClientTotalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Hours print with at least one digit and minutes padded to two, both even when zero. A
     * 65-minute duration prints as "1h 05m " with a trailing space from the suffix, and a 26-hour
     * one as "26h 00m ".
     */
    private val formatter = PeriodFormatterBuilder().printZeroAlways()
            .minimumPrintedDigits(1).appendHours().appendSuffix("h ")
            .minimumPrintedDigits(2).printZeroAlways().appendMinutes().appendSuffix("m ")
            .toFormatter()

    fun bind(clientTime: ClientTime) {
        val avatarView: AvatarView = itemView.findViewById(ViewIds.avatar)
        if (clientTime.internal) {
            avatarView.setDrawableImage(R.drawable.ic_internal_client)
        } else {
            avatarView.setText(clientTime.initials)
            avatarView.setPhoto(clientTime.avatarUrl)
        }
        avatarView.setColor(clientTime.colorRes)

        val clientNameView: CustomFontTextView = itemView.findViewById(ViewIds.client_name)
        clientNameView.text = clientTime.clientName

        val timeTextView: CustomFontTextView = itemView.findViewById(ViewIds.client_time)
        timeTextView.text = formatter.print(clientTime.duration?.toPeriod())
    }

}
