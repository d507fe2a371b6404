/*
 * A RecyclerView row that shows one service name and draws itself as selected (selected
 * background, white text) or unselected (unselected background, primary-colour text). bind stores
 * the name and flag that onClick later reads. The holder makes itself the row's click handler when
 * it is built. A tap is passed to the listener; the row's look changes only when it is bound
 * again.
 */
package com.evvivel.andromeda.ui.login.setup.services

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.view.CustomFontTextView

class ServiceViewHolder(
    itemView: View,
    private val context: Context,
    private val clickListener: ServicesAdapter.OnServiceClickListener?
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    private var serviceName: String? = null
    private var selected = false


    fun bind(service: String, selected: Boolean) {
        serviceName = service
        this.selected = selected
        val selectedService = itemView.findViewById<CustomFontTextView>(ViewIds.service_name)
        selectedService.text = service
        if (selected) {
            itemView.background = ContextCompat.getDrawable(
                context,
                R.drawable.item_service_selected
            )
            itemView.findViewById<CustomFontTextView>(ViewIds.service_name)
                .setTextColor(ContextCompat.getColor(context, android.R.color.white))
        } else {
            itemView.background = ContextCompat.getDrawable(
                context,
                R.drawable.item_service_unselected
            )
            itemView.findViewById<CustomFontTextView>(ViewIds.service_name)
                .setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
    }

    override fun onClick(v: View) {
        // Sends !selected, the state the tap asks for, together with the current adapter position.
        // The holder's own selected flag stays as it is until the next bind.
        clickListener?.onServiceClicked(serviceName, !selected, adapterPosition)
    }

    init {
        itemView.setOnClickListener(this)
    }
}
