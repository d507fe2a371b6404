package com.evvivel.andromeda.ui.payment.schedule

import com.evvivel.andromeda.ui.common.ValueCallback
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.Fragment
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.extensions.onCheckedChanged
import com.evvivel.andromeda.util.extensions.onClick
import com.evvivel.andromeda.view.CustomFontButton
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.PaymentScheduleView
import com.evvivel.core_db.model.PaymentScheduleModel
import com.google.android.material.snackbar.Snackbar

/**
 * What SchedulePresenter calls on the payment schedule screen (implemented by PaymentScheduleFragment).
 */
interface PaymentScheduleView2 : ValueCallback<PaymentScheduleEvents> {
    fun setSaveVisible(visible: Boolean)
    fun showDescription(amount: String)
    fun showEmptyState()
    fun showSaveProgress()
    fun showSelectedPosition(position: Int)
    fun showDueDate(amountLeft: String)
    fun showScheduleDetails(amount: String, dueDate: String, number: Int, total: Int, presentationSign: String)
    fun showMessage(message: Int)
    fun showScheduleRow(amount: String, index: Int, count: Int, presentationSign: String, increase: Boolean)
    fun showSchedules(schedules: List<PaymentScheduleModel>, schedulesToDelete: List<PaymentScheduleModel>)
    fun setLoading(isLoading: Boolean)
    fun showScheduleDate(difference: String, total: String, message: Int)
    fun showAmount(difference: String, labelAmount: Int)
    fun setDeleteVisible(visible: Boolean)
    fun showErrorState(visible: Boolean, position: Int)
}
