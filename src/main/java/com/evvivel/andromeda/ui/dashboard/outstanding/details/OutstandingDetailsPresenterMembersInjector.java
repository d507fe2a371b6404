/*
 * Sets the summary and dashboard repositories on an OutstandingDetailsPresenter. injectMembers
 * asks each stored provider for a value, the summary one first, and passes it to a static setter
 * that writes the field directly.
 */
package com.evvivel.andromeda.ui.dashboard.outstanding.details;

import app.invoice.repository.DashboardRepository;
import app.invoice.repository.SummaryRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class OutstandingDetailsPresenterMembersInjector implements MembersInjector<OutstandingDetailsPresenter> {
  private final Provider<SummaryRepository> summariesRepositoryProvider;

  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  public OutstandingDetailsPresenterMembersInjector(
      Provider<SummaryRepository> summariesRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider) {
    this.summariesRepositoryProvider = summariesRepositoryProvider;
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
  }

  /**
   * Returns the MembersInjector interface type and builds a new injector on each call.
   */
  public static MembersInjector<OutstandingDetailsPresenter> create(
      Provider<SummaryRepository> summariesRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider) {
    return new OutstandingDetailsPresenterMembersInjector(summariesRepositoryProvider, dashboardRepositoryProvider);
  }

  /**
   * Both providers are called on every injection, and if the summary provider throws, the
   * dashboard repository is not set.
   */
  @Override
  public void injectMembers(OutstandingDetailsPresenter instance) {
    injectSummariesRepository(instance, summariesRepositoryProvider.get());
    injectDashboardRepository(instance, dashboardRepositoryProvider.get());
  }

  /**
   * The field is named summariesRepository while its type is SummaryRepository, and the annotation
   * follows the field name.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.outstanding.details.OutstandingDetailsPresenter.summariesRepository")
  public static void injectSummariesRepository(OutstandingDetailsPresenter instance,
      SummaryRepository summariesRepository) {
    instance.summariesRepository = summariesRepository;
  }

  /**
   * There is no null check, so a null from the provider is stored.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.outstanding.details.OutstandingDetailsPresenter.dashboardRepository")
  public static void injectDashboardRepository(OutstandingDetailsPresenter instance,
      DashboardRepository dashboardRepository) {
    instance.dashboardRepository = dashboardRepository;
  }
}
