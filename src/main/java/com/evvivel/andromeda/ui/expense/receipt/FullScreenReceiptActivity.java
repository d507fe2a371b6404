/*
 * Full-screen screen for one receipt file. newIntent puts the file path into the launch Intent.
 * createContentFragment reads the path back, builds the fragment and binds a ReceiptPresenterImpl
 * to it. onPostCreate sets the toolbar title.
 */
package com.evvivel.andromeda.ui.expense.receipt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evvivel.andromeda.R;
import com.evvivel.andromeda.ui.common.ToolbarActivity;

public class FullScreenReceiptActivity extends ToolbarActivity<FullScreenReceiptFragment> {

    /**
     * The same key is used to write the path in newIntent and to read it in createContentFragment,
     * so the two must stay in step.
     */
    private static final String ARG_RECEIPT_FILE_PATH_ID = "ARG_RECEIPT_FILE_PATH_ID";

    public static Intent newIntent(Activity activity, String receiptFilePath) {
        Intent intent = ToolbarActivity.intentFactory.create(1);
        intent.setClass(activity, FullScreenReceiptActivity.class);
        intent.putExtra(ARG_RECEIPT_FILE_PATH_ID, receiptFilePath);
        return intent;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Set after super.onPostCreate so the toolbar from ToolbarActivity is already in place.
        setTitleResource(R.string.expense_detail_attached_receipt);
    }

    @Override
    public FullScreenReceiptFragment createContentFragment(Bundle savedInstanceState) {
        FullScreenReceiptFragment fragment = FullScreenReceiptFragment.Companion.newInstance();
        // The presenter is not kept here: its constructor hands itself to the fragment via
        // onResult. getExtras() returns null unless the activity was started with extras such as
        // those from newIntent.
        new ReceiptPresenterImpl(getIntent().getExtras().getString(ARG_RECEIPT_FILE_PATH_ID), fragment);
        return fragment;
    }
}
