/*
 * A LinearLayout whose children come from section_client_and_due_dates, inflated into itself by
 * both constructors so the section works wherever it is declared in XML.
 */
package com.evvivel.andromeda.ui.invoice.common;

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
    // Runs after super, so the XML attributes are applied first; attachToRoot true places the
    // inflated children directly inside this view.
    LayoutInflater.from(context).inflate(R.layout.section_client_and_due_dates, this, true);
  }

  @SuppressWarnings("unused")
  public SectionInvoiceClientDueDateView(Context context, AttributeSet attrs) {
    super(context, attrs);

    inflateLayout(context);
  }
}
