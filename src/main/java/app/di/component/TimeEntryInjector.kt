/*
 * Declares injection entry points for the time-tracking presenters (list, edit, both timers,
 * projects, tasks) and for LaunchActivity, each named method paired with a forwarding inject
 * overload. AppComponent.timeEntryComponent returns this injector and takes RepositoryModuleD and
 * AvatarModule. ProjectListPresenter2 can also be injected from the root, which hands it to
 * DependencyProvider.client.injectTimeEntryProjects.
 */
package app.di.component

import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.timeentry.edit.TimeEntryEditPresenter2
import com.evvivel.andromeda.ui.timeentry.projects.ProjectListPresenter2
import com.evvivel.andromeda.ui.timeentry.tasks.TaskListPresenter2
import com.evvivel.andromeda.ui.timeentry.timer.TimerFloatingPresenterImpl
import com.evvivel.andromeda.ui.timeentry.timer.TimerPresenterImpl
import com.evvivel.andromeda.ui.timeentry.list.TimeEntryListPresenter2
import com.evvivel.andromeda.ui.timeentry.list.TimeTrackingPresenter

interface TimeEntryInjector {
    /**
     * LaunchActivity is injected here, while LaunchPresenter goes through LaunchInjector, so the
     * two launch types need different injectors.
     */
    fun injectLaunchActivity(launchActivity: LaunchActivity)
    fun injectTimeEntryView(timeEntryPresenter: TimeTrackingPresenter)
    fun injectTimeEntryEdit(timeEntryEditPresenter: TimeEntryEditPresenter2)
    fun injectTimeEntryTimer(timerPresenterImpl: TimerPresenterImpl)
    fun injectTimeEntryProjects(timeEntryProjectPresenter: ProjectListPresenter2)
    fun injectTimeEntryTasks(timeEntryTaskPresenter: TaskListPresenter2)
    /**
     * The floating timer section has its own entry, separate from TimerPresenterImpl in
     * injectTimeEntryTimer.
     */
    fun injectTimeEntryTimerSection(section: TimerFloatingPresenterImpl)
    /**
     * TimeEntryListPresenter2 and TimeTrackingPresenter each have their own method, so passing one
     * never runs the other's injection.
     */
    fun injectTimeEntryHelper(timeEntryListPresenter: TimeEntryListPresenter2)

    // inject(target) is the form the targets call.
    fun inject(launchActivity: LaunchActivity) = injectLaunchActivity(launchActivity)
    fun inject(timeEntryPresenter: TimeTrackingPresenter) = injectTimeEntryView(timeEntryPresenter)
    fun inject(timeEntryEditPresenter: TimeEntryEditPresenter2) = injectTimeEntryEdit(timeEntryEditPresenter)
    fun inject(timerPresenterImpl: TimerPresenterImpl) = injectTimeEntryTimer(timerPresenterImpl)
    fun inject(timeEntryProjectPresenter: ProjectListPresenter2) = injectTimeEntryProjects(timeEntryProjectPresenter)
    fun inject(timeEntryTaskPresenter: TaskListPresenter2) = injectTimeEntryTasks(timeEntryTaskPresenter)
    fun inject(section: TimerFloatingPresenterImpl) = injectTimeEntryTimerSection(section)
    fun inject(timeEntryListPresenter: TimeEntryListPresenter2) = injectTimeEntryHelper(timeEntryListPresenter)
}
