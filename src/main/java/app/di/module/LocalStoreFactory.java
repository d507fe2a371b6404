/*
 * Each get call resolves an ApiRequestManager, MeManager, AppDatabase and Context from the four
 * providers and forwards them through the static provide method to
 * RepositoryModule.provideInvoiceRepository. create builds the factory from the providers. The
 * class stores only those providers and keeps no instance between calls, so any sharing of the
 * repository comes from how the providers and the module are scoped.
 */
package app.di.module;

import android.content.Context;

import com.evvivel.core_db.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.abilities.MeManager;
import api.request.ApiRequestManager;
import app.invoice.repository.InvoiceRepository;

/**
 * Binds [InvoiceRepository] into Dagger
 */

public final class LocalStoreFactory implements Factory<InvoiceRepository> {
  private final Provider<ApiRequestManager> firstProvider;

  private final Provider<MeManager> secondProvider;

  private final Provider<AppDatabase> thirdProvider;

  private final Provider<Context> fourthProvider;

  public LocalStoreFactory(Provider<ApiRequestManager> firstProvider,
      Provider<MeManager> secondProvider, Provider<AppDatabase> thirdProvider,
      Provider<Context> fourthProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static LocalStoreFactory create(Provider<ApiRequestManager> firstProvider,
      Provider<MeManager> secondProvider, Provider<AppDatabase> thirdProvider,
      Provider<Context> fourthProvider) {
    return new LocalStoreFactory(firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static InvoiceRepository provide(ApiRequestManager firstProvider, MeManager secondProvider,
      AppDatabase thirdProvider, Context fourthProvider) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // here rather than letting null be injected into the code that depends on this repository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideInvoiceRepository(firstProvider, secondProvider, thirdProvider, fourthProvider));
  }

  @Override
  public InvoiceRepository get() {
    return provide(firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }
}
