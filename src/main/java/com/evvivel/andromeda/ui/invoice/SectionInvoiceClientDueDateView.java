/*
 * A LinearLayout that fills itself with the children of section_client_and_due_dates as either
 * constructor finishes, so it can be dropped into XML layouts as a ready-made section.
 */
package com.evvivel.andromeda.ui.invoice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evvivel.andromeda.R;

public class SectionInvoiceClientDueDateView extends LinearLayout {

  @SuppressWarnings("unused")
  public SectionInvoiceClientDueDateView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflateLayout(context);

  }

  private void inflateLayout(Context context) {
    // With attachToRoot true the inflated children are added straight under this view, with no
    // extra wrapper.
    LayoutInflater.from(context).inflate(R.layout.section_client_and_due_dates, this, true);
  }

  @SuppressWarnings("unused")
  public SectionInvoiceClientDueDateView(Context context, AttributeSet attrs) {
    super(context, attrs);

    inflateLayout(context);
  }
}
