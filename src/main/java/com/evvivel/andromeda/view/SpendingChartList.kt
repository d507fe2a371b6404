/*
 * Lists spending categories as inflated rows, each with an icon, the category name and an
 * abbreviated currency amount. setSpending stores the data and currency symbol but draws nothing.
 * showLimitedItems or showAllItems must be called afterwards, and each of them removes every row
 * and rebuilds it from the stored list. The collapsed view shows at most lessCount rows, and
 * isExpanded records which of the two modes was drawn last.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.data.ViewIds
import app.format.Abbreviations
import app.format.InvoiceTotals
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.CategoryUtils
import com.evvivel.core_db.model.Category2
import java.text.DecimalFormat

class SpendingChartList(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var spendingItems: List<Category2>? = null
    private var currencySymbol: String? = null
    /**
     * Row limit for the collapsed view. It starts at 0, so collapsing before setLessCount shows no
     * rows.
     */
    private var lessCount = 0
    var isExpanded = false
        private set

    fun setSpending(spending: List<Category2>, currencySymbol: String) {
        spendingItems = spending
        this.currencySymbol = currencySymbol
    }

    fun showLimitedItems() {
        isExpanded = false
        removeAllViews()
        // Shows min(lessCount, size) rows: with lessCount 3 and five categories, rows 0 to 2
        // appear. It throws a NullPointerException if setSpending was never called.
        for (i in 0 until Math.min(lessCount, spendingItems!!.size)) {
            addView(CategoryItemView(context).bind(spendingItems!![i], currencySymbol))
        }
    }

    fun showAllItems() {
        isExpanded = true
        removeAllViews()
        for (categoryData in spendingItems!!) {
            addView(CategoryItemView(context).bind(categoryData, currencySymbol))
        }
    }

    fun setItems(spending: List<Category2>, currencySymbol: String) = setSpending(spending, currencySymbol)

    fun isCollapsed() = !isExpanded

    fun expand() = showAllItems()

    fun collapse() = showLimitedItems()

    fun setLessCount(count: Int) {
        lessCount = count
    }

    /**
     * Inner class, so each row can use the outer view's resources and context.
     */
    inner class CategoryItemView(context: Context) : LinearLayout(context) {
        private var viewCache: HashMap<Int, View?>? = null
        private val categoryIcon: ImageView
        private val categoryNameView: CustomFontTextView
        private val expenseAmountView: CustomFontTextView

        fun bind(categoryData: Category2, currencySymbol: String?): CategoryItemView {
            categoryIcon.setImageResource(CategoryUtils.getCategoryDrawable(categoryData.category, resources))
            categoryNameView.text = categoryData.category
            val amount = categoryData.amount.toDouble()
            // The "#.##" pattern keeps at most two fraction digits, so 12.5 stays 12.5 and 3.456
            // becomes 3.46 before abbreviation with the currency symbol.
            val decimalFormat = DecimalFormat("#.##")
            expenseAmountView.text = InvoiceTotals.formatAbbreviatedCurrency(
                amount,
                decimalFormat,
                currencySymbol,
                Abbreviations(resources)
            )
            return this
        }

        init {
            // The row layout must be inflated before the lookups below, or findViewById would
            // return null.
            LayoutInflater.from(context).inflate(R.layout.item_spending_chart_list, this, true)
            categoryIcon = findViewCached(ViewIds.category_icon) as ImageView
            categoryNameView = findViewCached(ViewIds.category_name) as CustomFontWrapWidthTextView
            expenseAmountView = findViewCached(ViewIds.category_expense_amount) as CustomFontTextView
        }

        // Looks up a child view once and remembers it by id
        fun findViewCached(id: Int): View? {
            if (viewCache == null) {
                viewCache = HashMap()
            }
            var view = viewCache!![id]
            // A null result is stored too, but the null check means the lookup is simply retried
            // on the next call.
            if (view == null) {
                view = findViewById<View>(id)
                viewCache!![id] = view
            }
            return view
        }
    }
}
