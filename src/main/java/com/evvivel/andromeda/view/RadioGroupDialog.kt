package com.evvivel.andromeda.view

import android.content.Context
import android.widget.RadioGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R

class RadioGroupDialog : MaterialDialog, RadioGroup.OnCheckedChangeListener {
  /**
   * Kept out of Java serialization, so a deserialized dialog has no callback.
   */
  @Transient
  private var radioCallback: RadioGroupCallback? = null

  /**
   * The layout must contain R.id.radio_group, or construction throws. The builder's callback is
   * copied after the listener is attached.
   */
  constructor(builder: RadioGroupDialogBuilder) : super(builder) {
    val radioGroup = e.findViewById<RadioGroup>(R.id.radio_group) ?: throw MaterialDialog.k("Layout requires a radio group with id equals to 'radio_group'.")
    radioGroup.setOnCheckedChangeListener(this)

    radioCallback = builder.getCallback()
  }

  override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
    // With no callback set, checks are ignored.
    if (radioCallback != null) radioCallback!!.onRadioChecked(this, radioGroup, checkedId)
  }

  fun setRadioCallback(callback: RadioGroupCallback?) {
    radioCallback = callback
  }

  class RadioGroupDialogBuilder(context: Context) : MaterialDialog.Builder(context) {
    private var callback: RadioGroupCallback? = null

    override fun b(): RadioGroupDialog {
      return RadioGroupDialog(this)
    }

    /**
     * Returns the base Builder type, so chained calls after this lose the RadioGroupDialogBuilder
     * type.
     */
    fun setCallback(callback: RadioGroupCallback): MaterialDialog.Builder {
      this.callback = callback
      return this
    }

    fun getCallback(): RadioGroupCallback? = callback

  }

  interface RadioGroupCallback {
    fun onRadioChecked(dialog: MaterialDialog, radioGroup: RadioGroup, id: Int)
  }
}
