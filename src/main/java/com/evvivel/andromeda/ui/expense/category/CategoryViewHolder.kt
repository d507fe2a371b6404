/*
 * Binds one category row in a RecyclerView list. Top-level categories get their own icon and a
 * shallow indent, while subcategories get a shared subcategory icon and a deeper indent with
 * tighter vertical spacing. highlightMatches can run after bindCategory and replace the row's text
 * with a copy that marks every case-insensitive occurrence of the search text in bold gray.
 */
package com.evvivel.andromeda.ui.expense.category

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.CategoryUtils
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.core_db.model.CategoryModel

class CategoryViewHolder(private val view: View, private val context: Context) :
    RecyclerView.ViewHolder(view) {

    private fun getDimensionPixels(@DimenRes dimenId: Int): Int {
        // toInt truncates fractional pixel values toward zero.
        return context.resources.getDimension(dimenId).toInt()
    }

    fun bindCategory(category: CategoryModel, categoryName: String) {
        with(view) {
            // The icon is looked up from the raw model name, while the shown text is the
            // separately passed categoryName.
            val icon = CategoryUtils.getCategoryDrawable(category.name ?: "", resources)
            // Load nested spacing
            val leftMargin: Int
            val topBottomMargins: Int
            if (category.parentId == null) {
                findViewById<CustomFontTextView>(ViewIds.txt_category)
                        .setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
                leftMargin = getDimensionPixels(R.dimen.margin_padding_size_medium_large)
                topBottomMargins = getDimensionPixels(R.dimen.margin_padding_size_medium)
            } else {
                findViewById<CustomFontTextView>(ViewIds.txt_category).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.subcategory_icon_3_x,
                        0,
                        0,
                        0)

                leftMargin = getDimensionPixels(R.dimen.margin_padding_size_xlarge)
                topBottomMargins = getDimensionPixels(R.dimen.margin_padding_size_xsmall)
            }
            // New layout params on each bind overwrite the margins left by whatever category this
            // recycled holder showed before.
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(leftMargin, topBottomMargins, 0, topBottomMargins)
            findViewById<CustomFontTextView>(ViewIds.txt_category).layoutParams = params

            findViewById<CustomFontTextView>(ViewIds.txt_category).text = categoryName
        }
    }

    fun highlightMatches(name: String, textToHighlight: String) {
        // With empty highlight text nothing changes, and the text from bindCategory stays.
        if (textToHighlight.isNotEmpty()) {
            val input: String = name

            val ss = SpannableString(input)
            val textToHighlightLength = textToHighlight.length
            val stringLength = input.length

            var i = 0
            // Example: name "Taxi tax" with text "tax" marks 0 to 3, then jumps to index 3, then
            // marks 5 to 8. The loop ends once fewer characters than the search text remain.
            while (i + textToHighlightLength <= stringLength) {
                var token: String = input.substring(i, i + textToHighlightLength)

                if (token.equals(textToHighlight, ignoreCase = true)) {
                    ss.setSpan(StyleSpan(Typeface.BOLD), i, i + textToHighlightLength,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    ss.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.gray_dove)),
                            i, i + textToHighlightLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    // Together with the i++ below, this moves past the match, so matches never
                    // overlap.
                    i += (textToHighlightLength - 1)

                }
                i++
            }

            val textViewView = view.findViewById<CustomFontTextView>(ViewIds.txt_category)
            // This replaces the row text set by bindCategory with name plus the spans.
            textViewView.text = ss
        }
    }
}
