/*
 * Presenter type for the receipt screen; it declares nothing beyond the base Presenter.
 */
package com.evvivel.andromeda.ui.expense.receipt;

import com.evvivel.andromeda.ui.common.Presenter;

public interface ReceiptPresenter extends Presenter {

}
