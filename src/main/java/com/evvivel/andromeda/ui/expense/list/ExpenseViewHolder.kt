/*
 * Fills one expense row, looking up each child view by id on every bind. The category decides the
 * accent color and icon, and a subcategory uses its parent's name. Vendor, truncated notes,
 * localized short category name, month date, rounded amount, receipt clip and billing badge
 * follow. Each of these views is set on every bind, in every branch, so a recycled row shows
 * nothing left from an earlier expense.
 */
package com.evvivel.andromeda.ui.expense.list

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import app.format.CurrencyUtils
import app.format.DateUtils
import app.format.StringUtils
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.CategoryUtils
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.model.CategoryModel
import com.evvivel.core_db.model.ExpenseModel
import java.util.Calendar
import java.util.Date

class ExpenseViewHolder(itemView: View) : RecyclerView.ViewHolder(
  itemView
) {
  fun bind(context: Context, expense: ExpenseModel) {
    // The gray default stays when the expense has no category.
    var accentColor = ContextCompat.getColor(context, R.color.gray_alto)
    itemView.findViewById<ImageView>(ViewIds.icon).setImageDrawable(null)
    val category: CategoryModel? = expense.category
    if (category != null) {
      // Subcategories take the look of their parent category
      val categoryTitle: String = category.parentName ?: category.name!!
      accentColor = ContextCompat.getColor(
        context,
        CategoryUtils.getCategoryColor(categoryTitle, itemView.resources)
      )
      itemView.findViewById<ImageView>(ViewIds.icon).setImageDrawable(
        ContextCompat.getDrawable(context, CategoryUtils.getCategoryDrawable(categoryTitle, itemView.resources))
      )
    } else {
      itemView.findViewById<ImageView>(ViewIds.icon).setImageDrawable(null)
    }
    itemView.findViewById<View>(ViewIds.status_accent).setBackgroundColor(accentColor)
    itemView.findViewById<View>(ViewIds.status_accent).alpha = 0.4f
    itemView.findViewById<TextView>(ViewIds.vendor).text =
      if (expense.vendor.isNullOrEmpty()) context.resources.getText(R.string.expense_detail_no_vendor) else expense.vendor
    itemView.findViewById<TextView>(ViewIds.description).text =
      StringUtils.truncateWithEllipsis(expense.notes, 32)
    // The icon is tinted with the same accent color as the status strip.
    itemView.findViewById<ImageView>(ViewIds.icon).setColorFilter(accentColor)
    // The short name is built from the category's own name, not its parent's, unlike the color and
    // icon. It is "" when there is no category.
    val categoryStringName: String = expense.category?.name ?: ""
    val truncated: String =
      CategoryUtils.getCategoryShortName(categoryStringName, itemView.resources)
    // The short name is mapped to a localized label through the paired truncated_categories and
    // truncated_categories_keys arrays.
    val localized: String = RegionNameResolver.localize(
      truncated,
      itemView.resources,
      R.array.truncated_categories,
      R.array.truncated_categories_keys
    )
    itemView.findViewById<TextView>(ViewIds.category).text = localized
    // A zero date means no date was set; today's date is shown instead
    val date: Date? =
      if (expense.date != Date(0)) expense.date else Date(Calendar.getInstance().timeInMillis)
    itemView.findViewById<TextView>(ViewIds.date_of_issue).text =
      DateUtils.formatMonthDate(date)
    itemView.findViewById<TextView>(ViewIds.amount).text =
      CurrencyUtils.formatRounded(expense.amount, expense.currencyCode)
    itemView.findViewById<ImageView>(ViewIds.paper_clip)
      .setVisibility(if (expense.hasReceipt) View.VISIBLE else View.GONE)
    // Example: invoiceId 12 shows "billed" whatever the status. With no invoice, status "draft"
    // and clientId 5, the row shows "unbilled". With no invoice, status "draft" and clientId 0,
    // the badge is hidden.
    if (expense.invoiceId == null && expense.status != "billed") {
      // Not billed yet: labelled unbilled only when tied to a client or explicitly unbilled
      if (expense.clientId != null && expense.clientId != 0 || expense.status == "unbilled") {
        itemView.findViewById<TextView>(ViewIds.billable_status).visibility = View.VISIBLE
        itemView.findViewById<TextView>(ViewIds.billable_status).setText(R.string.mark_as_billable_status_unbilled)
        itemView.findViewById<TextView>(ViewIds.billable_status)
          .setTextColor(ContextCompat.getColor(context, R.color.billable_status_unbilled))
      } else {
        itemView.findViewById<TextView>(ViewIds.billable_status).visibility = View.GONE
      }
    } else {
      itemView.findViewById<TextView>(ViewIds.billable_status).visibility = View.VISIBLE
      itemView.findViewById<TextView>(ViewIds.billable_status).setText(R.string.mark_as_billable_status_billed)
      itemView.findViewById<TextView>(ViewIds.billable_status)
        .setTextColor(ContextCompat.getColor(context, R.color.billable_status_billed))
    }
  }
}
