/*
 * Dagger members injector that fills BulkListPresenter.bulkRepository with an IdListRequester. The
 * static injectBulkRepository writes the field directly, so the field must not be private. Other
 * generated code can use it to set the field without a provider.
 */
package com.evvivel.andromeda.ui.common.list.bulkmode;

import app.invoice.repository.IdListRequester;
import com.evvivel.core_db.model.Selectable;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class BulkListPresenterInjector<Item extends Selectable> implements MembersInjector<BulkListPresenter<Item>> {
  private final Provider<IdListRequester> bulkRepositoryProvider;

  public BulkListPresenterInjector(
      Provider<IdListRequester> bulkRepositoryProvider) {
    this.bulkRepositoryProvider = bulkRepositoryProvider;
  }

  @Override
  public void injectMembers(BulkListPresenter<Item> instance) {
    // Calls get() on every injection; the provider's scope decides whether the instance is shared.
    injectBulkRepository(instance, bulkRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.common.list.bulkmode.BulkListPresenter.bulkRepository")
  public static <Item extends Selectable> void injectBulkRepository(BulkListPresenter<Item> instance,
      IdListRequester bulkRepository) {
    instance.bulkRepository = bulkRepository;
  }
}
