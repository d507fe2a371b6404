/*
 * Provides a ProjectRepository by resolving four providers and delegating to
 * TimeTrackingRepositoryFactory.provideProjectRepository. TaxDaoFactory produces the same type
 * through RepositoryModuleD, so the binding in use depends on which factory backs a given
 * provider.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.ProjectRepository;
import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Its output can fill the ProjectRepository slot that ReminderDaoFactory and StaffDaoFactory take.
 */
public final class InvoiceDaoFactory implements Factory<ProjectRepository> {
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  public InvoiceDaoFactory(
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
   * Static counterpart of the constructor; it takes the providers in the same order and does
   * nothing else.
   */
  public static InvoiceDaoFactory create(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider) {
    return new InvoiceDaoFactory(sessionProvider, clientProvider, databaseProvider, contextProvider);
  }

  /**
   * The four arguments are handed to the module method unchanged and in the same order.
   */
  public static ProjectRepository provideInvoiceDao(
      ApiRequestManager session, MeManager client, AppDatabase database, Context context) {
    // checkNotNullFromProvides throws NullPointerException if provideProjectRepository yields
    // null.
    return Preconditions.checkNotNullFromProvides(
        TimeTrackingRepositoryFactory.provideProjectRepository(session, client, database, context));
  }

  @Override
  public ProjectRepository get() {
    // All four providers are resolved on every call, and get() holds no cached repository between
    // calls.
    return provideInvoiceDao(
        sessionProvider.get(),
        clientProvider.get(),
        databaseProvider.get(),
        contextProvider.get());
  }
}
