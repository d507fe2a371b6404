package com.evvivel.enzo.view.trips.edit;

import com.evvivel.core_db.model.ExpenseCategory;

// Maps ExpenseCategory ordinals to switch case indices for two different switches.
public final class TripTypeSwitchMap {
  /**
   * Sized to ExpenseCategory.values().length, so every ordinal is a valid index. Any constant not
   * set below keeps 0 and reaches the switch's default branch.
   */
  public static final int[] $SwitchMap$com$evvivel$core_db$model$TripType =
      new int[ExpenseCategory.values().length];
  /**
   * Left without an initializer because a static final field may be assigned exactly once in the
   * static block, which happens below.
   */
  public static final int[] $SwitchMap$com$evvivel$core_db$model$TripType$1;

  static {
    $SwitchMap$com$evvivel$core_db$model$TripType[ExpenseCategory.PERSONAL.ordinal()] = 1;
    // For example, a switch reading this array for BUSINESS gets 2, while the second array below
    // gives BUSINESS 1.
    $SwitchMap$com$evvivel$core_db$model$TripType[ExpenseCategory.BUSINESS.ordinal()] = 2;
    $SwitchMap$com$evvivel$core_db$model$TripType$1 = new int[ExpenseCategory.values().length];
    $SwitchMap$com$evvivel$core_db$model$TripType$1[ExpenseCategory.BUSINESS.ordinal()] = 1;
    $SwitchMap$com$evvivel$core_db$model$TripType$1[ExpenseCategory.PERSONAL.ordinal()] = 2;
  }

  public TripTypeSwitchMap() {
  }
}
