/*
 * Hosts the trip edit screen. start launches it for a result, passing trip id, reviewed flag and
 * local id as extras. onCreate sets up the toolbar and places a TripEditFragment built from those
 * extras. An OK result for REQUEST_CODE is passed back to the caller before the screen closes, and
 * both opening and closing use custom transition animations.
 */
package com.evvivel.enzo.view.trips.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evvivel.enzo.R
import com.evvivel.enzo.utils.ui.setWhiteStatusBar

open class TripsEditActivity : AppCompatActivity() {

    /**
     * When extras exist, missing values read as a null id, a false flag and a local id of 0.
     * Launching through start always adds extras, so the newInstance branch only runs for other
     * launches.
     */
    private fun createFragment(): TripEditFragment? {
        val extras = intent.extras
        return if (extras != null) {
            val tripId = extras.getString(ARG_TRIP_ID)
            val isReviewedTrip = extras.getBoolean(ARG_IS_REVIEWED_TRIP)
            TripEditFragment.newInstanceForTrip(tripId, isReviewedTrip, extras.getLong(ARG_TRIP_LOCAL_ID))
        } else {
            TripEditFragment.newInstance()
        }
    }

    protected open fun showFragment() {
        val fragment = createFragment()
        if (fragment != null) {
            // commitNow attaches the fragment synchronously, before onCreate returns.
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.content, fragment)
                .commitNow()
        }
    }

    protected open fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_close_gray_big)
            setTitle(R.string.trip_edit)
        }
    }

    /**
     * The exit animation is set after super.finish so that it replaces the default close
     * transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for REQUEST_CODE is forwarded to this activity's own caller; the screen
        // then closes.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out)
        setWhiteStatusBar()
        // The content view must be set before setupToolbar and showFragment, because they look up
        // R.id.toolbar and R.id.content.
        setContentView(R.layout.activity_trips_edit)
        setupToolbar()
        showFragment()
    }

    companion object Launcher {
        const val REQUEST_CODE = 111
        private const val ARG_TRIP_ID = "ARG_TRIP_ID"
        private const val ARG_IS_REVIEWED_TRIP = "ARG_IS_REVIEWED_TRIP"
        private const val ARG_TRIP_LOCAL_ID = "ARG_TRIP_LOCAL_ID"

        fun start(sourceActivity: Activity, tripId: String?, isReviewedTrip: Boolean?, tripLocalId: Long = 0) {
            val intent = Intent(sourceActivity, TripsEditActivity::class.java)
            intent.putExtra(ARG_TRIP_ID, tripId)
            // A null flag is stored as a null extra, which getBoolean reads back as false.
            intent.putExtra(ARG_IS_REVIEWED_TRIP, isReviewedTrip)
            intent.putExtra(ARG_TRIP_LOCAL_ID, tripLocalId)
            sourceActivity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
