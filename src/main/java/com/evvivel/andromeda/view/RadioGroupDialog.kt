/*
 * Wraps a MaterialDialog whose custom view must contain a radio group. The builder stores a
 * callback, the constructor wires the group to this dialog, and every change in selection is
 * forwarded to that callback together with the dialog and the checked id.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.view.WindowManager
import android.widget.RadioGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R

class MaterialDialogWithRadioGroup : MaterialDialog, RadioGroup.OnCheckedChangeListener {
  @Transient
  private var radioCallback: Callback? = null

  constructor(builder: RadioGroupDialogBuilder) : super(builder) {
    // A view without radio_group makes the constructor throw, so the dialog is never created.
    val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group) ?: throw WindowManager.BadTokenException("Layout requires a radio group with id equals to 'radio_group'.")
    radioGroup.setOnCheckedChangeListener(this)

    radioCallback = builder.getCallback()
  }

  override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
    // When no callback is set, changes in selection are ignored.
    if (radioCallback != null) radioCallback!!.onOptionSelected(this, radioGroup, checkedId)
  }

  fun setCallback(callback: Callback?) {
    radioCallback = callback
  }

  class RadioGroupDialogBuilder(context: Context) : MaterialDialog.Builder(context) {
    private var radioCallback: Callback? = null

    /**
     * Returns the subclass, so the radio group is wired during build.
     */
    override fun build(): MaterialDialogWithRadioGroup {
      return MaterialDialogWithRadioGroup(this)
    }

    /**
     * Must be called before build; a callback set later only takes effect through the dialog's own
     * setCallback.
     */
    fun setCallback(callback: Callback): MaterialDialog.Builder {
      this.radioCallback = callback
      return this
    }

    fun getCallback(): Callback? = radioCallback

  }

  interface Callback {
    fun onOptionSelected(dialog: MaterialDialog, radioGroup: RadioGroup, id: Int)
  }
}
