/*
 * Shows one switch row per tax, rebuilt from scratch on each setTaxes or setSelectedTaxes call.
 * Each row carries the tax id as its tag and a label built from name, rate and, for some taxes, a
 * "previous" suffix. The first row also shows the section header. Switch toggles go to
 * TaxCheckedListener, and label taps go to TaxClickListener, but only for rows that are not drawn
 * as previous.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.core_db.model.TaxModel
import java.math.BigDecimal

class TaxesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    private var checkedListener: TaxCheckedListener? = null
    private var clickListener: TaxClickListener? = null

    fun setOnTaxCheckedListener(listener: TaxCheckedListener?) {
        checkedListener = listener
    }

    fun setOnTaxClickListener(listener: TaxClickListener?) {
        clickListener = listener
    }

    /**
     * Taxes with a null id are skipped entirely, and the others become rows in list order.
     */
    fun setTaxes(taxes: List<TaxModel>) {
        removeAllViews()
        var taxView: View
        var taxModel: TaxModel
        for (taxModelIndex in taxes.indices) {
            taxModel = taxes[taxModelIndex]
            val id = taxModel.id
            if (id != null) {
                taxView = addTaxSwitch(id.toInt())
                bindTaxRow(taxView, taxModel)
            }
        }
    }

    /**
     * Rebuilds the rows and switches on those that match the saved invoice taxes.
     */
    fun setSelectedTaxes(taxes: List<TaxModel>, taxName1: String, taxAmount1: BigDecimal, taxName2: String, taxAmount2: BigDecimal) {
        removeAllViews()
        var taxView: View
        var taxName: String?
        var taxRate: BigDecimal?
        for (tax in taxes) {
            val id = tax.id
            if (id != null) {
                taxView = addTaxSwitch(id.toInt())
                taxName = tax.name
                taxRate = tax.rate
                // Name and rate are matched separately, so a tax named taxName1 with rate
                // taxAmount2 is also checked. BigDecimal equality includes scale, so 5.0 does not
                // match 5.00.
                if ((taxName == taxName1 || taxName == taxName2) && (taxRate == taxAmount1 || taxRate == taxAmount2)) {
                    val switchControl = taxView.findViewById<SwitchCompat>(ViewIds.switch_control) as SwitchCompat
                    // The switch is checked before bindTaxRow attaches the change listener, so
                    // this preselection does not fire onTaxChecked.
                    switchControl.isChecked = true
                }

                bindTaxRow(taxView, tax)
            }
        }
    }

    /**
     * Joins the name and rate with " - " only when both exist. For example, "VAT" and 20 give "VAT
     * - 20%", and a null name with rate 5 gives "5%". Previous taxes get a space and the localized
     * prefix appended.
     */
    private fun formatTaxLabel(name: String?, rate: BigDecimal?, isPrevious: Boolean): String {
        var label = name ?: ""
        if (name != null && rate != null) {
            label += " - "
        }
        if (rate != null) {
            label += "$rate%"
        }
        if (isPrevious) {
            val prefix = resources.getString(R.string.tax_previous_prefix)
            label += " $prefix"
        }
        return label
    }

    private fun addTaxSwitch(checkId: Int): View {
        val inflater = LayoutInflater.from(context)
        // Inflated without attaching, then added explicitly so it becomes the last child.
        val taxCheckView = inflater.inflate(R.layout.named_switch, this, false)
        taxCheckView.tag = checkId
        addView(taxCheckView)
        return taxCheckView
    }

    private fun bindTaxRow(taxCheckView: View, tax: TaxModel) {
        // bindTaxRow runs after the row is added, so a child count of 1 identifies the first row.
        if (childCount == 1) {
            //If this is the first tax, we also want to show the headers.
            val header = taxCheckView.findViewById<View>(R.id.header)
            header.visibility = View.VISIBLE
        }
        // Rows for which TaxModel.isValid returns true are treated as previous: the label is gray
        // italic and cannot be clicked.
        val isPrevious = TaxModel.isValid(tax.id, tax.name)
        val taxTitleString = formatTaxLabel(tax.name, tax.rate, isPrevious)
        val taxTitle = taxCheckView.findViewById<TextView>(R.id.title)
        taxTitle.text = taxTitleString
        if (isPrevious) {
            taxTitle.setTextColor(ContextCompat.getColor(taxTitle.context, R.color.gray_gull))
            taxTitle.setTypeface(null, Typeface.ITALIC)
            taxTitle.setOnClickListener(null)
        } else {
            //Only include the click listener for non-previous taxes
            taxTitle.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View) {
                    if (clickListener != null) {
                        clickListener!!.onTaxClicked(tax)
                    }
                }
            })
        }
        val switchControl = taxCheckView.findViewById<SwitchCompat>(R.id.switch_control) as SwitchCompat
        switchControl.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                if (checkedListener != null) {
                    checkedListener!!.onTaxChecked(tax, isChecked)
                }
            }
        })
    }

    interface TaxCheckedListener {
        fun onTaxChecked(tax: TaxModel, isChecked: Boolean)
    }

    interface TaxClickListener {
        fun onTaxClicked(tax: TaxModel)
    }
}
