/*
 * Declares injection entry points for the launch and notifications presenters, and
 * AppComponent.reportComponent returns this injector. LaunchPresenter can also be injected through
 * the root, which reaches DependencyProvider.network.
 */
package app.di.component

import com.evvivel.andromeda.ui.launch.LaunchPresenter
import com.evvivel.andromeda.ui.notifications.NotificationsPresenter

interface LaunchInjector {
    fun injectLaunchScreen(launchScreen: LaunchPresenter)
    fun injectNotifications(notificationsScreen: NotificationsPresenter)

    // inject(target) is the form the targets call.
    fun inject(launchScreen: LaunchPresenter) = injectLaunchScreen(launchScreen)
    fun inject(notificationsScreen: NotificationsPresenter) = injectNotifications(notificationsScreen)
}
