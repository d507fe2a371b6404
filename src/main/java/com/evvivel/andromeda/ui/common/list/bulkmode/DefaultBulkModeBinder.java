/*
 * Binds list rows that can switch into bulk selection. One shared ValueAnimator drives the
 * transition: setBulkMode plays it forward on enable or reverses it on disable. Each bound holder
 * listens to it, so visible rows follow the same fraction. In bulk mode a row click flips the
 * checkbox, and the checkbox listener reports the change to the selection listener; otherwise the
 * click goes to the provider's item click listener. setItemProvider must be called before any
 * click or check event, since both read items through it.
 */
package com.evvivel.andromeda.ui.common.list.bulkmode;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.evvivel.andromeda.ui.invoice.list.ItemSelectionListener;
import com.evvivel.core_db.model.Selectable;

public class DefaultBulkModeBinder<Item extends Selectable> implements BulkModeBinder<Item> {

    private final transient View.OnLongClickListener longClickListener;
    private final transient ItemSelectionListener<Item> selectionListener;

    private final transient ValueAnimator animator;
    /**
     * Null until setItemProvider is called.
     */
    private transient BulkItemProvider<Item> itemProvider;
    /**
     * Starts false, matching an animator at its start value.
     */
    private transient boolean bulkMode = false;

    public DefaultBulkModeBinder(View.OnLongClickListener longClickListener, ValueAnimator animator, ItemSelectionListener<Item> selectionListener) {
        this.longClickListener = longClickListener;
        this.animator = animator;
        this.selectionListener = selectionListener;
    }

    /**
     * Flips the model's isEnabled flag rather than reading the checkbox. The item is looked up by
     * the adapter position at click time, not at bind time.
     */
    private void handleItemClick(BulkModeViewHolder holder, View v) {
        if (bulkMode) {
            // Calling setChecked here will trigger setOnCheckedChanged, therefore, there's no need
            // for extra callbacks here to update selectable adapters.
            holder.getCheckBox().setChecked(!itemProvider.getItem(holder.getAdapterPosition()).isEnabled());
        } else {
            itemProvider.getItemClickListener2().onItemClick(itemProvider.getItem(holder.getAdapterPosition()), holder.getAdapterPosition());
        }
    }

    @Override
    public void setBulkMode(boolean bulkMode) {
        // Returns early when the mode is unchanged, so repeated calls do not restart the
        // transition.
        if (this.bulkMode == bulkMode) return;
        this.bulkMode = bulkMode;

        // Cancels any running transition before choosing the new interpolator and direction.
        animator.removeAllUpdateListeners();
        animator.cancel();

        if (bulkMode) {
            // Entry accelerates and exit decelerates, both with factor 2.
            animator.setInterpolator(new AccelerateInterpolator(2));
            animator.start();
        } else {
            animator.setInterpolator(new DecelerateInterpolator(2));
            animator.reverse();
        }
    }

    @Override
    public void setItemProvider(BulkItemProvider<Item> itemProvider) {
        this.itemProvider = itemProvider;
    }

    @Override
    public void bindViewHolder(BulkModeViewHolder holder, Item item) {
        // Gives a recycled row the current fraction before any update arrives. The float cast
        // requires the animator to produce float values.
        holder.getBulkModeView().setBulkModeFraction((float) animator.getAnimatedValue());
        // Each bind registers the holder once as a listener; the list is cleared when the mode changes.
        animator.removeUpdateListener(holder);
        animator.addUpdateListener(holder);

        // The checked-change listener of the previous bind is detached first, so this call does
        // not report the new item's state through the old listener.
        holder.getCheckBox().setOnCheckedChangeListener(null);
        holder.getCheckBox().setChecked(item.isEnabled());
        // Returns false when no long-click listener was given, so the long press is not consumed.
        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return longClickListener != null && longClickListener.onLongClick(view);
            }
        });

        // Looks the item up by the current adapter position when the event fires, not by the item
        // passed to this bind.
        holder.getCheckBox().setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (null != selectionListener) {
                selectionListener.onItemCheckedChanged(itemProvider.getItem(holder.getAdapterPosition()), isChecked);
            }
        });

        holder.getItemView().setOnClickListener(v -> handleItemClick(holder, v));

    }
}
