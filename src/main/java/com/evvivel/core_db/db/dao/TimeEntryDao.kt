/*
 * Room DAO for time entries. Logged entries (is_logged = 1 and active = 1) are read and deleted by
 * a started_at range. Running timers (timer_id set, is_logged = 0, active = 1) are read and
 * cleared as a group. Single entries are fetched as either TimeEntryModel or
 * ProjectListEntryModel. The range queries share one predicate, so deleteLoggedBetween removes
 * exactly what the logged getters return for the same bounds.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.evvivel.core_db.entities.evolve.TimeEntry
import com.evvivel.core_db.model.ProjectListEntryModel
import com.evvivel.core_db.model.TimeEntryModel

@Dao
abstract class TimeEntryDao : BaseDao<TimeEntry> {

    @Query("DELETE FROM timeEntry")
    abstract fun deleteAllTimeEntries()

    /**
     * Both bounds are inclusive and compared as text. from and to must use the same format as
     * started_at for text order to match time order.
     */
    @Query("DELETE FROM timeEntry WHERE started_at >= :from AND started_at <= :to AND is_logged = 1 AND active = 1")
    abstract fun deleteLoggedBetween(from: String, to: String)

    /**
     * Same predicate as getUnloggedTimers: only active, unlogged entries tied to a timer.
     */
    @Query("DELETE FROM timeEntry WHERE (timer_id IS NOT NULL AND active = 1 AND is_logged = 0)")
    @Transaction
    abstract fun deleteUnloggedTimers()

    @Query("DELETE FROM timeEntry WHERE id = (:serverId)")
    @Transaction
    abstract fun deleteTimeEntryByServerId(serverId: Int)

    @Query("DELETE FROM timeEntry WHERE timer_id = (:id)")
    @Transaction
    abstract fun deleteTimeEntriesByTimerId(id: Int)

    /**
     * Newest first. For example, limit 25 with offset 25 gives the second page of 25 entries in
     * the range.
     */
    @Query("SELECT * FROM timeEntry WHERE started_at >= :from AND started_at <= :to AND is_logged = 1 AND active = 1 ORDER BY started_at DESC LIMIT :limit OFFSET :offset")
    @Transaction
    abstract fun getLoggedTimeEntriesPage(limit: Int, offset: Int, from: String, to: String): List<ProjectListEntryModel>

    @Query("SELECT * FROM timeEntry WHERE started_at >= :from AND started_at <= :to AND is_logged = 1 AND active = 1 ORDER BY started_at DESC")
    @Transaction
    abstract fun getLoggedTimeEntries(from: String, to: String): List<ProjectListEntryModel>

    /**
     * Same query as getTimeEntryById, mapped to TimeEntryModel instead. Both return null when the
     * id is absent.
     */
    @Query("SELECT * FROM timeEntry WHERE timeEntry.id = (:id)")
    @Transaction
    abstract fun getTimeEntryModelById(id: Int): TimeEntryModel?

    @Query("SELECT * FROM timeEntry WHERE timeEntry.id = (:id)")
    @Transaction
    abstract fun getTimeEntryById(id: Int): ProjectListEntryModel?

    @Query("SELECT COUNT(*) FROM timeEntry")
    abstract fun countTimeEntries(): Int

    /**
     * The list deleteUnloggedTimers would remove.
     */
    @Query("SELECT * FROM timeEntry WHERE (timer_id IS NOT NULL AND is_logged = 0 AND active = 1)")
    @Transaction
    abstract fun getUnloggedTimers(): List<TimeEntryModel>

    @Query("SELECT * FROM timeEntry WHERE project_id = :projectId")
    @Transaction
    abstract fun getTimeEntryModelsByProjectId(projectId: Int): List<TimeEntryModel>
}
