/*
 * Computes mileage deductions and rate listings from a JSON asset of tax periods, and maps country
 * names to distance units, codes and summary scopes. Both public lookups read the asset, pick the
 * period for the year, then the country's province list, then a rate array. That array comes from
 * a named province, from the first UK entry, or from built-in defaults when no province is given.
 * calculateDistanceCost prices the distance with flat or two-tier rates, while getMileageRates
 * turns the rates into display rows. Missing data and exceptions are logged and end in zero or an
 * empty list rather than a thrown error.
 */
package com.evvivel.enzo.utils

import android.content.Context
import app.currency.CurrencyInfo
import app.format.Logger
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.enzo.StringResources
import com.evvivel.enzo.trips.RuleModel
import com.evvivel.enzo.view.summary.SummaryCardView
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("MemberVisibilityCanBePrivate")
object MileageTaxRates {
    /**
     * Tier boundaries passed to calculateTieredRate: distance up to this value is charged at the
     * first rate, and the rest at the second.
     */
    private const val CANADA_THRESHOLD = 5000
    private const val UK_THRESHOLD = 10000

    /**
     * Null rates and Country.OTHER both give zero. The US uses one flat rate, while Canada and the
     * UK use two tiers.
     */
    private fun calculateDistanceCost(country: Country, rates: JSONArray?, distance: BigDecimal): BigDecimal {
        return rates?.let {
            when (country) {
                Country.CANADA -> calculateTieredRate(distance, rates, CANADA_THRESHOLD)
                Country.UNITED_KINGDOM -> calculateTieredRate(distance, rates, UK_THRESHOLD)
                Country.UNITED_STATES -> calculateFlatRate(distance, rates)
                Country.OTHER -> BigDecimal.ZERO
            }
        } ?: BigDecimal.ZERO
    }

    private fun calculateFlatRate(distance: BigDecimal, rates: JSONArray): BigDecimal {
        // Only the first entry is read, so any further entries in a US rate array are ignored.
        // Example: rate 0.56 and a distance of 100 give 56.00, before the caller rounds.
        val rate = BigDecimal.valueOf(rates.getJSONObject(0).getDouble("rate"))
        return rate * distance
    }

    private fun calculateTieredRate(
        distance: BigDecimal,
        rates: JSONArray,
        tieredThresholdKm: Int
    ): BigDecimal {
        // The second rate is read only past the threshold. A one-entry array works for short
        // distances, but getJSONObject(1) throws for longer ones, and the public caller catches
        // that and returns zero.
        val rate1 = BigDecimal.valueOf(rates.getJSONObject(0).getDouble("rate"))
        var rate2 = BigDecimal.ZERO
        var distance2 = BigDecimal.ZERO

        val unit1Distance: BigDecimal
        // Example with threshold 5000 and rates 0.59 and 0.53: a distance of 6000 gives 5000*0.59
        // + 1000*0.53 = 2950 + 530 = 3480. A distance of 4000 gives 4000*0.59 = 2360, and the
        // second term stays zero.
        if (distance > BigDecimal(tieredThresholdKm)) {
            rate2 = BigDecimal.valueOf(rates.getJSONObject(1).getDouble("rate"))
            unit1Distance = BigDecimal(tieredThresholdKm)
            distance2 = distance.minus(unit1Distance).abs()
        } else {
            unit1Distance = distance
        }

        return (unit1Distance * rate1) + (distance2 * rate2)
    }

    private fun findCountriesForYear(taxData: JSONObject, year: Int): JSONArray? {
        return try {
            // Returns the countries array of the first period whose year equals the argument. No
            // match gives null, and a missing key or wrong type is logged and also gives null.
            val taxPeriods = taxData.getJSONArray("taxPeriods")
            val taxPeriodCount = taxPeriods.length()
            (0 until taxPeriodCount)
                .asSequence()
                .map { taxPeriods.getJSONObject(it) }
                .firstOrNull { year == it.getInt("year") }
                ?.getJSONArray("countries")
        } catch (e: Exception) {
            Logger.e("MileageTaxRateUtils", e.message ?: e.toString())
            null
        }
    }

    @JvmStatic
    fun calculateTripCost(context: Context, country: Country?, province: String?, trip: TripData, year: Int): BigDecimal {
        // A null country short-circuits to zero without reading the asset.
        return if (country == null) {
            BigDecimal.ZERO
        } else {
            // The trip is wrapped in a one-element list, so the distance total covers just this
            // trip, counted under its own category.
            val distance = DistanceCalculator
                .getTotalDistance2(country, listOf(trip), trip.attributes.category)

            calculateDistanceCost(context, country, province, distance, year)
        }
    }

    @JvmStatic
    fun calculateDistanceCost(context: Context, country: Country, province: String?, distance: BigDecimal, year: Int): BigDecimal {
        // The whole chain sits inside try, so a malformed asset or a missing rate entry yields
        // zero after logging instead of reaching the caller as an exception.
        return try {
            val json = readAssetText(context.assets, "data/MileageTrackingTaxRates.json")
                ?: return BigDecimal.ZERO // The asset could not be read
            val taxData = JSONObject(json)
            // Each ?.let step passes a value on only when the previous lookup found something, and
            // a null anywhere becomes zero. The final cost is rounded half-up to two decimals, so
            // 12.345 becomes 12.35.
            findCountriesForYear(taxData, year)
                ?.let { findProvinces(it, country) }
                ?.let { calculateDistanceCost(country, findRates(it, province, country), distance).setScale(2, RoundingMode.HALF_UP) }
                ?: BigDecimal.ZERO
        } catch (e: Exception) {
            Logger.e("MileageTaxRateUtils", e.message ?: e.toString())
            BigDecimal.ZERO
        }
    }

    /**
     * Fallback rates used when no province is given.
     */
    private fun defaultRates(country: Country): JSONArray? {
        // Country.OTHER has no defaults, so with no province it prices at zero and lists no rates.
        return when(country) {
            Country.CANADA -> {
                JSONArray("""[{"rule":"First 5,000 km","rate":0.59},{"rule":"After 5,000 km","rate":0.53}]""")
            }
            Country.UNITED_STATES -> {
                JSONArray("""[{"rule":"All Miles Driven","rate":0.56}]""")
            }
            Country.UNITED_KINGDOM -> {
                JSONArray("""[{"rule":"First 10,000 miles","rate":0.45},{"rule":"After 10,000 miles","rate":0.25}]""")
            }
            else -> {
                null
            }
        }
    }

    @JvmStatic
    fun getDistanceShortFormId(country: String?): Int {
        // Only the United States and United Kingdom display names select miles; any other string,
        // including null, falls back to kilometers. The two getters below use the same test.
        return if ((country == Country.UNITED_STATES.displayName) || (country == Country.UNITED_KINGDOM.displayName)) StringResources.miles_short_form
        else StringResources.kilometers_short_form
    }

    @JvmStatic
    fun getDistancePrefixId(country: String?): Int {
        return if ((country == Country.UNITED_STATES.displayName) || (country == Country.UNITED_KINGDOM.displayName)) StringResources.miles_prefix
        else StringResources.kilometers_prefix
    }

    @JvmStatic
    fun getDistancePrefixWithShortFormId(country: String?): Int {
        return if ((country == Country.UNITED_STATES.displayName) || (country == Country.UNITED_KINGDOM.displayName)) StringResources.miles_prefix_with_short_form
        else StringResources.kilometers_prefix_with_short_form
    }

    private fun findRates(provinces: JSONArray, province: String?, country: Country): JSONArray? {
        // A null or empty province skips the asset's province entries entirely and uses the
        // built-in defaults.
        return if (province.isNullOrEmpty()) {
            defaultRates(country)
        } else try {
            var rates: JSONArray? = null
            for (i in 0 until provinces.length()) {
                val countryObject = provinces.getJSONObject(i)
                rates = if (country == Country.UNITED_KINGDOM) {
                    // For the UK, the rates of the first province entry are used without checking the name
                    countryObject.getJSONArray("rates")
                }
                else {
                    // For other countries, the loop will iterate over the provinces until it finds
                    // one the passed value is a name for, or none.
                    findRatesByName(countryObject, province)
                }
                // The loop stops at the first entry that yields rates. If none match, rates stays
                // null, and callers then price at zero or list nothing.
                if (rates != null)
                    break
            }
            rates
        } catch (e: Exception) {
            Logger.e("MileageTaxRateUtils", e.message ?: e.toString())
            null
        }
    }

    private fun findProvinces(countries: JSONArray?, country: Country): JSONArray? {
        // Compares the enum's display name with each entry's name field and returns that entry's
        // provinces array. A null input or no match gives null.
        return countries
            ?.let {
                try {
                    (0 until it.length())
                        .asSequence()
                        .map { index -> it.getJSONObject(index) }
                        .find { country.displayName == it.getString("name") }
                        ?.getJSONArray("provinces")
                } catch (e: Exception) {
                    Logger.e("MileageTaxRateUtils", e.message ?: e.toString())
                    null
                }
            }
    }

    private fun findRatesByName(countryObject: JSONObject, province: String): JSONArray? {
        return try {
            // Each province entry holds an array of names that all share that entry's rates, so a
            // match on any one of them returns those rates.
            val provinceNames = countryObject.getJSONArray("name")
            val count = provinceNames.length()
            (0 until count)
                .find { provinceNames.get(it) == province }
                ?.let { countryObject.getJSONArray("rates")}
        } catch (e: JSONException) {
            Logger.e("MileageTaxRateUtils", e.message ?: e.toString())
            null
        } catch (e: IllegalArgumentException) {
            Logger.e("MileageTaxRateUtils", e.message ?: e.toString())
            null
        }
    }

    /**
     * Matches the display name exactly; null or unknown names map to Country.OTHER, which prices
     * at zero.
     */
    @JvmStatic
    fun findCountryByName(country: String?): Country =
        Country.values().firstOrNull { it.displayName == country } ?: Country.OTHER

    @JvmStatic
    fun getMileageRates(context: Context, country: Country, province: String?, year: String): List<RuleModel> {
        // Any exception while reading, parsing or looking up is logged and gives an empty list.
        // The year must be a decimal string, because toInt throws otherwise and the call ends in
        // the same catch.
        return try {
            val json = readAssetText(context.assets, "data/MileageTrackingTaxRates.json")
                .orEmpty()
            val taxData = JSONObject(json)

            findCountriesForYear(taxData, year.toInt())
                ?.let { findProvinces(it, country) }
                ?.let {
                    val rates = findRates(it, province, country)
                    buildRateItems(context, rates, country)
                } ?: emptyList()
        } catch (e: Exception) {
            Logger.e("MileageTaxRateUtils", e.message ?: e.toString())
            listOf()
        }
    }

    private fun buildRateItems(context: Context, rates: JSONArray?, country: Country): List<RuleModel> {
        if (rates == null) return emptyList()

        val rateItems = mutableListOf<RuleModel>()
        // The currency symbol is looked up by the country's display name, and orEmpty turns a
        // missing symbol into no prefix.
        val currency = CurrencyInfo.getCurrencySymbol(CurrencyInfo.countryCurrencies[country.displayName]).orEmpty()
        val distanceShortForm = context.getString(getDistanceShortFormId(country.displayName))

        for (i in 0 until rates.length()) {
            val rule = rates.getJSONObject(i).get("rule").toString()
            // Each row joins the symbol to the raw rate text, so symbol "$" and rate 0.59 give
            // "$0.59". Every row shares the distance unit chosen for the country.
            val rate = currency + rates.getJSONObject(i).get("rate")

            rateItems.add(RuleModel(rule, rate, distanceShortForm))
        }
        return rateItems
    }

    @JvmStatic
    fun getSummaryFilter(business: Boolean, personal: Boolean): SummaryCardView.SummaryScope {
        // Exactly one flag set picks that scope; both set, or neither set, gives All.
        return if (personal && !business) SummaryCardView.SummaryScope.Personal
        else if (business && !personal) SummaryCardView.SummaryScope.Business
        else SummaryCardView.SummaryScope.All
    }

    @JvmStatic
    fun getCountryCode(country: String?): String {
        // Codes are keyed on literal names rather than on the enum. Any other value, including
        // null, yields an empty code.
        return when (country) {
            "Canada" -> "CAN"
            "United Kingdom" -> "UK"
            "United States" -> "USA"
            else -> ""
        }
    }

    @JvmStatic
    fun isMilesCountry(country: String?) =
        country == Country.UNITED_STATES.displayName || country == Country.UNITED_KINGDOM.displayName


}
