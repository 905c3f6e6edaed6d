package via.rider.features.booking_flow.usecases

import kotlinx.coroutines.flow.Flow
import via.rider.features.booking_flow.entities.BookingRideDetails
import via.rider.frontend.entity.ride.TravelReason

/**
 * Notes are staged with setPickupNotes, setDropoffNotes and clearNotes; loadRideDetailsInitialState
 * loads the travel reasons and saved notes.
 */
interface BookingFlowActions {
    fun reset()

    fun confirm()

    fun setPickupNotes(notes: String)

    fun setDropoffNotes(notes: String)

    fun clearNotes()

    suspend fun loadRideDetailsInitialState()

    /**
     * Each emission wraps the details in a Result, so failures reach collectors as values rather
     * than ending the flow.
     */
    fun observeRideDetails(): Flow<Result<BookingRideDetails>?>

    suspend fun saveTravelReason(travelReason: TravelReason?)
}
