/*
 * Queries tasks by taskid, name or project, pages them, and builds a task from a service for
 * insertion. insertFromService copies the service's id, name, business id and project id into a
 * new Task. It then inserts the task with replace-on-conflict.
 */
package com.evvivel.core_db.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.evvivel.core_db.entities.evolve.Service
import com.evvivel.core_db.entities.evolve.Task
import com.evvivel.core_db.model.TaskModel

@Dao
interface TaskDao : BaseDao<Task> {
    @Query("SELECT * FROM task WHERE taskid = :id")
    fun findByTaskId(id: Int): TaskModel?

    @Query("SELECT * FROM task WHERE name = :name")
    fun findByName(name: String): TaskModel?

    @Query("SELECT * FROM task LIMIT :limit OFFSET :offset")
    fun getPage(limit: Int, offset: Int): List<TaskModel>

    @Query("SELECT COUNT() FROM task")
    fun getCount(): Int

    /**
     * Returns tasks within one project, most recently updated first, paged by limit and offset.
     */
    @Query("SELECT * FROM task WHERE project_id = :projectId ORDER BY updated DESC LIMIT :limit OFFSET :offset")
    fun findByProjectPage(projectId: Int, limit: Int, offset: Int): List<TaskModel>

    @Query("DELETE FROM task WHERE taskid = :id")
    fun deleteByTaskId(id: Int)

    @Query("DELETE FROM task")
    fun deleteAll()

    @Transaction
    fun insertFromService(entity: Service) {
        insert(buildTask(entity))
    }

    private fun buildTask(service: Service) : Task {
        val taskModel = Task()
        taskModel.taskid = service.id
        taskModel.name = service.name
        taskModel.businessId = service.businessId
        // A null projectId leaves the Task's default value; otherwise the id is converted with
        // toInt.
        service.projectId?.let { taskModel.projectId = it.toInt() }
        return taskModel
    }
}
