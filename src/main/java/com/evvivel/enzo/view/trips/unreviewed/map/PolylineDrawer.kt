/*
 * Callers set the options and the two colours, then call draw with the route points.
 */
package com.evvivel.enzo.view.trips.unreviewed.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Draws a route in two colours: a wider line in the polyline colour under a line in the primary
 * colour, both with the width of the given options.
 */
class PolylineDrawer(private val map: GoogleMap?) {

    /**
     * Only the width of these options is read.
     */
    private var options = PolylineOptions()
    /**
     * Both colours start at 0, fully transparent in ARGB, until their setters are called.
     */
    private var primaryColor = 0
    private var polylineColor = 0

    fun setOptions(options: PolylineOptions) {
        this.options = options
    }

    fun setPrimaryColor(color: Int) {
        primaryColor = color
    }

    fun setPolylineColor(color: Int) {
        polylineColor = color
    }

    fun draw(points: List<LatLng>, onDrawn: () -> Unit) {
        // Example: a width of 10 gives a 20-wide line in the polyline colour and a 10-wide line in
        // the primary colour.
        map?.addPolyline(PolylineOptions().addAll(points).width(options.width * 2).color(polylineColor))
        map?.addPolyline(PolylineOptions().addAll(points).width(options.width).color(primaryColor))
        // Runs even when map is null and nothing was added.
        onDrawn()
    }
}
