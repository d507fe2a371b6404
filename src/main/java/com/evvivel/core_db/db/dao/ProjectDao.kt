/*
 * Stores projects and queries them by title, id, client or internal flag, mostly in pages ordered
 * by updated_at, newest first. insertWithServiceIds copies each attached service's id into the
 * project's serviceIds before the insert, so the stored row carries them.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.evvivel.core_db.entities.evolve.Project
import com.evvivel.core_db.model.ProjectModel

@Dao
abstract class ProjectDao : BaseDao<Project> {

    @Transaction
    open fun insertWithServiceIds(project: Project) {
        // A null services list adds nothing, and ids are appended to whatever serviceIds already
        // holds.
        project.services?.forEach { project.serviceIds.add(it.id) }
        insert(project)
    }

    @Query("SELECT * FROM project WHERE title = :name")
    abstract fun findByTitle(name: String): ProjectModel?

    @Query("SELECT * FROM project WHERE title IS :name ORDER BY updated_at")
    abstract fun findAllByTitle(name: String): List<ProjectModel>

    @Query("SELECT * FROM project WHERE id = :projectId")
    abstract fun findById(projectId: Int): ProjectModel?

    @Query("SELECT * FROM project WHERE internal = 1 " +
            " ORDER BY updated_at DESC LIMIT :limit OFFSET :offset")
    abstract fun findInternalPage(limit: Int, offset: Int): List<ProjectModel>

    @Query("SELECT * FROM project " +
            " ORDER BY updated_at DESC LIMIT :limit OFFSET :offset")
    abstract fun getPage(limit: Int, offset: Int): List<ProjectModel>

    @Query("SELECT COUNT(*) FROM project")
    abstract fun getCount(): Int

    @Query("DELETE FROM project WHERE id = :id")
    abstract fun deleteById(id: Int)

    /**
     * Projects with no client are included alongside those of the given client; for example,
     * clientId 7 returns rows whose client_id is 7 or NULL.
     */
    @Query("""SELECT * FROM project WHERE client_id = :clientId OR client_id IS NULL
         ORDER BY updated_at DESC LIMIT :limit OFFSET :offset""")
    abstract fun findByClientPage(clientId: Int, limit: Int, offset: Int): List<ProjectModel>

    @Query("DELETE FROM project")
    abstract fun deleteAll()
}
