/*
 * EditText variant that reports AUTOFILL_TYPE_NONE, so the Android autofill framework, available
 * from API 26, does not offer to fill it.
 */
package com.evvivel.andromeda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.google.android.material.textfield.TextInputEditText;

public class TextInputEditTextNoAutofill extends TextInputEditText {

    public TextInputEditTextNoAutofill(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputEditTextNoAutofill(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The annotation is a lint marker; framework versions older than API 26 do not call this
     * method.
     */
    @RequiresApi(api = android.os.Build.VERSION_CODES.O)
    @Override
    public int getAutofillType() {
        return View.AUTOFILL_TYPE_NONE;
    }

}
