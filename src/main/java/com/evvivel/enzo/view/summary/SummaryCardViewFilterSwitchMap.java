package com.evvivel.enzo.view.summary;

// Maps SummaryCardView.SummaryScope ordinals to switch case indices.
public final class SummaryCardViewFilterSwitchMap {
  public static final int[] $SwitchMap$com$evvivel$enzo$view$summary$SummaryCardView$TripFilter =
      new int[SummaryCardView.SummaryScope.values().length];

  static {
    // Case indices follow this order, with Business at 1, Personal at 2 and All at 3. A constant
    // added to SummaryScope later keeps 0 and hits the default branch.
    $SwitchMap$com$evvivel$enzo$view$summary$SummaryCardView$TripFilter[SummaryCardView.SummaryScope.Business.ordinal()] = 1;
    $SwitchMap$com$evvivel$enzo$view$summary$SummaryCardView$TripFilter[SummaryCardView.SummaryScope.Personal.ordinal()] = 2;
    $SwitchMap$com$evvivel$enzo$view$summary$SummaryCardView$TripFilter[SummaryCardView.SummaryScope.All.ordinal()] = 3;
  }

  public SummaryCardViewFilterSwitchMap() {
  }
}
