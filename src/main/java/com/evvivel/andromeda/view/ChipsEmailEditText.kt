/*
 * Provides an email input that turns typed text into chips, one per recipient. Each piece of text
 * becomes an EmailRecipient through createTokenFromText, which runs the email check once and
 * stores the result in isSelected. createViewForToken later reads that flag to draw invalid
 * addresses on a red background. The constructor configures the token behaviour, including a space
 * as the split character.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.mapping.Validators
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.invoice.send.EmailRecipient
import com.evvivel.andromeda.view.token.TokenCompleteTextView

class ChipsEmailEditText : TokenCompleteTextView<EmailRecipient> {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        performBestGuessCompletion = false
        shouldFocusNext = false
        deletionStyle = DeletionStyle.Clear
        splitChar = ' '
        tokenClickStyle = TokenClickStyle.Select
    }

    override fun createViewForToken(token: EmailRecipient?): View {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The cast throws if the parent is not a ViewGroup. The container only supplies layout
        // params, because the chip is inflated with attachToRoot false.
        val container = parent as ViewGroup

        val text = inflater.inflate(R.layout.chip_text, container, false) as CustomFontTextView
        if (token != null) {
            // Invalid addresses get a red chip
            if (!token.isSelected) {
                text.background = ContextCompat.getDrawable(context, R.drawable.background_chip_red)
            }
            // A null token still returns the inflated chip, with its default background and no
            // text.
            text.text = token.email
        }

        return text
    }

    override fun createTokenFromText(text: String): EmailRecipient {
        val emailRecipient = EmailRecipient(text)
        // isSelected holds email validity here, not selection state, and it is set once at
        // creation, so editing the text later does not revalidate it.
        emailRecipient.isSelected = Validators.isValidEmail(text)
        return emailRecipient
    }
}
