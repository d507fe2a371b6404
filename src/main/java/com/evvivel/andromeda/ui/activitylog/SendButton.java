/*
 * A FrameLayout that fills itself from the send_circular_button layout when it is built from XML
 * attributes.
 */
package com.evvivel.andromeda.ui.activitylog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evvivel.andromeda.R;

public class SendButton extends FrameLayout {
    public SendButton(Context context, AttributeSet attrs) {
      super(context, attrs);
      inflateLayout(context);
    }

    /**
     * Passing this as root attaches the inflated views as children of this frame, so both
     * constructors share one setup.
     */
    private void inflateLayout(Context context) {
      LayoutInflater.from(context).inflate(R.layout.send_circular_button, this);
    }

    public SendButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      inflateLayout(context);
    }
}
