/*
 * Base for pill-button lists. It keeps its own item list and two listeners for subclasses to call
 * from their binding, and every row is a new PillButton.
 */
package com.evvivel.andromeda.ui.common

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.view.PillButton

/**
 * Adapter of a row of pills; an item tap goes to the item listener, the extra action pill to the
 * action listener.
 */
abstract class BaseListAdapter<T>(items: List<T>) : RecyclerView.Adapter<PillViewHolder>() {

    /**
     * The ArrayList constructor copies the list, so later changes to the caller's list do not show
     * here.
     */
    protected var items: MutableList<T> = ArrayList(items)

    /**
     * JvmName prevents a JVM signature clash between this property's setter and setItemListener
     * below.
     */
    @set:JvmName("assignItemListener")
    protected lateinit var itemListener: ItemListener<in T>

    @set:JvmName("assignActionListener")
    protected lateinit var actionListener: ActionListener

    /**
     * Neither addItems nor clear notifies the adapter, so callers must do that before rows update.
     */
    open fun addItems(items: List<T>) {
        this.items.addAll(items)
    }

    fun clear() {
        items.clear()
    }

    fun setItemListener(listener: ItemListener<in T>) {
        itemListener = listener
    }

    fun setActionListener(listener: ActionListener) {
        actionListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PillViewHolder {
        return PillViewHolder(PillButton(parent.context))
    }

    override fun getItemCount(): Int = items.size

    interface ItemListener<T> {
        fun onItemChanged(item: T, checked: Boolean)
    }

    interface ActionListener {
        fun onAction()
    }
}
