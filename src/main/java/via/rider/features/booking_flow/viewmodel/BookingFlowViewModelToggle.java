package via.rider.features.booking_flow.viewmodel;

public final class BookingFlowViewModelToggle {

  /**
   * Always true, so any check on this toggle takes the enabled path.
   */
  public static boolean isEnabled() {
    return true;
  }
}
