/*
 * Creates an InvoiceRepository from an ApiRequestManager, a MeManager, an AppDatabase and a
 * Context via RepositoryModuleE.provideInvoiceRepository. SessionHolderFactory takes a
 * Provider<InvoiceRepository>, so this factory can serve as the source of the repository it
 * re-exposes.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.InvoiceRepository;
import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ItemDaoFactory implements Factory<InvoiceRepository> {
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only assigns the four providers, and none are called here.
   */
  public ItemDaoFactory(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    this.sessionProvider = sessionProvider;
    this.clientProvider = clientProvider;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Arguments are positional and all share the Provider shape, so swapping two of different types
   * would not compile.
   */
  public static ItemDaoFactory create(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new ItemDaoFactory(sessionProvider, clientProvider, databaseProvider, contextProvider);
  }

  /**
   * Static variant for callers that already have resolved instances; it applies the same null
   * check.
   */
  public static InvoiceRepository provideItemDao(
      ApiRequestManager session, MeManager client, AppDatabase database, Context context) {
    // A null from provideInvoiceRepository raises NullPointerException instead of returning null.
    return Preconditions.checkNotNullFromProvides(
        RepositoryModuleE.provideInvoiceRepository(session, client, database, context));
  }

  @Override
  public InvoiceRepository get() {
    // Resolves each provider once per call, in declaration order.
    return provideItemDao(
        sessionProvider.get(),
        clientProvider.get(),
        databaseProvider.get(),
        contextProvider.get());
  }
}
