/*
 * Draws a trip on a GoogleMap: a start icon, an end pin, a polyline through the route, and a
 * camera fit. Colors, line width, padding and map size are mutable singleton state, set through
 * loadColors and the setters, and shared by every caller. Call them before drawing, because
 * zoomToFit relies on the map size. drawSegmentsIfChanged is the entry point. It redraws only for
 * a non-empty segment list that differs from the last one drawn, and returns that list for the
 * caller to keep as lastDrawn, or null when nothing was drawn.
 */
package com.evvivel.enzo.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.evvivel.core_db.entities.enzo.Attributes
import com.evvivel.core_db.entities.enzo.Location
import com.evvivel.core_db.entities.enzo.Segment
import com.evvivel.enzo.R
import com.evvivel.enzo.network.Resource
import com.evvivel.enzo.view.trips.unreviewed.map.PolylineDrawer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions

object TripMapRenderer {

    /**
     * Both colors stay 0 until loadColors runs.
     */
    private var primaryColor: Int = 0
    private var polylineColor: Int = 0
    private var lineWidthPx: Int = 2

    private var padding: Int = 0
    /**
     * With the default zero height and padding, the fit check fails, so the camera falls back to a
     * fixed zoom on the first point.
     */
    private var mapHeight: Int = 0

    private var mapWidth: Int = 0
    private var paddingRatio: Double = 0.2

    /**
     * The order matters: clearing removes the old markers and line. The marker step zooms to the
     * endpoints, and the polyline step zooms last, so the final camera covers the whole route.
     */
    private fun drawRoute(tripSegments: List<Segment>, attributes: Attributes, map: GoogleMap?) {
        val polyline = buildRoutePoints(attributes, tripSegments)
        clearMap(map)
        addEndpointMarkers(attributes.startLocation, attributes.endLocation, map)
        drawPolyline(polyline, map)
    }

    private fun buildRoutePoints(
        attributes: Attributes,
        tripSegments: List<Segment>
    ): List<LatLng> {
        // The points run: trip start, the first segment's start, each segment's end, then the trip
        // end when present. Adjacent duplicates are possible.
        val allPoints = mutableListOf<LatLng>().apply {
            attributes.startLocation.also {
                add(LatLng(it.latitude.toDouble(), it.longitude.toDouble()))
            }

            for (segment in tripSegments) {
                // Only the first segment contributes its start point; every segment contributes
                // its end point.
                if (tripSegments[0] == segment) {
                    with(segment.attributes.startLocation) {
                        add(
                            LatLng(
                                this.latitude.toDouble(),
                                this.longitude.toDouble()
                            )
                        )
                    }
                }
                // Then + the segment end point
                with(segment.attributes.endLocation) {
                    add(
                        LatLng(
                            this.latitude.toDouble(),
                            this.longitude.toDouble()
                        )
                    )
                }
            }

            // The trip end is optional, unlike the start.
            attributes.endLocation?.also {
                add(LatLng(it.latitude.toDouble(), it.longitude.toDouble()))
            }
        }
        return allPoints
    }

    private fun zoomToFit(points: List<LatLng>, map: GoogleMap?) {
        val boundsBuilder = LatLngBounds.Builder()
        for (point in points) {
            boundsBuilder.include(point)
        }
        // For example, a height of 1000 with ratio 0.2 gives 200 px of padding. With padding 100,
        // 1000 − 200 = 800 > 400, so bounds are fitted into 800 px of height.
        val paddingDynamic = (mapHeight * paddingRatio).toInt()
        val canFitPaddingX = mapHeight - (padding * 2) > paddingDynamic * 2

        if (points.size > 1 && canFitPaddingX) {
            map?.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    boundsBuilder.build(),
                    mapWidth,
                    mapHeight - padding * 2,
                    paddingDynamic
                )
            )
        } else {
            // This branch covers one point or too little room. Callers here always pass at least
            // the start point, so points[0] exists.
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(points[0], 12f))
        }
    }

    private fun drawPolyline(polyline: List<LatLng>, map: GoogleMap?) {
        val polylineDrawer = PolylineDrawer(map)
        val options = PolylineOptions().width(lineWidthPx.toFloat())
        polylineDrawer.setOptions(options)
        polylineDrawer.setPrimaryColor(primaryColor)
        polylineDrawer.setPolylineColor(polylineColor)

        // The completion callback is unused.
        polylineDrawer.draw(polyline) {}
        zoomToFit(polyline, map)
    }

    fun clearMap(map: GoogleMap?) {
        map?.clear()
    }

    /**
     * Markers are added only when a map exists; the zoom below still runs, and its calls do
     * nothing on a null map.
     */
    private fun addEndpointMarkers(startLoc: Location, endLoc: Location?, map: GoogleMap?) {
        // Start
        if (map != null) {
            MarkerOptions()
                .apply {
                    icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location))
                    position(
                        LatLng(
                            startLoc.latitude.toDouble(),
                            startLoc.longitude.toDouble()
                        )
                    )
                    // Centered anchoring puts the icon's middle on the coordinate.
                    anchor(.5f, .5f)
                }.also {
                    map.addMarker(it)
                }
        }

        // End
        if (endLoc != null) {
            if (map != null) {
                MarkerOptions()
                    .apply {
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin))
                        position(
                            LatLng(
                                endLoc.latitude.toDouble(),
                                endLoc.longitude.toDouble()
                            )
                        )
                        anchor(.5f, .5f)
                    }
                    .also {
                        map.addMarker(it)
                    }
            }
        }

        // This zoom covers only the endpoints; drawRoute later replaces it with the fit to the
        // full polyline.
        buildList {
            add(LatLng(startLoc.latitude.toDouble(), startLoc.longitude.toDouble()))
            endLoc?.let { add(LatLng(it.latitude.toDouble(), it.longitude.toDouble())) }
        }.also {
            zoomToFit(it, map)
        }
    }

    fun drawSegmentsIfChanged(
        result: Resource<out List<Segment>>,
        tripAttrs: Attributes,
        map: GoogleMap?,
        lastDrawn: List<Segment>
    ): List<Segment>? {
        val segments = result.data
        // The comparison is element-wise list equality, so an equal list fetched again causes no
        // redraw.
        return if (!segments.isNullOrEmpty() && segments != lastDrawn) {
            drawRoute(segments, tripAttrs, map)
            segments
        } else {
            null
        }
    }

    /**
     * Must run with a Context before drawing, or both colors remain 0.
     */
    fun loadColors(context: Context) {
        primaryColor = ContextCompat.getColor(context, R.color.cerulean)
        polylineColor = ContextCompat.getColor(context, R.color.map_polyline)
    }

    fun setPadding(value: Int) {
        padding = value
    }

    fun setLineWidthPx(value: Int) {
        lineWidthPx = value
    }

    fun setMapHeight(value: Int) {
        mapHeight = value
    }

    fun setMapWidth(value: Int) {
        mapWidth = value
    }

    fun setPaddingRatio(value: Double) {
        paddingRatio = value
    }
}
