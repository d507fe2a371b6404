package com.evvivel.enzo.view.trips.edit;

import com.evvivel.core_db.model.TripType;

// Maps TripType ordinals to switch case indices for two different switches.
public final class TripTypeSwitchMap {
  public static final int[] $SwitchMap$com$evvivel$core_db$model$TripType =
      new int[TripType.values().length];
  public static final int[] $SwitchMap$com$evvivel$core_db$model$TripType$1;

  static {
    // The first table maps PERSONAL to 1 and BUSINESS to 2. The second table maps them the other
    // way round because it belongs to another switch.
    $SwitchMap$com$evvivel$core_db$model$TripType[TripType.PERSONAL.ordinal()] = 1;
    $SwitchMap$com$evvivel$core_db$model$TripType[TripType.BUSINESS.ordinal()] = 2;
    $SwitchMap$com$evvivel$core_db$model$TripType$1 = new int[TripType.values().length];
    $SwitchMap$com$evvivel$core_db$model$TripType$1[TripType.BUSINESS.ordinal()] = 1;
    $SwitchMap$com$evvivel$core_db$model$TripType$1[TripType.PERSONAL.ordinal()] = 2;
  }

  public TripTypeSwitchMap() {
  }
}
