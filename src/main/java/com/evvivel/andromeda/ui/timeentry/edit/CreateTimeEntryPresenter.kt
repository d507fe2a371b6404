package com.evvivel.andromeda.ui.timeentry.edit

import com.evvivel.core_db.model.TimeEntryModel
import org.joda.time.DateTime
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Starts from a new entry that is billable, logged and active, with its start set to the given
 * date.
 */
class CreateTimeEntryPresenter(
    view: TimeEntryEditView,
    startedAtDate: Date
) : TimeEntryEditPresenterImpl(view, startedAtDate, null, null) {

    override fun onViewDestroyed() {
        view = null
    }

    init {
        timeEntry = TimeEntryModel().apply {
            billable = true
            isLogged = true
            isActive = true
            startedAt = startedAtDate
        }
    }

    override fun start() {
        super.start()

        processBillable()

        // Snapshot taken after processBillable but before the default duration and start time are
        // applied.
        originalTimeEntry = TimeEntryModel(timeEntry)
        val startedAtDateTime = DateTime(timeEntry.startedAt)

        if (timeEntry.duration == null) {
            // set a default of one hour
            setDurationMillis(TimeUnit.HOURS.toMillis(1))
        }

        setStartDateTime(startedAtDateTime)

        // keep the original date, take the hour and minute of the start time
        originalTimeEntry?.startedAt = DateTime(originalTimeEntry?.startedAt)
            .withHourOfDay(startedAtDateTime.hourOfDay)
            .withMinuteOfHour(startedAtDateTime.minuteOfHour)
            .toDate()

        view?.refreshView()
    }
}
