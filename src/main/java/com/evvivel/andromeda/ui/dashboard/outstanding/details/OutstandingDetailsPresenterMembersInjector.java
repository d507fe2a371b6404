package com.evvivel.andromeda.ui.dashboard.outstanding.details;

import app.invoice.repository.DashboardRepository;
import app.invoice.repository.SummaryRepository;

import dagger.internal.InjectedFieldSignature;

/**
 * Dagger members injector for OutstandingDetailsPresenter; each method sets one field directly.
 */
public final class OutstandingDetailsPresenterMembersInjector implements
    f.b<OutstandingDetailsPresenter> {
  /**
   * The annotation names the package dashboard.details.outstanding, which differs from this
   * class's package dashboard.outstanding.details.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.details.outstanding.OutstandingDetailsPresenter.summariesRepository")
  public static void injectSummariesRepository(OutstandingDetailsPresenter instance,
      SummaryRepository summariesRepository) {
    instance.summariesRepository = summariesRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.details.outstanding.OutstandingDetailsPresenter.dashboardRepository")
  public static void injectDashboardRepository(OutstandingDetailsPresenter instance,
      DashboardRepository dashboardRepository) {
    instance.dashboardRepository = dashboardRepository;
  }
}
