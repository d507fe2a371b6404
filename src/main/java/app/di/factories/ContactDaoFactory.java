/*
 * Produces a ReceiptRepository by resolving four providers and passing the results to
 * RepositoryModuleC.provideReceiptRepository through the static provideContactDao. The factory
 * holds no state beyond the providers, so get() may be called any number of times.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.ReceiptRepository;
import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContactDaoFactory implements Factory<ReceiptRepository> {
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  /**
   * Stores the providers without calling them, so construction stays cheap and cannot fail on a
   * missing dependency.
   */
  public ContactDaoFactory(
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
   * Usable directly with ready instances; the null check on the module's result still applies on
   * this path.
   */
  public static ReceiptRepository provideContactDao(
      ApiRequestManager session, MeManager client, AppDatabase database, Context context) {
    return Preconditions.checkNotNullFromProvides(
        RepositoryModuleC.provideReceiptRepository(session, client, database, context));
  }

  @Override
  public ReceiptRepository get() {
    // Resolution order is session, client, database, context, matching the static method's
    // parameter order.
    return provideContactDao(
        sessionProvider.get(),
        clientProvider.get(),
        databaseProvider.get(),
        contextProvider.get());
  }
}
