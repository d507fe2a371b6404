/*
 * Reverse-geocodes a latitude and longitude into one address string with the platform Geocoder. It
 * asks for a single result, joins that address's lines with a space after each, and returns an
 * empty string when nothing is found or the lookup throws an IOException.
 */
package app.mapping

import android.location.Geocoder
import app.format.Logger
import java.io.IOException

object AddressLookup {
    @JvmStatic
    fun addressFromLocation(geocoder: Geocoder, latitude: Double, longitude: Double): String {
        val addressBuilder = StringBuilder()

        try {
            // Asking for only one address, maxResults = 1
            val addresses = geocoder.getFromLocation(latitude, longitude, 1)

            // A null or empty result list returns early, so the later addresses[0] never indexes
            // an empty list.
            if (addresses.isNullOrEmpty()) return ""

            // Then we just take the first one since we also only asked for one
            val firstAddress = addresses[0]

            val maxAddressLineIndex = firstAddress.maxAddressLineIndex

            if (maxAddressLineIndex > 0) {
                for (addressIndex in 0..maxAddressLineIndex) {
                    addressBuilder.append(firstAddress.getAddressLine(addressIndex))
                    addressBuilder.append(" ")
                }
            } else {
                try {
                    addressBuilder.append(firstAddress.getAddressLine(0))
                    addressBuilder.append(" ")
                } catch (e: Exception) {
                    e.printStackTrace()
                    Logger.d("Could not get address")
                }
            }
        } catch (e: IOException) {
            // An IOException from getFromLocation is logged and yields an empty string.
            e.printStackTrace()
            Logger.d("Could not get address")
            return ""
        }

        return addressBuilder.toString()
    }
}
