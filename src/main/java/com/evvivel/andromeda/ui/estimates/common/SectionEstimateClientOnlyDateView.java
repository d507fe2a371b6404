/*
 * A LinearLayout for the client and issue date block whose only behavior is switching its
 * activated state.
 */
package com.evvivel.andromeda.ui.estimates.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The client and issue date block of the estimate form; an estimate has no due date. A proposal
 * marks the block activated, so its drawables can follow the proposal state.
 */
public class SectionEstimateClientOnlyDateView extends LinearLayout {

    public SectionEstimateClientOnlyDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProposal(boolean proposal) {
        // The activated state lets state-list drawables in the block change for proposals.
        setActivated(proposal);
    }
}
