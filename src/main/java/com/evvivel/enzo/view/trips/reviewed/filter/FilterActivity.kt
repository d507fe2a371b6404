/*
 * Modal screen where the user picks which trip types to include and one year, then returns those
 * choices to the caller. onCreate inflates the layout, hides the action bar, reads the starting
 * state from the intent, and then wires the listeners. The four fields hold the current choices.
 * Save sends all four back with RESULT_OK under the same keys it read them from. Close and back
 * return RESULT_CANCELED. The type toggles never switch off the last enabled type.
 */
package com.evvivel.enzo.view.trips.reviewed.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.evvivel.enzo.R
import com.evvivel.enzo.view.modal.BaseModalActivity

class FilterActivity : BaseModalActivity() {

    private lateinit var yearsAdapter: YearsAdapter

    private var businessTripEnabled: Boolean = false
    private var personalTripEnabled: Boolean = false
    private var availableYears: ArrayList<String> = arrayListOf()
    private var enabledYear: String = ""

    /**
     * Walks the ListView's current child views, showing the check image only on the child whose
     * index equals index. enabledYear changes only on a match, so index -1 (year not in the list)
     * unchecks every row and keeps the old year.
     */
    private fun updateYearSelection(yearsList: ListView, index: Int) {
        val childViewCount = yearsList.childCount

        for (viewIndex in 0 until childViewCount) {
            if (viewIndex == index) {
                // Check year
                enabledYear = yearsAdapter.getItem(index)
                yearsList.getChildAt(viewIndex).findViewById<ImageView>(R.id.year_checkbox).visibility = View.VISIBLE
            } else {
                // Uncheck year
                yearsList.getChildAt(viewIndex).findViewById<ImageView>(R.id.year_checkbox).visibility = View.GONE
            }
        }
    }

    private fun readIntentExtras() {
        // Missing extras default to an empty year list, both types off and an empty year.
        availableYears = intent.getStringArrayListExtra("AVAILABLE_YEARS_ARG") ?: arrayListOf()
        businessTripEnabled = intent.getBooleanExtra("IS_BUSINESS_TRIP_ENABLED_ARG", false)
        personalTripEnabled = intent.getBooleanExtra("IS_PERSONAL_TRIP_ENABLED_ARG", false)
        enabledYear = intent.getStringExtra("ENABLED_YEAR_ARG") ?: ""

        setupYearsList(availableYears)
        findViewById<TripTypeView>(R.id.personalType).setChecked(personalTripEnabled)
        findViewById<TripTypeView>(R.id.businessType).setChecked(businessTripEnabled)

        // Select the enabled year after a 200 ms delay
        Handler().postDelayed({
            val yearsList = findViewById<ListView>(R.id.years_list)
            updateYearSelection(yearsList, availableYears.indexOf(enabledYear))
        }, 200)
    }

    private fun returnResult() {
        val result = Intent()
        result.putExtra("IS_BUSINESS_TRIP_ENABLED_ARG", businessTripEnabled)
        result.putExtra("IS_PERSONAL_TRIP_ENABLED_ARG", personalTripEnabled)
        // The year list goes back unchanged so the caller can reopen the filter with it.
        result.putExtra("AVAILABLE_YEARS_ARG", availableYears)
        result.putExtra("ENABLED_YEAR_ARG", enabledYear)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    private fun setupListeners() {
        findViewById<ImageView>(R.id.close_button).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            // onBackPressed sets the same cancel result again before the default back handling.
            onBackPressed()
        }
        findViewById<TextView>(R.id.save_button).setOnClickListener { returnResult() }
        findViewById<TripTypeView>(R.id.personalType).setOnClickListener {
            // Ignores the click when personal is the only enabled type. For example, business
            // false and personal true leaves both unchanged, so at least one type stays on.
            if (!businessTripEnabled && personalTripEnabled) {
                return@setOnClickListener
            }
            // toggle flips the row's check image and returns the new state, which becomes the
            // stored flag.
            personalTripEnabled = findViewById<TripTypeView>(R.id.personalType).toggle()
        }
        findViewById<TripTypeView>(R.id.businessType).setOnClickListener {
            // Same rule from the business side: it cannot be switched off while personal is off.
            if (!personalTripEnabled && businessTripEnabled) {
                return@setOnClickListener
            }
            businessTripEnabled = findViewById<TripTypeView>(R.id.businessType).toggle()
        }
        findViewById<ListView>(R.id.years_list).setOnItemClickListener { _, _, position, _ ->
            updateYearSelection(findViewById(R.id.years_list), position)
        }
    }

    private fun setupYearsList(availableYears: ArrayList<String>) {
        // Kept in a field because updateYearSelection reads the chosen year from it.
        yearsAdapter = YearsAdapter(layoutInflater, availableYears)
        findViewById<ListView>(R.id.years_list).adapter = yearsAdapter
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reviewed_filter)

        supportActionBar?.hide()

        readIntentExtras()
        setupListeners()
    }

}
