/*
 * Exposes an InvoiceRepository under the IdListRequester type. get() resolves the one provider,
 * calls InvoiceRepositoryFactory.bindInvoiceRepository with the repository, and then returns that
 * same repository object after a null check.
 */
package app.di.factories;

import app.invoice.repository.IdListRequester;
import app.invoice.repository.InvoiceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionHolderFactory implements Factory<IdListRequester> {
  private final Provider<InvoiceRepository> sessionProvider;

  public SessionHolderFactory(Provider<InvoiceRepository> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  public static SessionHolderFactory create(Provider<InvoiceRepository> sessionProvider) {
    return new SessionHolderFactory(sessionProvider);
  }

  public static IdListRequester provideSessionHolder(InvoiceRepository session) {
    // The return value of this call is not kept; the object returned below is the session argument
    // itself.
    InvoiceRepositoryFactory.bindInvoiceRepository(session);
    // Throws NullPointerException if the provider gave null; otherwise the repository is returned
    // as an IdListRequester, which its type allows.
    return Preconditions.checkNotNullFromProvides(session);
  }

  @Override
  public IdListRequester get() {
    return provideSessionHolder(sessionProvider.get());
  }
}
