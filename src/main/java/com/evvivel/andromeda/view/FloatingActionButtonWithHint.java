/*
 * Compound view that inflates its child layout into itself at construction; attachToRoot true
 * makes this RelativeLayout the parent of the inflated views.
 */
package com.evvivel.andromeda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.evvivel.andromeda.R;

public class FloatingActionButtonWithHint extends RelativeLayout {

    public FloatingActionButtonWithHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.floating_action_button_with_hint, this, true);
    }
}
