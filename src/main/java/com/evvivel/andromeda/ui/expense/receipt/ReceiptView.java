/*
 * Screen commands for showing a receipt either as an image at a given path or as a PDF.
 */
package com.evvivel.andromeda.ui.expense.receipt;

import com.evvivel.andromeda.ui.common.ValueCallback;

public interface ReceiptView extends ValueCallback<ReceiptPresenter> {

    void showImageReceipt(String databasePath);

    void showPdfReceipt();
}
