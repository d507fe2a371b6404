/*
 * A RelativeLayout that inflates a fixed child layout into itself, then reads its XML attributes
 * to set an icon, a text value and the underline's start alignment. Both constructors inflate
 * before reading attributes, because the setters look up the inflated child views by id. The
 * setters and getValue can also be called later from code, and each looks its child view up again
 * each time.
 */
package com.evvivel.andromeda.ui.client.detail

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.evvivel.andromeda.R
import com.evvivel.andromeda.view.CustomFontTextView
import app.data.StyleableAttributes
import app.data.ViewIds

class ClientDetailItem : RelativeLayout {
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    inflateLayout(context)
    applyAttributes(attrs)
  }

  constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
    inflateLayout(context)
    applyAttributes(attrs)
  }

  private fun inflateLayout(context: Context) {
    LayoutInflater.from(context).inflate(R.layout.item_client_detail_item, this, true)
  }

  /**
   * Only the attributes present in the set are visited, through indexCount and getIndex, so absent
   * ones keep the inflated layout's defaults; any other index is ignored.
   */
  private fun applyAttributes(set: AttributeSet?) {
    val a = context.obtainStyledAttributes(set, StyleableAttributes.ClientDetailItem)
    var attr: Int
    for (i in 0 until a.indexCount) {
      attr = a.getIndex(i)
      // attribute indices within the ClientDetailItem styleable
      when (attr) {
        1 -> setIcon(a.getDrawable(attr))
        3 -> setValue(a.getString(attr))
        0 -> setFullUnderline(a.getBoolean(attr, false))
      }
    }
    // The TypedArray goes back to the pool here, so it must not be read after this call.
    a.recycle()
  }

  fun getValue(): String {
    val textView = this.findViewById<CustomFontTextView>(ViewIds.value)
    return textView.text.toString()
  }

  /**
   * True removes the ALIGN_START rule and false aligns the underline's start with the value text;
   * reassigning layoutParams requests a new layout pass.
   */
  fun setFullUnderline(isFullUnderline: Boolean) {
    val underline = this.findViewById<View>(ViewIds.underline)
    val params = underline.layoutParams as LayoutParams
    if (isFullUnderline) {
      params.removeRule(RelativeLayout.ALIGN_START)
    } else {
      params.addRule(RelativeLayout.ALIGN_START, R.id.value)
    }
    underline.layoutParams = params
  }

  fun setIcon(icon: Drawable?) {
    val iconView = this.findViewById<ImageView>(ViewIds.icon)
    iconView.setImageDrawable(icon)
  }

  fun setValue(value: CharSequence?) {
    val text = this.findViewById<CustomFontTextView>(ViewIds.value)
    text.text = value
  }
}
