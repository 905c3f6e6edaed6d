/*
 * Logs the pickup notes text, then passes it to the ride details delegate.
 */
package via.rider.features.booking_flow.viewmodel

internal suspend fun BookingFlowViewModel.applyPickupNotes(notesPickup: String) {
    BookingFlowViewModel.logger.info("pickup details chanced: $notesPickup")
    rideDetailsSelectDelegate.setPickupNotes(notesPickup)
}
