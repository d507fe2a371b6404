package com.evvivel.andromeda.ui.dashboard;

/**
 * Defines the contract for providing titles for the dashboard.
 */
public interface DashboardTitleProvider {

  /**
   * @return the year the dashboard shows.
   */
  String getCurrentYear();

  /**
   * @return the default currency code of the business.
   */
  String getDefaultCurrencyCode();
}
