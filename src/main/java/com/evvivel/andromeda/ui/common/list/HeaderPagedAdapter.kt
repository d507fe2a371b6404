/*
 * Paged RecyclerView adapter that keeps its own AsyncPagedListDiffer and places extra rows around
 * the items. By default, position 0 is a hidden zero-height header, the items follow, and a footer
 * comes last. After showHeader the header row is dropped, and the footer exists only while there
 * are items. The differ reports changes through a callback that shifts positions to match this
 * layout, and the item count, item lookup and list submission all go to that differ. Subclasses
 * supply the item and footer holders and the binding, and clicks reach the listener with the live
 * adapter position.
 */
package com.evvivel.andromeda.ui.common.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.R

abstract class HeaderPagedAdapter<Item, ItemViewHolder : RecyclerView.ViewHolder>(private val itemClickListener: OnItemClickListener<Item>, @JvmField protected val context: Context, diffUtil: DiffUtil.ItemCallback<Item>) : PagedListAdapter<Item, ItemViewHolder>(diffUtil) {

    private var headerEnabled: Boolean = false
    /**
     * Assigned by initDiffer during construction, and replaced if a subclass calls initDiffer
     * again.
     */
    protected lateinit var differ: AsyncPagedListDiffer<Item>
    /**
     * Applies the shifted positions through this adapter's notify methods.
     */
    private val adapterUpdateCallback = AdapterListUpdateCallback(this)
    // Items the differ has reported so far; with the header enabled the footer row exists only while this is above 0
    private var reportedCount = 0
    // Shifts differ updates by one position while the placeholder header row occupies position 0
    private val headerAwareCallback = object : ListUpdateCallback {
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            // While the header row is present, differ position p is adapter position p + 1.
            adapterUpdateCallback.onChanged(position + (if (isHeaderEnabled()) 0 else 1), count, payload)
        }

        override fun onInserted(position: Int, count: Int) {
            // The footer check runs before reportedCount grows: with isHeaderEnabled() true,
            // inserting 10 items at 0 into an empty list notifies 11 rows inserted at 0, the
            // footer included.
            val footer = if (isHeaderEnabled() && count > 0 && reportedCount == 0) 1 else 0
            reportedCount += count
            adapterUpdateCallback.onInserted(position + (if (isHeaderEnabled()) 0 else 1), count + footer)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            adapterUpdateCallback.onMoved(fromPosition + (if (isHeaderEnabled()) 0 else 1), toPosition + (if (isHeaderEnabled()) 0 else 1))
        }

        override fun onRemoved(position: Int, count: Int) {
            // The count is reduced first, so the removal that empties the list also removes the
            // footer: removing all 10 items notifies 11 rows removed.
            reportedCount -= count
            adapterUpdateCallback.onRemoved(position + (if (isHeaderEnabled()) 0 else 1), count + (if (isHeaderEnabled() && count > 0 && reportedCount == 0) 1 else 0))
        }

    }

    // Subclasses may install their own differ config through initDiffer
    init {
        // Runs after the property initializers above, so headerAwareCallback already exists when
        // the differ is built.
        initDiffer(AsyncDifferConfig.Builder(diffUtil).build())
    }

    protected fun isHeaderEnabled() = headerEnabled

    private fun getHeaderPosition(): Int {
        return 0
    }

    override fun getItemCount(): Int {
        // With 3 items this gives 5 rows (header, 3 items, footer) by default, 4 rows (3 items,
        // footer) when headerEnabled, and 0 rows for an empty list in that mode.
        return if (headerEnabled) {
            (if (differ.itemCount > 0) differ.itemCount + 1 else 0)
        } else differ.itemCount + 2 // + 2 because of header and footer elements
    }

    override fun getItemViewType(position: Int): Int = when (position) {
        // Position 0 is an ordinary item when headerEnabled, and otherwise the placeholder header.
        getHeaderPosition() -> if (headerEnabled) ITEM_VIEW_TYPE_BASE else ITEM_VIEW_TYPE_HEADER
        getFooterPosition() -> ITEM_VIEW_TYPE_FOOTER
        else -> ITEM_VIEW_TYPE_BASE
    }


    abstract fun createFooterViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun bindItemViewHolder(holder: ItemViewHolder, item: Item?)
    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder

    // Can be overridden by subclass if needed,
    open fun bindHeaderViewHolder(holder: HeaderViewHolder) {}

    // Can be overridden by subclass if needed,
    open fun bindFooterViewHolder(holder: RecyclerView.ViewHolder) {}


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        viewHolder = when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> when (headerEnabled) {
                false -> createHeaderViewHolder(parent)
                true -> createItemViewHolder(parent, viewType)
            }
            ITEM_VIEW_TYPE_FOOTER -> createFooterViewHolder(parent)
            else -> createItemViewHolder(parent, viewType)
        }
        // Generic types are erased, so header and footer holders also pass through this cast to
        // the item holder type.
        return viewHolder as ItemViewHolder
    }

    // Placeholder header row: hidden and with zero height
    open fun createHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val headerView = LayoutInflater.from(parent.context).inflate(R.layout.item_header_primary, parent, false)
        headerView.visibility = View.GONE
        headerView.layoutParams = (headerView.layoutParams as RecyclerView.LayoutParams).apply { height = 0 }
        return HeaderViewHolder(headerView)
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        when (position) {
            getHeaderPosition() -> when (headerEnabled) {
                false -> bindHeaderViewHolder(holder as HeaderViewHolder)
                true -> bindItemViewAt(holder, position)
            }
            getFooterPosition() -> bindFooterViewHolder(holder)
            else -> bindItemViewAt(holder, position)
        }
    }

    override fun getCurrentList(): PagedList<Item>? {
        return differ.currentList
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        recycleViewHolder(holder)
    }

    /**
     * Without headerEnabled, positions shift down by one, and the header (0) and the footer (n +
     * 1) give null; with it, the position goes straight to the differ.
     */
    public override fun getItem(position: Int): Item? {
        return when (headerEnabled) {
            true -> differ.getItem(position)
            false -> when (position - 1 in 0 until differ.itemCount) {
                true -> differ.getItem(position - 1)
                else -> null
            }
        }

    }

    protected open fun recycleViewHolder(holder: RecyclerView.ViewHolder) {}

    protected fun initDiffer(diffCallback: AsyncDifferConfig<Item>) {
        differ = AsyncPagedListDiffer(headerAwareCallback, diffCallback)
    }

    fun getContext() = context

    fun showHeader() {
        headerEnabled = true
        // Every position moves by one and the footer rule changes, so the whole list is rebound.
        notifyDataSetChanged()
    }

    fun hideHeader() {
        headerEnabled = false
        notifyDataSetChanged()
    }

    override fun submitList(pagedList: PagedList<Item>?) {
        differ.submitList(pagedList)
    }

    protected open fun getItemClickListener(): OnItemClickListener<Item> = itemClickListener

    private fun getFooterPosition(): Int {
        // The last row: n when headerEnabled and n + 1 otherwise, for n differ items.
        return (if (headerEnabled) differ.itemCount else differ.itemCount + 1)
    }

    private fun bindItemViewAt(holder: ItemViewHolder, position: Int) {
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(itemView: View) {
                var position = position
                // adapterPosition is -1 while the holder has no current position, and then the
                // bind-time position is used; otherwise the current one is used, so moves since
                // binding are reflected.
                if (holder.adapterPosition >= 0) {
                    position = holder.adapterPosition
                }
                getItemClickListener().onItemClick(getItem(position), position)
            }
        })
        var index = position
        if (holder.adapterPosition >= 0) {
            index = holder.adapterPosition
        }
        bindItemViewHolder(holder, getItem(index))
    }

    fun getAdapterUpdateCallback() = adapterUpdateCallback

    interface OnItemClickListener<Item> {
        fun onItemClick(item: Item?, position: Int)
    }

    /**
     * View types: 1 marks the placeholder header, 2 the footer, and 0 every item row.
     */
    companion object {
        private const val ITEM_VIEW_TYPE_HEADER = 1
        private const val ITEM_VIEW_TYPE_FOOTER = 2
        private const val ITEM_VIEW_TYPE_BASE = 0
    }
}
