/*
 * Reports the late-arrival feature as enabled; isEnabled always returns true.
 */
package via.rider.features.im_late.viewmodel;

public final class ImLateFeatureToggle {
  public static boolean isEnabled() {
    return true;
  }

}
