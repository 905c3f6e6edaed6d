/*
 * Logs each selected-time value it receives, including null, at info level through the delegate's
 * shared logger.
 */
package via.rider.features.booking_flow.usecases

/**
 * Logs each change of the selected time.
 */
internal class BookingScheduleRideSelectViewModelDelegateImplSelectedTimeClosure2 : suspend (TimeslotTime?) -> Unit {
    override suspend fun invoke(selectedTime: TimeslotTime?) {
        // A null time shows up as the text "null" in the message.
        BookingScheduleRideSelectViewModelDelegateImpl.logger.info("selected time changed: $selectedTime")
    }
}
