/*
 * Shows one trip's segments on a full-screen Google map. onCreate injects dependencies, gets the
 * view model and, when the intent has extras, loads the trip by id. Each non-null trip emission
 * starts a segments observation, and each segment emission goes to drawSegments. drawSegments
 * hands the content view's size and padding to TripMapRenderer and keeps the latest resource and
 * attributes. Because the map arrives asynchronously through getMapAsync, onMapReady replays the
 * last kept emission onto the new map.
 */
package com.evvivel.enzo.view.trips.edit.map

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.evvivel.core_db.entities.enzo.Attributes
import com.evvivel.core_db.entities.enzo.Segment
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.enzo.R
import com.evvivel.enzo.network.Resource
import com.evvivel.enzo.di.AppComponentProvider
import com.evvivel.enzo.utils.TripMapRenderer
import com.evvivel.enzo.view.trips.edit.TripsEditActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment

import javax.inject.Inject

class TripsFullMapActivity : TripsEditActivity(), OnMapReadyCallback  {

    companion object {
        /**
         * Starts this screen for a result with request code 368. A null tripId is stored as a null
         * extra, which onCreate turns into "".
         */
        fun start(sourceActivity: Activity, tripId: String?) {
            val intent = Intent(sourceActivity, TripsFullMapActivity::class.java)
            intent.putExtra("ARG_TRIP_ID", tripId)
            sourceActivity.startActivityForResult(intent, 368)
        }
    }

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: TripsFullMapViewModel

    /**
     * Stays null until onMapReady, so draws made before then hand the renderer a null map.
     */
    private var map: GoogleMap? = null
    /**
     * The last list drawn. It is passed back so the renderer can skip redrawing, and it is
     * replaced when a new list is returned and cleared when the map becomes ready.
     */
    private var segments: List<Segment> = ArrayList()

    /**
     * Kept by each draw so onMapReady can replay the newest emission once a map exists.
     */
    private var lastSegmentResource: Resource<List<Segment>>? = null
    private var lastAttributes: Attributes? = null

    /**
     * Size and padding are read again on every draw from the view the map fragment fills; before
     * that view is laid out its width and height are 0.
     */
    private fun drawSegments(segmentResource: Resource<List<Segment>>, attributes: Attributes) {
        lastSegmentResource = segmentResource
        lastAttributes = attributes
        val fragmentView: FrameLayout = findViewById(R.id.content)
        TripMapRenderer.setMapWidth(fragmentView.width)
        TripMapRenderer.setMapHeight(fragmentView.height)
        TripMapRenderer.setPaddingRatio(0.2)
        // Padding is the action bar height, or 0 when there is no action bar.
        TripMapRenderer.setPadding(supportActionBar?.height ?: 0)

        // A null result leaves segments unchanged; a non-null list becomes the list passed on the
        // next call.
        TripMapRenderer.drawSegmentsIfChanged(segmentResource, attributes, map, segments)?.let { newSegments ->
            segments = newSegments
        }
    }

    private fun observeSegments(tripData: TripData) {
        // Attributes come from the trip emission that started this observation and are sent with
        // every segment emission.
        viewModel.getSegments(tripData.localId, tripData.serverId).observe(this, Observer { segmentResource ->
            drawSegments(segmentResource, tripData.attributes)
        })
    }

    private fun loadTrip(tripId: String) {
        viewModel.tripId = tripId
        // Null trip emissions are ignored, so no segments are observed until a trip is present.
        viewModel.tripData.observe(this, Observer { tripData ->
            if (tripData != null) {
                observeSegments(tripData)
            }
        })
    }

    override fun showFragment() {
        val fragment = SupportMapFragment.newInstance()
        fragment?.let { mapFragment ->
            supportFragmentManager.beginTransaction().replace(R.id.content, mapFragment).commitNowAllowingStateLoss()
            mapFragment.getMapAsync(this)
        }
    }

    override fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))

        // Set toolbar title
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_action_navigation_arrow_back)
            setTitle(R.string.trip_map)
        }
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        // A null map is ignored. When no emission has arrived yet, the map is only stored and the
        // first later emission draws onto it.
        googleMap?.let {
            map = it
            val resource = lastSegmentResource
            val attributes = lastAttributes
            if (resource != null && attributes != null) {
                // Emptied before the replay, so the renderer is not comparing against a list
                // recorded while the map was null.
                segments = ArrayList()
                drawSegments(resource, attributes)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must run before viewModelFactory is read on the next line.
        AppComponentProvider.get().injectTripsFullMapActivity(this)

        viewModel = ViewModelProviders.of(this, viewModelFactory)[TripsFullMapViewModel::class.java]

        super.onCreate(savedInstanceState)
        // With no extras, no trip is loaded and nothing is drawn; a missing id string becomes "".
        intent.extras?.let { bundle ->
            loadTrip(bundle.getString("ARG_TRIP_ID") ?: "")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow just closes the screen.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
