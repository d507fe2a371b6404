/*
 * Caches the four text views of one line row so the adapter can fill them without searching the
 * row's view tree on every bind.
 */
package com.evvivel.andromeda.ui.estimates.lines;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.ViewIds;

/**
 * Holds the views of one item_line row.
 */
public class LineViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView totalView;
    private final TextView rateView;

    public LineViewHolder(View itemView) {
        super(itemView);
        // Each lookup runs once per holder; an id missing from the row layout leaves that field,
        // and the getter that returns it, null.
        titleView = itemView.findViewById(ViewIds.line_title);
        descriptionView = itemView.findViewById(ViewIds.line_description);
        totalView = itemView.findViewById(ViewIds.line_total);
        rateView = itemView.findViewById(ViewIds.line_rate);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public TextView getTotalView() {
        return totalView;
    }

    public TextView getRateView() {
        return rateView;
    }
}
