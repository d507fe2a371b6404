/*
 * Row holder a bulk-mode binder can drive: it exposes its checkbox, bulk-mode view, root view and
 * adapter position, and takes animator frames as an update listener.
 */
package com.evvivel.andromeda.ui.common.list.bulkmode;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.CheckBox;

import com.evvivel.andromeda.view.bulkmode.BulkModeView;

public interface BulkModeViewHolder extends ValueAnimator.AnimatorUpdateListener {

    CheckBox getCheckBox();

    BulkModeView getBulkModeView();

    View getItemView();

    int getAdapterPosition();
}
