package com.evvivel.andromeda.ui.dashboard;

/**
 * Defines the contract for providing titles for the dashboard.
 */
public interface DashboardTitleProvider {

  /**
   * @return the title.
   */
  String getTitle();

  /**
   * @return the subtitle.
   */
  String getSubtitle();
}
