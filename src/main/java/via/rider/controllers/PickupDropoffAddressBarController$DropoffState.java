/*
 * Dropoff address states; BookRideFlowController reacts only to DROPOFF_NOT_SET.
 */
package via.rider.controllers;

public enum PickupDropoffAddressBarController$DropoffState {
    DROPOFF_NOT_SET,
    DROPOFF_RESET,
    DROPOFF_SET
}
