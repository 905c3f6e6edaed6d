package via.rider.features.home_search_screen.viewmodel

import via.rider.viewmodel.mapactivity.ReadyForBookingState

/**
 * Reacts to a polygon blocker violation reported as a [ReadyForBookingState].
 */
internal class PolygonBlockerViolationNotifier {
    /**
     * Logs that the user is to be notified of a polygon blocker violation.
     */
    suspend fun notifyViolation(state: ReadyForBookingState) {
        // Only logs; the state argument is accepted but not read here.
        InteractionsViewModel.LOGGER.info("notify user polygon blocker violation")
    }
}
