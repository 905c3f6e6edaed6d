/*
 * Names the kinds of address: pickup, drop-off, favorite and prescheduled drop-off.
 */
package via.rider.model;

public enum AddressType {
  PICKUP,
  DROPOFF,
  FAVORITE,
  PRESCHEDULED_DROPOFF
}
