/*
 * Declares injection entry points for the expense presenters: category list, list, edit, detail,
 * the billable and COGS settings, tax adding and tax creation. Each abstract named method has an
 * inject overload that forwards to it. AppComponent.expenseComponent returns this injector.
 */
package app.di.component

import com.evvivel.andromeda.ui.expense.billable.MarkAsBillableSettingsPresenter
import com.evvivel.andromeda.ui.expense.category.CategoryListPresenter2
import com.evvivel.andromeda.ui.expense.cogs.MarkAsCogsSettingsPresenter
import com.evvivel.andromeda.ui.expense.detail.ExpenseDetailPresenter2
import com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenter
import com.evvivel.andromeda.ui.expense.taxes.AddTaxPresenter
import com.evvivel.andromeda.ui.expense.list.ExpenseListPresenter
import com.evvivel.andromeda.ui.tax.TaxCreatePresenter

interface ExpenseInjector {
    fun injectExpenseCategory(presenter: CategoryListPresenter2)

    /**
     * ExpenseListPresenter can also be injected from the root: AppComponent's inject for this type
     * calls injectExpenseDialog on DependencyProvider.data.
     */
    fun injectExpenseDialog(presenter: ExpenseListPresenter)

    fun injectExpenseEdit(presenter: ExpenseEditPresenter)

    fun injectExpenseCogs(presenter: MarkAsCogsSettingsPresenter)

    fun injectExpenseDetail(presenter: ExpenseDetailPresenter2)

    fun injectExpenseBillable(presenter: MarkAsBillableSettingsPresenter)

    fun injectExpenseTaxes(presenter: AddTaxPresenter)

    /**
     * TaxCreatePresenter comes from the tax package, not the expense one, but it is injected
     * through this injector.
     */
    fun injectTax(presenter: TaxCreatePresenter)

    // inject(target) is the form the targets call.
    fun inject(presenter: CategoryListPresenter2) = injectExpenseCategory(presenter)
    fun inject(presenter: ExpenseListPresenter) = injectExpenseDialog(presenter)
    fun inject(presenter: ExpenseEditPresenter) = injectExpenseEdit(presenter)
    fun inject(presenter: MarkAsCogsSettingsPresenter) = injectExpenseCogs(presenter)
    fun inject(presenter: ExpenseDetailPresenter2) = injectExpenseDetail(presenter)
    fun inject(presenter: MarkAsBillableSettingsPresenter) = injectExpenseBillable(presenter)
    fun inject(presenter: AddTaxPresenter) = injectExpenseTaxes(presenter)
    fun inject(presenter: TaxCreatePresenter) = injectTax(presenter)
}
