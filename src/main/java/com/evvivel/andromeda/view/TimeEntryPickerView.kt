/*
 * An hours-and-minutes stepper that starts at one hour. The minus and plus icons change the time
 * by 15 minutes through setTime, which clamps the value and redraws the label, and each change or
 * tap on the label is then reported to the listener with the resulting milliseconds.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.ui.onClick
import java.util.concurrent.TimeUnit

class TimeEntryPickerView : RelativeLayout {
  private var listener: TimeEntryListener? = null

  /**
   * The starting value is 3,600,000 ms, which the constructors render as "1h 00m".
   */
  private var timeMillis = TimeUnit.HOURS.toMillis(1)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    initViews()
    setTime(timeMillis)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    initViews()
    setTime(timeMillis)
  }

  private fun initViews() {
    val layoutInflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    layoutInflater.inflate(R.layout.time_entry_picker, this)

    // These ids must exist in the time_entry_picker layout, or findViewById returns null.
    findViewById<ImageView>(ViewIds.minus).setOnClickListener { decreaseTime() }
    findViewById<ImageView>(ViewIds.plus).setOnClickListener { increaseTime() }
    findViewById<CustomFontTextView>(ViewIds.time).onClick { notifyTimeClicked() }
  }

  private fun decreaseTime() {
    // Subtracting 15 minutes from 0 clamps to 0, and the listener still receives 0.
    setTime(timeMillis - TimeUnit.MINUTES.toMillis(15))
    listener?.onTimeDecreased(timeMillis)
  }

  private fun increaseTime() {
    setTime(timeMillis + TimeUnit.MINUTES.toMillis(15))
    listener?.onTimeIncreased(timeMillis)
  }

  private fun notifyTimeClicked() {
    listener?.onTimeClicked(timeMillis)
  }

  fun getTimeValue(): Long {
    return timeMillis
  }

  /**
   * This sets the listener for all three time events.
   */
  fun setOnClickListener(listener: TimeEntryListener?) {
    this.listener = listener
  }

  fun setTime(time: Long) {
    // Negative input is stored as 0.
    timeMillis = if (isNegative(time)) 0 else time
    val hours = TimeUnit.MILLISECONDS.toHours(timeMillis)
    var hoursStr = hours.toString()

    // Takes the minutes left after whole hours and drops any seconds. For example, 5,400,000 ms
    // gives 1 hour and 30 minutes.
    val minutes = TimeUnit.MILLISECONDS.toMinutes(timeMillis - TimeUnit.HOURS.toMillis(hours))
    var minStr = minutes.toString()
    if (minStr == "0") {
      minStr = "00"
    }
    // Pads single-digit minutes, so 3,900,000 ms shows as "1h 05m".
    if (minStr.length == 1) minStr = "0" + minStr

    // Hours are not padded and have no upper limit; 9,000,000 ms shows as "2h 30m".
    val timeStr = String.format("%sh %sm", hoursStr, minStr)

    val timeTextView = findViewById<TextView>(ViewIds.time)
    timeTextView.text = timeStr
  }

  private fun isNegative(time: Long) = time < 0L

  interface TimeEntryListener {
    fun onTimeDecreased(time: Long)

    fun onTimeIncreased(time: Long)

    fun onTimeClicked(time: Long)
  }
}
