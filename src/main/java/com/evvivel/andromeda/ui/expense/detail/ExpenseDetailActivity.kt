/*
 * Hosts ExpenseDetailFragment in a toolbar screen and connects it to a presenter built from the
 * ExpenseModel passed as the "ARG_EXPENSE" parcelable extra. createContentFragment reads that
 * extra, creates the fragment and stores its presenter. Until it has run, both expense and
 * presenter are null. onActivityResult forwards results from screens this activity launched to the
 * stored presenter.
 */
package com.evvivel.andromeda.ui.expense.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.core_db.model.ExpenseModel

class ExpenseDetailActivity : ToolbarActivity<ExpenseDetailFragment>() {

    private var expense: ExpenseModel? = null

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setTitleResource(R.string.expense_detail_title)
    }

    override fun createContentFragment(savedInstanceState: Bundle?): ExpenseDetailFragment {
        overridePendingTransition(R.anim.slide_left_enter, R.anim.scale_out)
        // This is null when the intent has no extras, and the presenter then gets a null model.
        expense = intent.extras?.getParcelable("ARG_EXPENSE")
        val fragment = ExpenseDetailFragment.newInstance()
        this.presenter = buildFragment(fragment, expense)
        return fragment
    }

    private var presenter: ExpenseDetailPresenter? = null
    private fun buildFragment(view: ExpenseDetailFragment, model: ExpenseModel?): ExpenseDetailPresenterImpl {
        return ExpenseDetailPresenterImpl(view, model)
    }

    /**
     * Builds a new presenter that is not stored in the presenter field. It uses the expense read
     * in createContentFragment, which is null before that runs.
     */
    fun createDetailFragment(expenseDetailFragment: ExpenseDetailFragment): ExpenseDetailPresenterImpl {
        return ExpenseDetailPresenterImpl(expenseDetailFragment, expense)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every returned result, whatever its request code, is passed on as a delete result,
        // counted as cancelled unless the code is RESULT_OK.
        presenter?.onDeleteResult(resultCode != Activity.RESULT_OK)
        // An edit saved on the edit screen (request 1311) is read back and shown.
        if (requestCode == 1311 && resultCode == Activity.RESULT_OK) (presenter as? ExpenseDetailPresenterImpl)?.refresh()
    }

}
