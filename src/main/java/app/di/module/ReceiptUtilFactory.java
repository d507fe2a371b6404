/*
 * Dagger factory that produces NotificationUtils from an InvoiceRepository and an
 * EstimateRepository. On each get call both are fetched from their providers and passed to
 * RepositoryModule.provideSalesRepository. A null result from the module raises a
 * NullPointerException through checkNotNullFromProvides, and no instance is kept between calls.
 */
package app.di.module;

import com.evvivel.andromeda.util.NotificationUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import app.invoice.repository.EstimateRepository;
import app.invoice.repository.InvoiceRepository;

public final class ReceiptUtilFactory implements Factory<NotificationUtils> {
  private final Provider<InvoiceRepository> firstProvider;

  private final Provider<EstimateRepository> secondProvider;

  public ReceiptUtilFactory(Provider<InvoiceRepository> firstProvider,
      Provider<EstimateRepository> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static ReceiptUtilFactory create(Provider<InvoiceRepository> firstProvider,
      Provider<EstimateRepository> secondProvider) {
    return new ReceiptUtilFactory(firstProvider, secondProvider);
  }

  public static NotificationUtils provide(InvoiceRepository firstProvider,
      EstimateRepository secondProvider) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.provideSalesRepository(firstProvider, secondProvider));
  }

  @Override
  public NotificationUtils get() {
    // Both providers are resolved before the module call, so if either one fails, no
    // NotificationUtils is built.
    return provide(firstProvider.get(), secondProvider.get());
  }
}
