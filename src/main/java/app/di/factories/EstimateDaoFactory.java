/*
 * Supplies an ExpenseRepository that needs a CategoryRepository on top of the usual
 * ApiRequestManager, MeManager, AppDatabase and Context. get() resolves all five providers and
 * passes them to RepositoryModuleE.provideExpenseRepository through provideEstimateDao. The
 * category repository is a separate binding, so it is resolved as its own dependency rather than
 * being built in this class.
 */
package app.di.factories;

import android.content.Context;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.invoice.repository.CategoryRepository;
import app.invoice.repository.ExpenseRepository;
import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EstimateDaoFactory implements Factory<ExpenseRepository> {
  private final Provider<ApiRequestManager> sessionProvider;

  private final Provider<MeManager> clientProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the CategoryRepository argument; a Factory<CategoryRepository> such as
   * ClientDaoFactory fits this slot by type.
   */
  private final Provider<CategoryRepository> extraProvider;

  public EstimateDaoFactory(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider,
      Provider<CategoryRepository> extraProvider) {
    this.sessionProvider = sessionProvider;
    this.clientProvider = clientProvider;
    this.databaseProvider = databaseProvider;
    this.contextProvider = contextProvider;
    this.extraProvider = extraProvider;
  }

  /**
   * Takes the five providers in the same positional order as the constructor, with the category
   * provider last.
   */
  public static EstimateDaoFactory create(
      Provider<ApiRequestManager> sessionProvider,
      Provider<MeManager> clientProvider,
      Provider<AppDatabase> databaseProvider,
      Provider<Context> contextProvider,
      Provider<CategoryRepository> extraProvider) {
    return new EstimateDaoFactory(
        sessionProvider, clientProvider, databaseProvider, contextProvider, extraProvider);
  }

  /**
   * The category repository is passed in fully built, so this method never touches the database or
   * session to make it.
   */
  public static ExpenseRepository provideEstimateDao(
      ApiRequestManager session,
      MeManager client,
      AppDatabase database,
      Context context,
      CategoryRepository categoryRepository) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException
    // instead of returning it.
    return Preconditions.checkNotNullFromProvides(
        RepositoryModuleE.provideExpenseRepository(session, client, database, context, categoryRepository));
  }

  @Override
  public ExpenseRepository get() {
    // extraProvider is resolved last, after the four base values, so a failure there happens only
    // once those four have already been fetched.
    return provideEstimateDao(
        sessionProvider.get(),
        clientProvider.get(),
        databaseProvider.get(),
        contextProvider.get(),
        extraProvider.get());
  }
}
