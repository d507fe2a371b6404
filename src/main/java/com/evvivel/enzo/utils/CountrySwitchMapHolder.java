package com.evvivel.enzo.utils;

// Maps Country ordinals to switch case indices for two different switches.
public final class CountrySwitchMapHolder {
  public static final int[] $SwitchMap$com$evvivel$enzo$utils$SupportedCountry =
      new int[Country.values().length];
  public static final int[] $SwitchMap$com$evvivel$enzo$utils$SupportedCountry$1;

  static {
    // Each value is a case index for the first switch over Country. OTHER is never
    // assigned here and keeps 0, so it falls to that switch's default branch.
    $SwitchMap$com$evvivel$enzo$utils$SupportedCountry[Country.CANADA.ordinal()] = 1;
    $SwitchMap$com$evvivel$enzo$utils$SupportedCountry[Country.UNITED_STATES.ordinal()] = 2;
    $SwitchMap$com$evvivel$enzo$utils$SupportedCountry[Country.UNITED_KINGDOM.ordinal()] = 3;
    // This second table is for a different switch and uses a different case order, with
    // UNITED_KINGDOM at 2 and UNITED_STATES at 3. Don't merge the two tables into one.
    $SwitchMap$com$evvivel$enzo$utils$SupportedCountry$1 = new int[Country.values().length];
    $SwitchMap$com$evvivel$enzo$utils$SupportedCountry$1[Country.CANADA.ordinal()] = 1;
    $SwitchMap$com$evvivel$enzo$utils$SupportedCountry$1[Country.UNITED_KINGDOM.ordinal()] = 2;
    $SwitchMap$com$evvivel$enzo$utils$SupportedCountry$1[Country.UNITED_STATES.ordinal()] = 3;
    $SwitchMap$com$evvivel$enzo$utils$SupportedCountry$1[Country.OTHER.ordinal()] = 4;
  }

  public CountrySwitchMapHolder() {
  }
}
