/*
 * Returns a TaskRepository built by RepositoryModuleD.provideTaskRepository from four resolved
 * providers. ExpenseDaoFactory has the same output type but builds it through
 * TimeTrackingRepositoryFactory, so the two are not interchangeable in behaviour.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.TaskRepository;
import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Its TaskRepository output fits the thirdProvider slot of ReminderDaoFactory and StaffDaoFactory.
 */
public final class PaymentDaoFactory implements Factory<TaskRepository> {
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  public PaymentDaoFactory(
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
   * Takes the four providers and forwards them to the constructor in the same order.
   */
  public static PaymentDaoFactory create(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new PaymentDaoFactory(sessionProvider, clientProvider, databaseProvider, contextProvider);
  }

  /**
   * Passes its arguments straight to RepositoryModuleD and does no work of its own beyond the null
   * check.
   */
  public static TaskRepository providePaymentDao(
      ApiRequestManager session, MeManager client, AppDatabase database, Context context) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(
        RepositoryModuleD.provideTaskRepository(session, client, database, context));
  }

  @Override
  public TaskRepository get() {
    // Each invocation asks every provider again, in session, client, database, context order.
    return providePaymentDao(
        sessionProvider.get(),
        clientProvider.get(),
        databaseProvider.get(),
        contextProvider.get());
  }
}
