package app.di.component

import com.evvivel.andromeda.ui.client.detail.ClientDetailPresenter2
import com.evvivel.andromeda.ui.client.edit.ClientEditPresenter2
import com.evvivel.andromeda.ui.client.list.ClientListPresenter

/**
 * Subcomponent contract for client screens; obtained from AppComponent.clientComponent, which
 * takes an AvatarModule.
 */
interface ClientInjector {
    fun injectClientEdit(presenter: ClientEditPresenter2)
    fun injectClientDetail(presenter: ClientDetailPresenter2)
    fun injectClientList(presenter: ClientListPresenter)
}
