/*
 * Sets seven dependencies on an ActivityLogPresenter2 after it has been built. The constructor
 * only stores the providers. injectMembers later asks each one for a value, in field order, and
 * passes it to a matching static setter that assigns one field. The setters are public and static,
 * so code that already holds a value can set a single field without a provider.
 */
package com.evvivel.andromeda.ui.activitylog;

import android.content.res.Resources;

import app.abilities.MeManager;
import api.request.ApiRequestManager;
import app.invoice.repository.AvatarRepository;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.EstimateRepository;
import app.invoice.repository.InvoiceRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

/**
 * Dagger members injector for ActivityLogPresenter2; each method writes one field directly, so the
 * target fields must stay non-private and keep the names in the annotations.
 */
public final class ActivityLogPresenterMembersInjector implements MembersInjector<ActivityLogPresenter2> {
  /**
   * The seven provider fields are final and set once in the constructor, and none of them is read
   * until injectMembers.
   */
  private final Provider<EstimateRepository> estimateRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<AvatarRepository> avatarRepositoryProvider;

  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private final Provider<ApiRequestManager> apiRequestManagerProvider;

  private final Provider<MeManager> meManagerProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * Every parameter has a different Provider type, so passing them in the wrong order fails to
   * compile instead of mixing up fields.
   */
  public ActivityLogPresenterMembersInjector(
      Provider<EstimateRepository> estimateRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<AvatarRepository> avatarRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ApiRequestManager> apiRequestManagerProvider,
      Provider<MeManager> meManagerProvider,
      Provider<Resources> resourcesProvider) {
    this.estimateRepositoryProvider = estimateRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.avatarRepositoryProvider = avatarRepositoryProvider;
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.apiRequestManagerProvider = apiRequestManagerProvider;
    this.meManagerProvider = meManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  /**
   * Returns the interface type rather than this class, so callers only see injectMembers, and it
   * builds a new injector on each call.
   */
  public static MembersInjector<ActivityLogPresenter2> create(
      Provider<EstimateRepository> estimateRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<AvatarRepository> avatarRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ApiRequestManager> apiRequestManagerProvider,
      Provider<MeManager> meManagerProvider,
      Provider<Resources> resourcesProvider) {
    return new ActivityLogPresenterMembersInjector(estimateRepositoryProvider, clientRepositoryProvider, avatarRepositoryProvider, invoiceRepositoryProvider, apiRequestManagerProvider, meManagerProvider, resourcesProvider);
  }

  /**
   * Each call runs all seven providers again, so injecting the same presenter twice overwrites
   * every field with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(ActivityLogPresenter2 instance) {
    // The order is fixed: estimate, client, avatar, invoice, API request manager, me manager, then
    // resources. If one get() throws, the fields after it keep their previous values.
    injectEstimateRepository(instance, estimateRepositoryProvider.get());
    injectClientRepository(instance, clientRepositoryProvider.get());
    injectAvatarRepository(instance, avatarRepositoryProvider.get());
    injectInvoiceRepository(instance, invoiceRepositoryProvider.get());
    injectApiRequestManager(instance, apiRequestManagerProvider.get());
    injectMeManager(instance, meManagerProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  /**
   * Assigns the field as given, with no null check, so a null from the provider ends up stored.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter2.estimateRepository")
  public static void injectEstimateRepository(ActivityLogPresenter2 instance,
      EstimateRepository estimateRepository) {
    instance.estimateRepository = estimateRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter2.clientRepository")
  public static void injectClientRepository(ActivityLogPresenter2 instance,
      ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter2.avatarRepository")
  public static void injectAvatarRepository(ActivityLogPresenter2 instance,
      AvatarRepository avatarRepository) {
    instance.avatarRepository = avatarRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter2.invoiceRepository")
  public static void injectInvoiceRepository(ActivityLogPresenter2 instance,
      InvoiceRepository invoiceRepository) {
    instance.invoiceRepository = invoiceRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter2.apiRequestManager")
  public static void injectApiRequestManager(ActivityLogPresenter2 instance,
      ApiRequestManager apiRequestManager) {
    instance.apiRequestManager = apiRequestManager;
  }

  /**
   * MeManager is set after the API request manager, as the second-to-last step of injectMembers.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter2.meManager")
  public static void injectMeManager(ActivityLogPresenter2 instance,
      MeManager meManager) {
    instance.meManager = meManager;
  }

  /**
   * Resources comes from its own provider like the repositories, and the presenter holds whatever
   * Resources instance that provider returns.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter2.resources")
  public static void injectResources(ActivityLogPresenter2 instance,
      Resources resources) {
    instance.resources = resources;
  }
}
