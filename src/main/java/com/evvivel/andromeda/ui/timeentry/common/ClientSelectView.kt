/*
 * Contract through which BaseClientSelectFragment reports user actions and lifecycle events to its
 * presenter. These cover pill taps, client picks, the "more" pill, view destruction and
 * request-code-2 activity results.
 */
package com.evvivel.andromeda.ui.timeentry.common

import android.content.Intent
import com.evvivel.andromeda.ui.common.Presenter
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.ProjectModel
import com.evvivel.core_db.model.TaskModel

interface ClientSelectView : Presenter {

    fun showProject(project: ProjectModel)

    fun onClientPillClicked()

    fun onViewReady()

    fun onViewDestroyed()

    fun onClientsCleared()

    fun onClientSelected(userModel: ClientModel?)

    fun onSearchTextChanged(filter: String)

    fun onMoreClicked()

    fun onClientActivityResult(intent: Intent?)

    fun onTaskSelected(taskModel: TaskModel)
}
