/*
 * Enumerates analytics levels ordered from none, through errors only, to all.
 */
package via.statemachine.analytics;

public enum DefaultAnalyticsLevel {
    NONE,
    ERRORS,
    ALL
}
