/*
 * Turns one city-load result into booking steps. A loaded list for which the callback returns a
 * flow has all of that flow's steps forwarded; otherwise a single Failure step is emitted.
 */
package via.rider.features.booking_flow.viewmodel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import via.rider.features.booking_flow.entities.BookingStep
import via.rider.features.booking_flow.usecases.BookingFlowStep
import via.rider.infra.frontend.error.APIError

internal suspend fun FlowCollector<BookingStep>.emitCityLoadResult(
    result: Result<List<BookingFlowStep>>,
    viewModel: BookingFlowViewModel,
    onCityLoadedProceed: suspend (List<BookingFlowStep>) -> Flow<BookingStep>?,
) {
    // A failed result and a null return from onCityLoadedProceed both reach the failure step
    // below; emitAll suspends until the returned flow completes.
    result.getOrNull()?.let { onCityLoadedProceed(it) }?.let {
        emitAll(it)
        return
    }

    // No list loaded, or no follow-up flow for it: report a failure step instead
    emit(
        BookingStep.Failure(
            stepIndex = createDefaultDetails(),
            titleRes = via.rider.infra.R.string.app_name,
            errorMessage = (result.exceptionOrNull() as? APIError)?.message.orEmpty()
                .ifEmpty { viewModel.app.getString(via.rider.infra.R.string.error_server) },
        ),
    )
}
