package com.evvivel.andromeda.ui.common.list.bulkmode;

import app.invoice.repository.IdListRequester;
import com.evvivel.core_db.model.Selectable;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets the bulk repository field directly, so the field must stay non-private.
 */
public final class BulkListPresenterInjector<Item extends Selectable> implements f.b<BulkListPresenter<Item>> {
  @InjectedFieldSignature("com.evvivel.andromeda.ui.common.list.bulkmode.BulkListPresenter.bulkRepository")
  public static <Item extends Selectable> void injectBulkRepository(BulkListPresenter<Item> instance,
      IdListRequester bulkRepository) {
    instance.bulkRepository = bulkRepository;
  }
}
