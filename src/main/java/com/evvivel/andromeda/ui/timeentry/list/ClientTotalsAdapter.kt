/*
 * Feeds a list of ClientTime values to a RecyclerView, with one ClientTotalViewHolder row per
 * entry, inflated from the client total layout. setClientTimes replaces the whole list and calls
 * notifyDataSetChanged, so every row rebinds and no diff is computed.
 */
package com.evvivel.andromeda.ui.timeentry.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.R

internal class ClientTotalsAdapter(private var clientTimes: List<ClientTime>, private val context: Context?) : RecyclerView.Adapter<ClientTotalViewHolder>() {

    override fun onBindViewHolder(holder: ClientTotalViewHolder, position: Int) {
        holder.bind(clientTimes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClientTotalViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_client_total_time, parent, false)
        return ClientTotalViewHolder(v)
    }

    fun setClientTimes(clientTimes: List<ClientTime>) {
        this.clientTimes = clientTimes
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return clientTimes.size
    }
}
