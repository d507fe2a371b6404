/*
 * Models a time entry whose Room columns hold ids, times, duration, note and billing flags.
 * Client, project and task are loaded by @Relation into lists typed by the three type parameters.
 * Single-item accessors read each list's first element, and each setter leaves its list with at
 * most one item. Only setClient also rewrites an id column. copyFrom overwrites all twelve columns
 * and the three lists from a TimeEntryModel.
 */
package com.evvivel.core_db.model

import androidx.room.ColumnInfo
import androidx.room.Relation
import com.evvivel.core_db.entities.evolve.Client
import com.evvivel.core_db.entities.evolve.Project
import com.evvivel.core_db.entities.evolve.Task
import java.math.BigDecimal
import java.util.Date

@Suppress("UNCHECKED_CAST")
open class TimeEntry2<ClientClass, ProjectClass, TaskClass>(
    id: Int? = null,
    startedAt: Date? = null,
    createdAt: Date? = null,
    note: String? = null,
    billed: Boolean = false,
    billable: Boolean = false,
    duration: BigDecimal? = null,
    serviceId: Int? = null,
    taskId: Int? = null,
    clientId: Int? = null,
    projectId: Int? = null,
    internal: Boolean = false,
    projects: MutableList<ProjectClass> = ArrayList(),
    clients: MutableList<ClientClass> = ArrayList(),
    tasks: MutableList<TaskClass> = ArrayList()
) {

    @ColumnInfo(name = "id")
    var id: Int? = id

    @ColumnInfo(name = "started_at")
    var startedAt: Date? = startedAt

    @ColumnInfo(name = "created_at")
    var createdAt: Date? = createdAt

    @ColumnInfo(name = "note")
    var note: String? = note

    @ColumnInfo(name = "billed")
    var billed: Boolean = billed

    @ColumnInfo(name = "billable")
    var billable: Boolean = billable

    @ColumnInfo(name = "duration")
    var duration: BigDecimal? = duration

    @ColumnInfo(name = "service_id")
    var serviceId: Int? = serviceId

    @ColumnInfo(name = "task_id")
    var taskId: Int? = taskId

    @ColumnInfo(name = "client_id")
    var clientId: Int? = clientId

    @ColumnInfo(name = "project_id")
    var projectId: Int? = projectId

    @ColumnInfo(name = "internal")
    var internal: Boolean = internal

    // The names the screens and repositories use for billed, billable and internal.
    var isBilled: Boolean
        get() = billed
        /**
         * A property named isBilled would get the JVM setter setBilled, which clashes with
         * billed's setter; JvmName renames it setIsBilled. The same holds for isBillable and
         * isInternal.
         */
        @JvmName("setIsBilled") set(value) { billed = value }
    var isBillable: Boolean
        get() = billable
        @JvmName("setIsBillable") set(value) { billable = value }
    var isInternal: Boolean
        get() = internal
        @JvmName("setIsInternal") set(value) { internal = value }

    // Relations are loaded as lists; only the first item is used.
    @Relation(
            entity = Project::class,
            parentColumn = "project_id",
            entityColumn = "id")
    /**
     * Room fills this with Project rows whose id equals project_id; project reads only the first.
     */
    var projects: MutableList<ProjectClass> = projects

    val project: ProjectClass?
        get() {
            return projects.firstOrNull()
        }

    @Relation(
            entity = Client::class,
            parentColumn = "client_id",
            entityColumn = "id")
    var clients: MutableList<ClientClass> = clients

    val client: ClientClass?
        get() {
            return clients.firstOrNull()
        }

    /**
     * Joins on service_id, not task_id, matched against the task's taskid column, so task follows
     * serviceId.
     */
    @Relation(
            entity = Task::class,
            parentColumn = "service_id",
            entityColumn = "taskid")
    var tasks: MutableList<TaskClass> = tasks
    val task: TaskClass?
        get() {
            return tasks.firstOrNull()
        }

    /**
     * Internal contacts or clients map to null, so an internal client leaves clientId null.
     * ContactInfo contributes its id, ClientModel its userId, and any other type gives null.
     */
    private fun toClientId(param: Any?) = when (param) {
        is ContactInfo -> if (param.internal) null else param.id
        is ClientModel -> if (param.internal) null else param.userId
        else -> null
    }

    /**
     * Example: an internal ContactInfo with id 5 sets clientId to null, yet clients holds that
     * contact, so client still returns it. A null argument clears both.
     */
    private fun updateClient(param: ClientClass?) {
        if (param == null) {
            clientId = null
            clients.clear()
            return
        } else {
            clientId = toClientId(param)
            replaceClientList(param)
        }
    }

    /**
     * Leaves the list holding param as its only item.
     */
    private fun replaceClientList(param: ClientClass) {
        clients.clear()
        when {
            clients.isEmpty() ->
                clients.add(param)
            else ->
                clients[0] = param
        }
    }

    fun setClient(param: ClientClass?) {
        updateClient(param)
    }

    /**
     * Clears first, so null leaves no project; projectId is left unchanged and only the list is
     * updated.
     */
    fun setProject(param: ProjectClass?) {
        projects.clear()

        if(param == null){
            return
        }

        when {
            projects.isEmpty() ->
                projects.add(param)
            else ->
                projects[0] = param
        }
    }

    /**
     * Like setProject, null empties the list, and taskId and serviceId are left unchanged.
     */
    fun setTask(param: TaskClass?) {
        tasks.clear()

        if(param == null){
            return
        }

        when {
            tasks.isEmpty() ->
                tasks.add(param)
            else ->
                tasks[0] = param
        }
    }

    /**
     * The lists are taken from param by assignment. The unchecked casts are not checked at
     * runtime, so a wrong element type surfaces only where a caller uses an item as a concrete
     * type.
     */
    fun copyFrom(param: TimeEntryModel) {
        id = param.id
        projectId = param.projectId
        taskId = param.taskId
        serviceId = param.serviceId
        startedAt = param.startedAt
        createdAt = param.createdAt
        note = param.note
        billed = param.billed
        billable = param.billable
        duration = param.duration
        clientId = param.clientId
        internal = param.internal
        clients = param.clients as MutableList<ClientClass>
        projects = param.projects as MutableList<ProjectClass>
        tasks = param.tasks as MutableList<TaskClass>
    }

}
