/*
 * Turns spending data in two input shapes into a Breakdown: the sum of all top-level amounts, plus
 * the non-zero categories with their percent share and subcategories. convert and mapSpending run
 * the same steps. Each first sums every amount, then builds the entries, then reverses both the
 * subcategory and category order.
 */
package app.reports.spending

import com.evvivel.core_db.model.CategoryHolder
import com.evvivel.core_db.model.ExpenseReport
import com.evvivel.core_db.model.NamedAmount
import com.evvivel.core_db.model.NestedAmount
import com.evvivel.core_db.model.Breakdown
import java.math.BigDecimal
import java.math.RoundingMode

class SpendingReportMapper :
    Converter<CategoryHolder, ExpenseReport, Breakdown> {

    // Share of the total in percent; the ratio is rounded to three decimals before scaling.
    private fun percentageOf(part: BigDecimal, total: BigDecimal): Float {

        // Example: part 1 of total 3 gives 0.333, which becomes 33.3. A zero total makes divide
        // throw ArithmeticException; this can happen when non-zero amounts cancel, for example 5
        // and -5.
        val divided = part.divide(total, 3, RoundingMode.HALF_UP)
        return (100 * divided.toDouble()).toFloat()
    }

    /**
     * Zero-amount items still count toward the total but get no entry, so the shares are taken
     * against the full sum.
     */
    override fun convert(spendingModel: ExpenseReport): Breakdown {
        var totalSum = BigDecimal.ZERO
        for (i in spendingModel.items) {
            totalSum = totalSum.add(i.amountHolder.amount)
        }
        val parentCategories = mutableListOf<NestedAmount>()
        for (i in spendingModel.items) {
            val name = i.nameHolder.name
            val amount = i.amountHolder.amount

            // compareTo is used instead of equals, so a zero with any scale, such as 0.00, is also
            // skipped.
            if (amount.compareTo(BigDecimal.ZERO) != 0) {
                val subcategories = mutableListOf<NamedAmount>()
                for (j in i.children) {
                    val category = j.nameHolder.name
                    val amountJ = j.amountHolder.amount
                    subcategories.add(NamedAmount(category, amountJ))
                }
                // Subcategories are neither filtered nor rescaled; they come out in reverse input
                // order.
                subcategories.reverse()

                val percentage = percentageOf(amount, totalSum)
                parentCategories.add(
                    NestedAmount(
                        name,
                        amount,
                        percentage,
                        subcategories
                    )
                )
            }
        }
        // Example: input order A, B, C comes out as C, B, A.
        parentCategories.reverse()

        return Breakdown(
            totalSum, parentCategories
        )
    }

    /**
     * Runs the same steps as convert, but reads category and amount straight from the parent and
     * subcategory entries.
     */
    fun mapSpending(spending: CategoryHolder): Breakdown {

        var totalSum = BigDecimal.ZERO
        for (i in spending.parentCategories) {
            totalSum = totalSum.add(i.amount)
        }
        val parentCategories = mutableListOf<NestedAmount>()
        for (i in spending.parentCategories) {
            val name = i.category
            val amount = i.amount

            if (amount.compareTo(BigDecimal.ZERO) != 0) {
                val subcategories = mutableListOf<NamedAmount>()
                for (j in i.subcategories) {
                    val category = j.category
                    val amountJ = j.amount
                    subcategories.add(NamedAmount(category, amountJ))
                }
                subcategories.reverse()

                val percentage = percentageOf(amount, totalSum)
                parentCategories.add(
                    NestedAmount(
                        name,
                        amount,
                        percentage,
                        subcategories
                    )
                )
            }
        }
        parentCategories.reverse()

        return Breakdown(
            totalSum, parentCategories
        )
    }
}
