package app.di.component

import com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter2

/**
 * Injects fields of an activity log presenter; reached only through
 * AppComponent.activityLogComponent.
 */
interface ActivityLogInjector {
    fun injectActivityLog(presenter: ActivityLogPresenter2)

    // inject(target) is the form the targets call.
    fun inject(presenter: ActivityLogPresenter2) = injectActivityLog(presenter)
}
