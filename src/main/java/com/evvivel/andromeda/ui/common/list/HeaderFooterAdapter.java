/*
 * Shows a list of items in a RecyclerView with one extra row before the items and one after.
 * Position 0 is the header, positions 1 to n hold the items, and position n+1 is the footer.
 * getItemViewType and onBindViewHolder both route by comparing the position with the header and
 * footer positions. Subclasses create and bind the item rows, and may override the header and
 * footer hooks. Item clicks reach the listener with the clicked item.
 */
package com.evvivel.andromeda.ui.common.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evvivel.andromeda.R;

import java.util.List;

/**
 * Base adapter that supports header and footer.
 * @param <Item> The type of items.
 * @param <ItemViewHolder> The type of item view holder.
 */
public abstract class HeaderFooterAdapter<Item, ItemViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    /**
     * View type codes passed from getItemViewType to onCreateViewHolder; any type other than
     * header or footer falls through to onCreateItemViewHolder.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Backs positions 1 to size() and is held by reference; setItems swaps it and refreshes.
     */
    private transient List<Item> items;
    private final transient Context context;
    /**
     * Must be non-null by the time a row is clicked, because the click handler calls it without a
     * check.
     */
    protected transient ItemClickListener<Item> listener;

    public HeaderFooterAdapter(List<Item> items, ItemClickListener<Item> listener, Context context) {
        this.items    = items;
        this.listener = listener;
        this.context  = context;
    }

    /**
     * Both the click and the bind look the item up by getAdapterPosition when it is 0 or more,
     * otherwise by the bind position. For example, with items [a, b] and position 2, getItem(2)
     * reads items.get(1), which is b.
     */
    private void bindItem(ItemViewHolder holderT, int position) {
        final int fallbackPosition = position;
        holderT.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(getItem(holderT.getAdapterPosition() >= 0 ? holderT.getAdapterPosition() : fallbackPosition));
            }
        });
        onBindItemViewHolder(holderT, getItem(holderT.getAdapterPosition() >= 0 ? holderT.getAdapterPosition() : position));
    }

    public Context getContext() {
        return context;
    }

    /**
     * Follows the last item: 3 items put the footer at 4, and an empty list puts it at 1, right
     * after the header.
     */
    public final int getFooterPosition() {
        return items.size() + 1;
    }

    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(new View(getContext())) {
        };
    }

    /**
     * The default header is inflated, then set GONE with height 0, so it takes no space unless a
     * subclass overrides this. The cast relies on inflate with a RecyclerView parent giving
     * RecyclerView.LayoutParams.
     */
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_header_primary, parent, false);
        view.setVisibility(View.GONE);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.height = 0;
        view.setLayoutParams(params);
        return new HeaderViewHolder(view);
    }

    /**
     * Subtracts the header row, so position 1 maps to index 0. Only positions 1 to size() are
     * valid here.
     */
    public final Item getItem(int position) {
        return items.get(position - 1);
    }

    @Override
    public final int getItemCount() {
        // Counts the header and footer rows, so an empty list still reports 2.
        return items.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getHeaderPosition()) {
            return TYPE_HEADER;
        } else if (position == getFooterPosition()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public final void setItems(List<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The header cast requires onCreateHeaderViewHolder, including any override, to return a
     * HeaderViewHolder.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == getHeaderPosition()) {
            onBindHeaderViewHolder((HeaderViewHolder) holder);
        } else if (position == getFooterPosition()) {
            onBindFooterViewHolder(holder);
        } else {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent);
            case TYPE_FOOTER:
                return onCreateFooterViewHolder(parent);
            default:
                return onCreateItemViewHolder(parent, viewType);
        }
    }

    public final int getHeaderPosition() {
        return 0;
    }

    /**
     * No-op by default, like the header hook below.
     */
    public void onBindFooterViewHolder(RecyclerView.ViewHolder footer) {
    }

    public void onBindHeaderViewHolder(HeaderViewHolder header) {
    }

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(ItemViewHolder holder, Item item);

    public interface ItemClickListener<Item> {
        void onItemClick(Item item);
    }
}
