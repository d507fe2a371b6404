/*
 * Declares injection entry points for the client edit, detail and list presenters, each an
 * abstract named method plus an inject overload forwarding to it; AppComponent.clientComponent
 * returns this injector.
 */
package app.di.component

import com.evvivel.andromeda.ui.client.detail.ClientDetailPresenter2
import com.evvivel.andromeda.ui.client.edit.ClientEditPresenter2
import com.evvivel.andromeda.ui.client.list.ClientListPresenter

interface ClientInjector {
    fun injectClientEdit(presenter: ClientEditPresenter2)
    fun injectClientDetail(presenter: ClientDetailPresenter2)
    fun injectClientList(presenter: ClientListPresenter)

    // inject(target) is the form the targets call.
    fun inject(presenter: ClientEditPresenter2) = injectClientEdit(presenter)
    fun inject(presenter: ClientDetailPresenter2) = injectClientDetail(presenter)
    fun inject(presenter: ClientListPresenter) = injectClientList(presenter)
}
