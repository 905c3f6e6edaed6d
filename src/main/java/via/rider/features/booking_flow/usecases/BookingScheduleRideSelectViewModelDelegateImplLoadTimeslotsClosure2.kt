/*
 * Fetches prescheduled timeslots between the step's origin and destination. It starts one async
 * repository request per supported timeslot method in the caller's scope, then gathers every
 * response.
 */
package via.rider.features.booking_flow.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

import via.rider.frontend.response.PrescheduledTimeslotsResponse

class BookingScheduleRideSelectViewModelDelegateImplLoadTimeslotsClosure2(
    private val stepMetaData: ScheduleRideStepMetaData,
    private val impl: BookingScheduleRideSelectViewModelDelegateImpl
) : suspend (CoroutineScope) -> List<PrescheduledTimeslotsResponse> {

    override suspend fun invoke(scope: CoroutineScope): List<PrescheduledTimeslotsResponse> {
        // One request per supported timeslot method, all running in parallel
        val requests = stepMetaData.timeslotMethods.supportedTimeslotsMethods.map { timeslotMethod ->
            scope.async {
                impl.prescheduleRepository.requestTimeslots(
                    stepMetaData.origin,
                    stepMetaData.destination,
                    timeslotMethod
                )
            }
        }
        // Awaiting in map order keeps the results in the same order as supportedTimeslotsMethods.
        // An empty method list gives an empty result. A failed request makes its await rethrow.
        return requests.map { it.await() }
    }
}
