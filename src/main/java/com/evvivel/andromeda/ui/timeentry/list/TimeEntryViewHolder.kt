/*
 * Fills one row of a RecyclerView list with a time entry and reports taps on that row. Each holder
 * is built once with a click listener, then bind or bindWithPadding is called for every entry it
 * shows. bind stores the entry and its position, which the click handler reads later. It also
 * writes the client, billing status, duration, start time and details into the row's views.
 * Dependency injection in the first init block supplies the resources the period formatter needs.
 */
package com.evvivel.andromeda.ui.timeentry.list

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.abilities.AbilitiesManager
import app.mapping.DateFormats
import app.di.DependencyProvider
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.core_db.model.ProjectListEntryModel
import javax.inject.Inject
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.format.DateTimeFormatter
import org.joda.time.format.PeriodFormatter

class TimeEntryViewHolder(itemView: View, clickListener: ClickListener) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both are set by bind. Until the first bind, a tap does nothing, because the click handler
     * needs timeEntry.
     */
    private var position: Int? = null
    private var timeEntry: ProjectListEntryModel? = null
    @Inject lateinit var abilitiesManager: AbilitiesManager
    @Inject lateinit var resources: Resources

    // Injection has to run before the formatters below read the injected resources.
    init {
        DependencyProvider.component.inject(this)
    }

    private val dateFormatter: DateTimeFormatter = DateFormats.dateTimeFormatter(itemView.context)
    /**
     * Reads the injected resources, so it depends on the injection init block above. Kotlin runs
     * property initializers and init blocks in the order they are declared.
     */
    private val periodFormatter: PeriodFormatter = DateFormats.hoursMinutesFormatter(resources)

    init {
        itemView.setOnClickListener {
            // After a bind, position is never null here, because bind assigns it before timeEntry.
            timeEntry?.let { item ->
                clickListener.onItemClick(item, position)
            }
        }
    }

    fun bind(
        context: Context,
        timeEntry: ProjectListEntryModel,
        position: Int
    ) {
        this.position = position
        this.timeEntry = timeEntry

        val client = timeEntry.client
        // An entry without a client shows one of two things. Internal entries show the internal
        // client's name, read from shared preferences under the internal prefix string. Other
        // entries show a placeholder.
        if (client == null) {
            if (timeEntry.internal) {
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                val clientNameInternal = itemView.resources.getString(R.string.internal_prefix)
                val clientInternal = AppUtils.clientFromPreferences(sharedPreferences, clientNameInternal)
                itemView.findViewById<TextView>(R.id.client_name).text = clientInternal.name
            } else {
                itemView.findViewById<CustomFontTextView>(R.id.client_name).setText(R.string.time_entry_no_client_place_holder)
            }

        } else {
            // The organization is used when it has text. A null or empty organization falls back
            // to the display name.
            itemView.findViewById<TextView>(R.id.client_name).text = if (client.organization.isNullOrEmpty()) {
                client.displayName
            } else {
                client.organization
            }
        }

        when {
            // Billed is tested first, so an entry that is both billed and billable shows as
            // billed. An entry that is neither gets a dash in gray.
            timeEntry.billed -> {
                itemView.findViewById<View>(R.id.status_accent)
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.strip_billed))
                itemView.findViewById<CustomFontTextView>(R.id.billable_status).apply {
                    setText(R.string.mark_as_billable_status_billed)
                    setTextColor(ContextCompat.getColor(context, R.color.billable_status_billed))
                }
            }
            timeEntry.billable -> {
                itemView.findViewById<View>(R.id.status_accent)
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.strip_billable))
                itemView.findViewById<CustomFontTextView>(R.id.billable_status).apply {
                    setText(R.string.mark_as_billable_status_unbilled)
                    setTextColor(ContextCompat.getColor(context, R.color.billable_status_unbilled))
                }
            }
            else -> {
                itemView.findViewById<View>(R.id.status_accent)
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.strip_not_billable))
                itemView.findViewById<TextView>(R.id.billable_status).apply {
                    text = ("\u2014")
                    setTextColor(ContextCompat.getColor(context, R.color.gray_silver_chalice))
                }
            }
        }


        // The duration counts seconds, and a null duration prints as zero. Normalizing carries the
        // seconds into the larger fields of the DateFormats period type, so 5400 seconds can print
        // as 1 hour 30 minutes.
        itemView.findViewById<TextView>(R.id.time).text = (periodFormatter.print(
            Period().withSeconds(timeEntry.duration?.toInt() ?: 0).normalizedStandard(DateFormats.hmsPeriodType())
        ))

        // The formatted start time fills the placeholder in the starting-at hint string.
        itemView.findViewById<TextView>(R.id.starting_time).text =
            String.format(
                itemView.resources.getString(R.string.time_entry_starting_at_hint),
                dateFormatter.print(DateTime(timeEntry.startedAt))
            )


        // A missing project, a missing task or an empty note each becomes a dash, so the line
        // always keeps three parts, for example "Design | - | -".
        val projectName = timeEntry.project?.name ?: "-"
        val taskName = timeEntry.task?.name ?: "-"
        val note = timeEntry.note
        val noteString = if (note.isNullOrEmpty()) "-" else note

        itemView.findViewById<TextView>(R.id.details).text = "$projectName | $taskName | $noteString"
    }

    /**
     * Does the same as bind, then shows the row's empty padding view. bind itself never changes
     * that view's visibility.
     */
    fun bindWithPadding(
        context: Context,
        timeEntry: ProjectListEntryModel,
        position: Int
    ) {
        bind(context, timeEntry, position)
        itemView.findViewById<View>(R.id.empty_padding).visibility = View.VISIBLE
    }

    interface ClickListener {
        /**
         * Receives the bound entry and the position it was last bound at.
         */
        fun onItemClick(timeEntry: ProjectListEntryModel, position: Int?)
    }
}
