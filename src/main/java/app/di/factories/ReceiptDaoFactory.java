/*
 * Builds a ProfitlossRepository that, unlike most sibling factories, also needs a
 * PermissionChecker. get() resolves five providers and calls
 * RepositoryModuleE.provideProfitLossRepository through provideReceiptDao. The checker sits third
 * in every parameter list, between the MeManager and the AppDatabase, rather than being appended
 * at the end.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.abilities.PermissionChecker;
import app.invoice.repository.ProfitlossRepository;
import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReceiptDaoFactory implements Factory<ProfitlossRepository> {
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  /**
   * Supplies the PermissionChecker argument, which is resolved on each get() like the other
   * providers.
   */
  private final Provider<PermissionChecker> receiptStoreProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  /**
   * Parameter order here is session, client, checker, database, context, and create() and
   * provideReceiptDao use the same order.
   */
  public ReceiptDaoFactory(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<PermissionChecker> receiptStoreProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    this.sessionProvider = sessionProvider;
    this.clientProvider = clientProvider;
    this.receiptStoreProvider = receiptStoreProvider;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  public static ReceiptDaoFactory create(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<PermissionChecker> receiptStoreProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new ReceiptDaoFactory(
        sessionProvider, clientProvider, receiptStoreProvider, databaseProvider, contextProvider);
  }

  /**
   * Accepts already-resolved values, including the PermissionChecker, for callers that bypass the
   * providers.
   */
  public static ProfitlossRepository provideReceiptDao(
      ApiRequestManager session,
      MeManager client,
      PermissionChecker receiptStore,
      AppDatabase database,
      Context context) {
    // checkNotNullFromProvides throws NullPointerException if provideProfitLossRepository returns
    // null.
    return Preconditions.checkNotNullFromProvides(
        RepositoryModuleE.provideProfitLossRepository(session, client, receiptStore, database, context));
  }

  @Override
  public ProfitlossRepository get() {
    // receiptStoreProvider is resolved third, so if it throws, the database and context providers
    // are never asked.
    return provideReceiptDao(
        sessionProvider.get(),
        clientProvider.get(),
        receiptStoreProvider.get(),
        databaseProvider.get(),
        contextProvider.get());
  }
}
