/*
 * Lookup tables that turn an AnalyticsTracker.AnalyticsType into an int case index, found by
 * indexing with the constant's ordinal(). The static block fills both arrays with the same three
 * entries.
 */
package app.analytics;

/**
 * Switch case indexes for {@link AnalyticsTracker.AnalyticsType} values, looked up by ordinal.
 */
public final class AnalyticsSwitchMap {

    /**
     * Sized to the enum's constant count, so every ordinal is a valid index; any constant not set
     * below keeps the default 0.
     */
    public static final int[] PROVIDER_SWITCH_MAP = new int[AnalyticsTracker.AnalyticsType.values().length];

    public static final int[] OTHER_PROVIDER_SWITCH_MAP;

    static {
        AnalyticsTracker.AnalyticsType facebook = AnalyticsTracker.AnalyticsType.FACEBOOK_ANALYTICS;
        PROVIDER_SWITCH_MAP[facebook.ordinal()] = 1;
        AnalyticsTracker.AnalyticsType firebase = AnalyticsTracker.AnalyticsType.FIREBASE_ANALYTICS;
        PROVIDER_SWITCH_MAP[firebase.ordinal()] = 2;
        AnalyticsTracker.AnalyticsType adjust = AnalyticsTracker.AnalyticsType.ADJUST_ANALYTICS;
        PROVIDER_SWITCH_MAP[adjust.ordinal()] = 3;
        // Created here rather than at its declaration, but it gets the same indexes 1, 2 and 3 for
        // the same three constants.
        OTHER_PROVIDER_SWITCH_MAP = new int[AnalyticsTracker.AnalyticsType.values().length];
        OTHER_PROVIDER_SWITCH_MAP[facebook.ordinal()] = 1;
        OTHER_PROVIDER_SWITCH_MAP[firebase.ordinal()] = 2;
        OTHER_PROVIDER_SWITCH_MAP[adjust.ordinal()] = 3;
    }
}
