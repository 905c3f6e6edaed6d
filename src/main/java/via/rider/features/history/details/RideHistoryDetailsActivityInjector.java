/*
 * Declares the component method that fills the injected fields of RideHistoryDetailsActivity.
 */
package via.rider.features.history.details;

public interface RideHistoryDetailsActivityInjector {
  void inject(RideHistoryDetailsActivity rideHistoryDetailsActivity);
}
