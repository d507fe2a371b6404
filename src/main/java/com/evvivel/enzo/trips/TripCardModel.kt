/*
 * Pairs a required top trip with a bottom trip that may be null.
 */
package com.evvivel.enzo.trips

import com.evvivel.core_db.entities.enzo.TripData

data class TripCardModel(val cardTop: TripData, val cardBottom: TripData?) {

}
