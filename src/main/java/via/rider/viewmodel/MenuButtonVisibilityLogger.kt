/*
 * Terminal collector that writes each received Int to the view model's debug logger and emits
 * nothing further.
 */
package via.rider.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal object MenuButtonVisibilityLogger : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        logVisibility(value)
    }

    private suspend fun logVisibility(value: Int) {
        ToolbarViewModel.logger.debug("Updating Hamburger Menu Button Visibility: $value")
    }
}
