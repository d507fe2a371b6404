/*
 * Shows a spending list with a pie-chart header at position 0, one row per LineItem in categories
 * at positions 1 to n, and a footer at n+1. Each row's view type is the item's count field, and
 * header and footer use the fixed codes 7 and 5. onCreateViewHolder picks a layout and holder
 * class from that type, and onBindViewHolder switches on the type kept in the holder. Header and
 * footer content sits in private fields filled by setters and is read only when those rows are
 * bound. Row and view-all clicks go to SpendingAdapterListener, and chart taps go to the chart
 * listener attached when the header holder is built.
 */
package com.evvivel.andromeda.ui.spending

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import app.format.CurrencyUtils
import app.format.Logger
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.CategoryUtils
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.core_db.model.LineItem
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Adapter for the spending list: a chart header, the categories and a footer.
 *
 * @param itemClickListener Listener for events
 * @param onChartValueSelectedListener Listener for pie chart value selection
 */
class SpendingAdapter(private val itemClickListener: SpendingAdapterListener, private val onChartValueSelectedListener: OnChartValueSelectedListener) : RecyclerView.Adapter<SpendingAdapter.SpendingViewHolder>() {

        /**
         * Positions are offset by one for the header, so row i shows categories[i - 1]. An empty
         * list still gives two rows, the header and the footer.
         */
        var categories: List<LineItem>
        private var totalSpendingAmount: String? = null
        private var totalSpendingSubText: String? = null
        private var totalSpendingDescription: String? = null
        /**
         * The dataset is kept as given; pieColors is applied to it on every header bind. While it
         * is null, the chart keeps whatever data it already had.
         */
        private var pieData: PieDataSet? = null
        private var pieColors: List<Int>? = null
        /**
         * Read on each footer bind to switch the bottom total layout between VISIBLE and GONE.
         */
        var showBottomTotal = false
        /**
         * Set to an empty string in init and passed to CurrencyUtils.formatRounded for every
         * category amount.
         */
        var currencyCode: String
        private var bottomTotalSpendingAmount: String? = null
        /**
         * -1 means no slice is highlighted. Any other value is used as the x value to highlight in
         * dataset 0 when the header is bound.
         */
        var selectedIndex = -1

        /**
         * Calculate the index of the visual top position of the view (header).
         *
         * @return top position index
         */
        val headerPosition: Int
            get() = 0

        /**
         * Category count plus header and footer, e.g. 3 categories give 5 rows.
         */
        override fun getItemCount(): Int {
            return categories.size + 2
        }

        /**
         * Calculate the index of the visual bottom position (tail) of the view.
         *
         * @return last element index
         */
        val footerPosition: Int
            get() = categories.size + 1

        init {
            this.currencyCode = ""
            this.categories = ArrayList()
        }

        /**
         * Header and footer are checked first, so the footer position never reaches getCategory,
         * which would index past the list. Category rows take the item's count as their type, e.g.
         * count 1 gives the parent layout with icon, rate and click handling.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == headerPosition) {
                return VIEW_TYPE_HEADER
            } else if (position == footerPosition) {
                return VIEW_TYPE_FOOTER
            }
            return getCategory(position).count
        }

        /**
         * Valid only for positions 1 to categories.size; position 0 would index -1.
         */
        fun getCategory(position: Int): LineItem {
            return categories[position - 1]
        }

        /**
         * Type 1 and any unknown type use the parent layout, type 2 uses the child layout. The
         * type is stored in the holder so binding can branch on it without recomputing it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpendingViewHolder {
            val itemView: View
            return when (viewType) {
                VIEW_TYPE_SPECIFIC_CATEGORY -> {
                    itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_spending_parent, parent, false)
                    SpendingCategoryViewHolder(itemView, viewType)
                }
                VIEW_TYPE_DEFAULT_CATEGORY -> {
                    itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_spending_child, parent, false)
                    SpendingCategoryViewHolder(itemView, viewType)
                }
                VIEW_TYPE_FOOTER -> {
                    itemView = LayoutInflater.from(parent.context).inflate(R.layout.footer_spending_list, parent, false)
                    SpendingFooterViewHolder(itemView, viewType)
                }
                VIEW_TYPE_HEADER -> {
                    itemView = LayoutInflater.from(parent.context).inflate(R.layout.header_spending_list, parent, false)
                    SpendingHeaderViewHolder(itemView, viewType)
                }
                else -> {
                    itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_spending_parent, parent, false)
                    SpendingCategoryViewHolder(itemView, viewType)
                }
            }

        }

        /**
         * Branches on the holder's stored type, not on the position, so the cast in each branch
         * matches the class created for that type.
         */
        override fun onBindViewHolder(holder: SpendingViewHolder, position: Int) {
            when (holder.viewType) {
                VIEW_TYPE_HEADER -> {
                    val headerViewHolder = holder as SpendingHeaderViewHolder
                    if (pieData != null) {
                        // Colors are set on the shared dataset before it is wrapped, so a color
                        // change takes effect on the next header bind.
                        pieData!!.setColors(pieColors)
                        headerViewHolder.pieChart.setData(PieData(pieData))
                    }
                    if (selectedIndex != -1) {
                        // The false argument keeps the highlight from calling the chart listener,
                        // so rebinding does not fire a selection event. In the else branch,
                        // dataset index -1 clears any highlight.
                        headerViewHolder.pieChart.highlightValue(selectedIndex.toFloat(), 0, false)
                    } else {
                        headerViewHolder.pieChart.highlightValue(0f, -1, false)
                    }
                    headerViewHolder.headerText.text = totalSpendingDescription
                    headerViewHolder.totalAmountText.text = totalSpendingAmount
                    headerViewHolder.descriptionText.text = totalSpendingSubText
                }
                VIEW_TYPE_FOOTER -> {
                    val footerViewHolder = holder as SpendingFooterViewHolder
                    footerViewHolder.bottomTotalLayout.visibility = if (showBottomTotal) View.VISIBLE else View.GONE
                    footerViewHolder.bottomTotalAmountText.text = bottomTotalSpendingAmount
                    // The click listener is replaced on every bind, so a recycled footer never
                    // keeps an old closure.
                    footerViewHolder.viewAllText.setOnClickListener { v -> itemClickListener.onViewAllExpensesClicked() }
                }
                else -> {
                    val categoryViewHolder = holder as SpendingCategoryViewHolder
                    categoryViewHolder.categoryNameText.text = getCategory(position).name
                    var amountString = CurrencyUtils.formatRounded(getCategory(position).amount, currencyCode)
                    // Only types 0 and 1 get an icon and a click listener. Type 2 rows show just
                    // the name and the amount.
                    if (holder.viewType == VIEW_TYPE_GENERAL_CATEGORY || holder.viewType == VIEW_TYPE_SPECIFIC_CATEGORY) {
                        categoryViewHolder.categoryIcon.setImageResource(CategoryUtils.getCategoryDrawable(getCategory(position).name, holder.view.resources))
                        if (holder.viewType == VIEW_TYPE_SPECIFIC_CATEGORY) {
                            // E.g. a formatted amount of "120" with rate 15 becomes "120 (15%)".
                            amountString += " (" + getCategory(position).rate + "%)"
                        }
                        holder.itemView.setOnClickListener { v ->
                            val pos = holder.getAdapterPosition()
                            if (pos == RecyclerView.NO_POSITION || pos >= categories.size + 1) {
                                return@setOnClickListener
                            }
                            itemClickListener.onCategoryClicked(getCategory(pos))
                        }
                    }
                    categoryViewHolder.categoryExpenseText.text = amountString
                }
            }
            // Logs the bound position next to the holder's adapter position on every bind.
            Logger.e("SPENDING_ADAPTER", "onBindViewHolder: pos= $position adapter position = ${holder.adapterPosition}")
        }

        /**
         * These setters only store values. The new text, chart data or colors show up only when
         * the header or footer is bound again.
         */
        fun setBottomTotalSpendingAmount(bottomTotalSpendingAmount: String) {
            this.bottomTotalSpendingAmount = bottomTotalSpendingAmount
        }

        fun setPieColors(colors: List<Int>) {
            this.pieColors = colors
        }

        fun setPieData(pieDataSet: PieDataSet) {
            this.pieData = pieDataSet
        }

        fun setTotalSpendingDescription(text: String) {
            this.totalSpendingDescription = text
        }

        fun setTotalSpendingAmount(totalSpendingAmount: String) {
            this.totalSpendingAmount = totalSpendingAmount
        }

        fun setTotalSpendingSubText(totalSpendingSubText: String) {
            this.totalSpendingSubText = totalSpendingSubText
        }

        /**
         * The adapter calls onCategoryClicked from category rows and onViewAllExpensesClicked from
         * the footer.
         */
        interface SpendingAdapterListener {
            fun onCategoryClicked(category: LineItem)
            fun onViewAllExpensesClicked()
            fun onFilterClicked()
        }

        /**
         * The chart is configured once per holder: hole radius 80, legend and description off,
         * rotation off and tap highlighting on, with taps sent to the listener given to the
         * adapter.
         */
        inner class SpendingHeaderViewHolder(itemView: View, viewType: Int) : SpendingViewHolder(itemView, viewType) {
            val totalAmountText: CustomFontTextView
            val descriptionText: CustomFontTextView
            val headerText: CustomFontTextView
            val pieChart: PieChart

            init {
                totalAmountText = itemView.findViewById(ViewIds.total_spending_amount)
                descriptionText = itemView.findViewById(ViewIds.total_spending_description)
                pieChart = itemView.findViewById(ViewIds.total_spending_chart)
                headerText = itemView.findViewById(ViewIds.spending_list_header)
                pieChart.setHoleRadius(80f)
                pieChart.legend.isEnabled = false
                pieChart.description.isEnabled = false
                pieChart.isRotationEnabled = false
                pieChart.isHighlightPerTapEnabled = true
                // Selections made by tapping reach this listener. Programmatic highlights in
                // onBindViewHolder do not, because they pass false.
                pieChart.setOnChartValueSelectedListener(onChartValueSelectedListener)
            }
        }

        inner class SpendingFooterViewHolder(itemView: View, viewType: Int) : SpendingViewHolder(itemView, viewType) {
            val viewAllText: TextView
            val bottomTotalLayout: LinearLayout
            val bottomTotalAmountText: TextView

            init {
                viewAllText = itemView.findViewById(ViewIds.view_all_expenses)
                bottomTotalLayout = itemView.findViewById(ViewIds.bottom_total_spending)
                bottomTotalAmountText = itemView.findViewById(ViewIds.bottom_total_spending_amount)
            }
        }

        /**
         * Both the parent and the child layouts are bound through this class, so each must contain
         * all three ids for the non-null properties to be assigned.
         */
        inner class SpendingCategoryViewHolder(itemView: View, viewType: Int) : SpendingViewHolder(itemView, viewType) {
            val categoryIcon: ImageView
            val categoryNameText: TextView
            val categoryExpenseText: TextView

            init {
                categoryIcon = itemView.findViewById(ViewIds.category_icon)
                categoryNameText = itemView.findViewById(ViewIds.category_name)
                categoryExpenseText = itemView.findViewById(ViewIds.category_expense_amount)
            }
        }

        /**
         * Keeps the view type next to the view so onBindViewHolder can choose the branch and cast.
         */
        open inner class SpendingViewHolder(val view: View, val viewType: Int) : RecyclerView.ViewHolder(view)

        /**
         * Header 7 and footer 5 lie outside the row codes 0 to 2 that onCreateViewHolder maps to
         * layouts.
         */
        companion object {
            private const val VIEW_TYPE_HEADER = 7
            private const val VIEW_TYPE_FOOTER = 5
            private const val VIEW_TYPE_GENERAL_CATEGORY = 0
            private const val VIEW_TYPE_SPECIFIC_CATEGORY = 1
            private const val VIEW_TYPE_DEFAULT_CATEGORY = 2
        }

    }
