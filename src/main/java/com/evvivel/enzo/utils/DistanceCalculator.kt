/*
 * Sums trip distances into meters and converts the total to a country's display unit. Each trip's
 * distance is stored with a unit label, either miles or meters. Every public entry point first
 * normalizes to meters, through sumTripDistance or normalizeToUnit. It then calls
 * convertToCountryUnit once: kilometers for Canada, miles for every other country. Values are
 * rounded to two decimals when miles become meters and again at the final conversion.
 */
package com.evvivel.enzo.utils

import app.format.BigDecimalUtils
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.core_db.model.ExpenseCategory
import java.math.BigDecimal
import kotlin.math.roundToInt

object DistanceCalculator {

    /**
     * For example, 16093.44 m becomes 16.09 for CANADA and 10.0 for UNITED_STATES, UNITED_KINGDOM
     * or OTHER.
     */
    private fun convertToCountryUnit(country: Country, distance: BigDecimal): BigDecimal {
        return when (country) {
            Country.CANADA -> {
                return BigDecimal.valueOf(metersToKilometers(distance.toDouble()))
            }

            else -> {
                return BigDecimal.valueOf(metersToMiles(distance.toDouble()))
            }
        }
    }

    @JvmStatic
    fun getBusinessDistance(country: Country, trip: TripData): BigDecimal {
        // Only trips whose category equals the BUSINESS label count; any other trip yields zero.
        val businessDistance =
            sumTripDistance(trip, ExpenseCategory.BUSINESS.label)
        return convertToCountryUnit(country, businessDistance)
    }

    @JvmStatic
    fun getCategoryDistance(
        country: Country,
        trip: TripData,
        category: String
    ): BigDecimal {
        val categoryDistance =
            sumTripDistance(trip, category)
        return convertToCountryUnit(country, categoryDistance)
    }

    @JvmStatic
    fun convertDistance(
        country: Country,
        distance: BigDecimal,
        distanceUnit: String
    ): BigDecimal {
        var sumTotalMeters = BigDecimal.ZERO

        // Any label other than the meters label, including an unknown one, is treated as miles.
        val unit = when (distanceUnit) {
            DistanceUnit.METERS.label -> DistanceUnit.METERS
            else -> DistanceUnit.MILES
        }
        val normalizedDistance = normalizeToUnit(
            distance = distance,
            unit = unit
        )
        sumTotalMeters = sumTotalMeters.add(normalizedDistance)
        return convertToCountryUnit(country, sumTotalMeters)
    }

    @JvmStatic
    fun getTotalDistance2(country: Country, trips: List<TripData>, category: String): BigDecimal {
        var sumTotalMeters = BigDecimal.ZERO
        // An empty category sums every trip; an empty list gives zero.
        trips.forEach { trip ->
            sumTotalMeters = sumTotalMeters.add(
                sumTripDistance(
                    trip,
                    category
                )
            )
        }

        return convertToCountryUnit(country, sumTotalMeters)
    }

    private fun sumTripDistance(
        tripData: TripData,
        category: String
    ): BigDecimal {
        var sum = BigDecimal.ZERO
        // A trip whose unit label is neither miles nor meters adds nothing, even when its category
        // matches.
        val matchesCategory = category.isEmpty() || tripData.attributes.category == category
        if (matchesCategory) {
            when (tripData.attributes.distanceUnit) {
                DistanceUnit.MILES.label -> {
                    // Miles pass through Double and are rounded: 1.5 miles becomes 2414.016… m,
                    // stored as 2414.02.
                    sum = sum.add(milesToMeters(tripData.attributes.totalDistance.toDouble()))
                }

                DistanceUnit.METERS.label -> {
                    sum = sum.add(BigDecimalUtils.parseAmount(tripData.attributes.totalDistance))
                }
            }
        }

        return sum
    }

    // Converts a distance given in the unit to meters.
    private fun normalizeToUnit(
        distance: BigDecimal,
        unit: DistanceUnit
    ): BigDecimal {
        var sum = BigDecimal.ZERO
        when (unit.label) {
            DistanceUnit.MILES.label -> {
                sum = sum.add(milesToMeters(distance.toDouble()))
            }

            DistanceUnit.METERS.label -> {
                sum = sum.add(distance)
            }
        }

        return sum
    }

    private fun roundTwoPlaces(num: Double): Double {
        // Rounds half up via roundToInt: 3.14159 gives 314.159, then 314, then 3.14. NaN throws,
        // and results are capped near 21,474,836.47 because roundToInt clamps at Int.MAX_VALUE.
        return (num * 100).roundToInt() / 100.0
    }

    fun kilometersToMeters(km: Double): Double {
        return roundTwoPlaces(km * 1000)
    }

    fun metersToKilometers(meters: Double): Double {
        return roundTwoPlaces(meters / 1000)
    }

    fun metersToMiles(meters: Double): Double {
        return roundTwoPlaces(meters / 1609.3440057765)
    }

    fun milesToMeters(miles: Double): BigDecimal {
        // Building the BigDecimal from the Double's string keeps the two-decimal value instead of
        // its full binary expansion.
        val result = BigDecimal(
            roundTwoPlaces(miles * 1609.3440057765).toString()
        )
        return result
    }
}
