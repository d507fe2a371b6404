/*
 * Abstract DataSource factory keyed by Int and producing TripData. Its companion builds the paging
 * config: 20 items on the first load and per page, with placeholders disabled.
 */
package com.evvivel.enzo.trips

import androidx.paging.DataSource
import androidx.paging.PagedList
import com.evvivel.core_db.entities.enzo.TripData

abstract class TripPagingSourceFactory : DataSource.Factory<Int, TripData>() {

    companion object {

        fun createPagingConfig(): PagedList.Config {
            return PagedList.Config.Builder()
                .setInitialLoadSizeHint(20)
                .setPageSize(20)
                .setEnablePlaceholders(false)
                .build()
        }
    }

}
