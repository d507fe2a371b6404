/*
 * Declares injection entry points for the item create and list presenters, each with a forwarding
 * inject overload; AppComponent.itemComponent returns this injector.
 */
package app.di.component

import com.evvivel.andromeda.ui.item.edit.ItemCreatePresenter
import com.evvivel.andromeda.ui.item.list.ItemListPresenter

interface ItemInjector {
    fun injectItemEdit(presenter: ItemCreatePresenter)
    fun injectItemList(presenter: ItemListPresenter)

    // inject(target) is the form the targets call.
    fun inject(presenter: ItemCreatePresenter) = injectItemEdit(presenter)
    fun inject(presenter: ItemListPresenter) = injectItemList(presenter)
}
