/*
 * Logs the drop-off notes text, then passes it to the ride details delegate.
 */
package via.rider.features.booking_flow.viewmodel

internal suspend fun BookingFlowViewModel.applyDropoffNotes(notesDropoff: String) {
    BookingFlowViewModel.logger.info("dropoff details chanced: $notesDropoff")
    rideDetailsSelectDelegate.setDropoffNotes(notesDropoff)
}
