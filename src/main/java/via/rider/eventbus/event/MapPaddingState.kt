/*
 * Holds a bottom padding that is fixed at construction and the latest MapCameraUpdatePayload. Each
 * updatePayload call replaces any earlier payload.
 */
package via.rider.eventbus.event

import via.rider.statemachine.viewaction.MapCameraUpdatePayload

class MapPaddingState(
    private val useFixedPadding: Boolean,
    val bottomPadding: Int
) {
    companion object {
        const val DEFAULT_PADDING = 8
    }

    /**
     * Null until the first updatePayload call, and the private setter keeps all writes inside this
     * class.
     */
    var payload: MapCameraUpdatePayload? = null
        private set

    // Only a non-null payload can be stored from outside
    fun updatePayload(mapCameraUpdatePayload: MapCameraUpdatePayload) {
        payload = mapCameraUpdatePayload
    }
}
