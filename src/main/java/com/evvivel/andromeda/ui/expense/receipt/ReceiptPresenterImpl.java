/*
 * Presenter for a receipt file path that registers itself with its view when built. On start it
 * picks the PDF view or the image view from the path's ending.
 */
package com.evvivel.andromeda.ui.expense.receipt;

import androidx.annotation.VisibleForTesting;

public class ReceiptPresenterImpl implements ReceiptPresenter {

    private final transient String filePath;
    private final transient ReceiptView view;

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public ReceiptPresenterImpl(String filePath, ReceiptView view) {
        this.filePath = filePath;
        this.view = view;

        this.view.onResult(this);
    }

    @Override
    public void start() {
        // Compares the last three characters, case-sensitive: "scan.pdf" shows the PDF view,
        // "scan.PDF" and "scan.jpg" show the image. For a two-character path, max(0, -1) = 0 keeps
        // the whole string. A null path throws.
        if (filePath.substring(Math.max(0, filePath.length() - 3)).equals("pdf")) {
            view.showPdfReceipt();
        } else {
            view.showImageReceipt(filePath);
        }
    }
}
