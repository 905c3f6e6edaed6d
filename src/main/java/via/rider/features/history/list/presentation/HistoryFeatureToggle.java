/*
 * Reports the history feature as enabled; isEnabled always returns true.
 */
package via.rider.features.history.list.presentation;

public final class HistoryFeatureToggle {
  public static boolean isEnabled() {
    return true;
  }
}
