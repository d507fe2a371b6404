package app.common.util.currency

import app.currency.CurrencyInfo

/**
 * Country name to currency code, the code the mileage cards format their amounts in.
 */
val currencySymbolsByCountry: Map<String, String>
    get() = CurrencyInfo.countryCurrencies
