/*
 * Reports the intermodal feature as enabled; isEnabled always returns true.
 */
package via.rider.features.intermodal.viewmodel;

public final class IntermodalFeatureToggle {
  public static boolean isEnabled() {
    return true;
  }
}
