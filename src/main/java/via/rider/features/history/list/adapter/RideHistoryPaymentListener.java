/*
 * Callback that receives a RideHistoryPaymentEntity when a payment is selected in the history
 * list.
 */
package via.rider.features.history.list.adapter;

import via.rider.features.history.list.domain.RideHistoryPaymentEntity;

public interface RideHistoryPaymentListener {
  void onPaymentSelected(RideHistoryPaymentEntity rideHistoryPaymentEntity);
}
