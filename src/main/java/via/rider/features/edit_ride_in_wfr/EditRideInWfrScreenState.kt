/*
 * Closed set of screen states for the edit-ride dialog. All nine are singleton objects with no
 * data, so code compares them by identity or with is checks.
 */
package via.rider.features.edit_ride_in_wfr

sealed class EditRideInWfrScreenState {
    object IdleState2 : EditRideInWfrScreenState()
    object CantAssignErrorState : EditRideInWfrScreenState()
    object PriceChangePendingState : EditRideInWfrScreenState()
    object PriceChangeShownState : EditRideInWfrScreenState()
    object ToastShownState : EditRideInWfrScreenState()
    object DialogShownState : EditRideInWfrScreenState()
    object PassengersEditingState : EditRideInWfrScreenState()
    object LoadingState : EditRideInWfrScreenState()
    object PassengersConfirmedState : EditRideInWfrScreenState()
}
