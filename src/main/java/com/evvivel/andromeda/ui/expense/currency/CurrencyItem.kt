/*
 * Holds a currency's display name and its flag drawable resource.
 */
package com.evvivel.andromeda.ui.expense.currency

import androidx.annotation.DrawableRes

class CurrencyItem(
        @Transient val name: String,
        @DrawableRes @Transient val flagResId: Int)
