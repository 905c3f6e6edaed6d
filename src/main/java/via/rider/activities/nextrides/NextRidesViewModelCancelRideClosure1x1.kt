/*
 * Suspend function object that, when invoked with a coroutine scope, executes the view model's
 * rideCappingReloadAccountTriggerUseCase.
 */
package via.rider.activities.nextrides

import kotlinx.coroutines.CoroutineScope

internal class NextRidesViewModelCancelRideClosure1x1(
    private val viewModel: NextRidesViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.rideCappingReloadAccountTriggerUseCase.execute()
    }
}
