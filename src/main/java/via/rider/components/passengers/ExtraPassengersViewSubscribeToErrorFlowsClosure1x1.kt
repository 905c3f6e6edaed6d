/*
 * Collects the view model's booking error flow while the coroutine runs, passing each non-null
 * error to the booking flow navigator and skipping nulls.
 */
package via.rider.components.passengers

import kotlinx.coroutines.CoroutineScope

internal class ExtraPassengersViewSubscribeToErrorFlowsClosure1x1(
    private val view: ExtraPassengersView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        view.viewModel.bookingErrorsFlow.collect { error: Throwable? ->
            if (error != null) {
                view.bookingFlowNavigator.onError(error)
            }
        }
    }
}
