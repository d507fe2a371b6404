package com.evvivel.enzo.utils;

// Maps Country ordinals to switch case indices.
public final class CountrySwitchMap {
  /**
   * Each slot is indexed by a SupportedCountry ordinal. Only CANADA gets case 1, so every other
   * constant stays at 0 and falls to the switch's default branch.
   */
  public static final int[] $SwitchMap$com$evvivel$enzo$utils$SupportedCountry =
      new int[Country.values().length];

  static {
    $SwitchMap$com$evvivel$enzo$utils$SupportedCountry[Country.CANADA.ordinal()] = 1;
  }

  public CountrySwitchMap() {
  }
}
