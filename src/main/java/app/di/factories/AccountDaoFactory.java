/*
 * Supplies a PaymentRepository on demand by resolving an ApiRequestManager, a MeManager, an
 * AppDatabase and a Context from four injected providers and passing them to
 * TimeTrackingRepositoryFactory.provideExpenseRepository. The constructor only stores the
 * providers. Nothing is resolved until get() runs, so building this factory never builds a
 * repository.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.PaymentRepository;
import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AccountDaoFactory implements Factory<PaymentRepository> {
  /**
   * Kept as a Provider rather than an instance so the value is fetched on each get() call; the
   * other three provider fields work the same way.
   */
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  public AccountDaoFactory(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    this.sessionProvider = sessionProvider;
    this.clientProvider = clientProvider;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  public static AccountDaoFactory create(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new AccountDaoFactory(sessionProvider, clientProvider, databaseProvider, contextProvider);
  }

  /**
   * Static entry point that takes already-resolved values, so a caller holding instances can build
   * the repository without going through any provider.
   */
  public static PaymentRepository provideAccountDao(
      ApiRequestManager session, MeManager client, AppDatabase database, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null repository never reaches the caller.
    return Preconditions.checkNotNullFromProvides(
        TimeTrackingRepositoryFactory.provideExpenseRepository(session, client, database, context));
  }

  @Override
  public PaymentRepository get() {
    // Providers are asked in parameter order, session first and context last; if any of them
    // throws, the module method is never reached.
    return provideAccountDao(
        sessionProvider.get(),
        clientProvider.get(),
        databaseProvider.get(),
        contextProvider.get());
  }
}
