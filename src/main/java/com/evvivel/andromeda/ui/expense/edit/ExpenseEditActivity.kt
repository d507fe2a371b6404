/*
 * Hosts the expense form fragment and pairs it with a presenter chosen from the launch intent's
 * action: insert gets the create presenter, and edit gets the edit presenter with the expense
 * passed under ARG_EXPENSE. The companion starters set that action and extra. Back presses go to
 * the presenter, and slide and scale animations run on entry and after finish.
 */
package com.evvivel.andromeda.ui.expense.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.StoragePermissionActivity
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.core_db.model.ExpenseModel

class ExpenseEditActivity : StoragePermissionActivity<ExpenseEditFragment>() {
   private var expense: ExpenseModel? = null
   private var presenter: ExpensePresenter? = null
   private var view: ExpenseEditView? = null

   override fun createContentFragment(savedState: Bundle?): ExpenseEditFragment {
      overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
      applyToolbarStyle(0)
      val view = ExpenseEditFragment.newInstance()
      setNavigationIconRes(R.drawable.ic_close_gray_dove)
      setTitleResource(R.string.expense_create_title)
      // Any other action creates no presenter, so onBackPressed then does nothing.
      when (intent.action) {
         Intent.ACTION_INSERT -> createCreatePresenter(view)
         Intent.ACTION_EDIT -> {
            val expense = intent.extras?.getParcelable<ExpenseModel>("ARG_EXPENSE")
            this.expense = expense
            createEditPresenter(view, expense)
         }
      }
      // Kept so loadContent can reach the fragment; until this line view is null and showLoading
      // is skipped.
      this.view = view
      return view
   }

   private fun createCreatePresenter(view: ExpenseEditView) {
      presenter = ExpenseCreatePresenter(view)
   }

   private fun createEditPresenter(view: ExpenseEditView, expense: ExpenseModel?) {
      presenter = ExpenseEditPresenter(view, expense)
   }

   override fun onBackPressed() {
      presenter?.onBackPressed()
   }

   override fun onPostCreate(savedInstanceState: Bundle?) {
      super.onPostCreate(savedInstanceState)
      // Runs after createContentFragment and replaces its create title with the edit title when an
      // expense arrived; an edit intent without the extra keeps the create title.
      setTitleResource(if (expense != null) R.string.expense_edit_title else R.string.expense_create_title)
   }

   override fun loadContent() {
      view?.showLoading()
   }

   override fun finish() {
      super.finish()
      overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
   }

   companion object {
      /**
       * Both starters use startActivityForResult with distinct request codes, 1311 here and 1211
       * for create, so the caller can tell the results apart.
       */
      fun startEdit(sourceActivity: Activity, expense: ExpenseModel?) {
         val intent = ToolbarActivity.intentFactory.create(0)
         intent.setClass(sourceActivity, ExpenseEditActivity::class.java)
         intent.action = Intent.ACTION_EDIT
         intent.putExtra("ARG_EXPENSE", expense)
         sourceActivity.startActivityForResult(intent, 1311)
      }

      fun startCreate(sourceActivity: Activity) {
         val intent = ToolbarActivity.intentFactory.create(0)
         intent.setClass(sourceActivity, ExpenseEditActivity::class.java)
         intent.action = Intent.ACTION_INSERT
         sourceActivity.startActivityForResult(intent, 1211)
      }
   }
}
