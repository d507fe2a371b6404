/*
 * Yields a TaskRepository by resolving an ApiRequestManager, a MeManager, an AppDatabase and a
 * Context, then calling TimeTrackingRepositoryFactory.provideTaskRepository. PaymentDaoFactory
 * also yields TaskRepository, but it uses a different module method, so which one a consumer
 * receives depends on how the providers are wired.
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

public final class ExpenseDaoFactory implements Factory<TaskRepository> {
  /**
   * The four provider fields are final and set once in the constructor, so the factory's inputs
   * cannot change after creation.
   */
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  public ExpenseDaoFactory(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    this.sessionProvider = sessionProvider;
    this.clientProvider = clientProvider;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
  }

  public static ExpenseDaoFactory create(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new ExpenseDaoFactory(sessionProvider, clientProvider, databaseProvider, contextProvider);
  }

  /**
   * Static path for callers that already hold the four values; it performs the same null check as
   * get().
   */
  public static TaskRepository provideExpenseDao(
      ApiRequestManager session, MeManager client, AppDatabase database, Context context) {
    // A null result from the module method is turned into NullPointerException here.
    return Preconditions.checkNotNullFromProvides(
        TimeTrackingRepositoryFactory.provideTaskRepository(session, client, database, context));
  }

  @Override
  public TaskRepository get() {
    // Each call fetches fresh values from the providers, in session, client, database, context
    // order.
    return provideExpenseDao(
        sessionProvider.get(),
        clientProvider.get(),
        databaseProvider.get(),
        contextProvider.get());
  }
}
