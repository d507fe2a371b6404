package com.evvivel.enzo.view.summary;

// Maps SummaryCardView.TripFilter ordinals to switch case indices.
public final class SummaryCardViewFilterSwitchMap {
  public static final int[] $SwitchMap$com$evvivel$enzo$view$summary$SummaryCardView$TripFilter =
      new int[SummaryCardView.TripFilter.values().length];

  static {
    // Case indices follow this order, with Business at 1, Personal at 2 and All at 3. A constant
    // added to TripFilter later keeps 0 and hits the default branch.
    $SwitchMap$com$evvivel$enzo$view$summary$SummaryCardView$TripFilter[SummaryCardView.TripFilter.Business.ordinal()] = 1;
    $SwitchMap$com$evvivel$enzo$view$summary$SummaryCardView$TripFilter[SummaryCardView.TripFilter.Personal.ordinal()] = 2;
    $SwitchMap$com$evvivel$enzo$view$summary$SummaryCardView$TripFilter[SummaryCardView.TripFilter.All.ordinal()] = 3;
  }

  public SummaryCardViewFilterSwitchMap() {
  }
}
