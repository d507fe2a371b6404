/*
 * Gson maps the nested JSON, "currencies" then "currency_codes", to a list of Currency objects.
 */
package com.evvivel.core_db.entities.evolve

import com.google.gson.annotations.SerializedName

data class CurrenciesResponse(
    @SerializedName("currencies")
    var currencies: CurrencyCodes
) {
    data class CurrencyCodes(
        @SerializedName("currency_codes")
        var currencyList: List<Currency>
    )
}
