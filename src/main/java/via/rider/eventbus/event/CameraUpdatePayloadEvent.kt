/*
 * Wraps one MapCameraUpdatePayload in a read-only holder that is set at construction.
 */
package via.rider.eventbus.event

import via.rider.statemachine.viewaction.MapCameraUpdatePayload

class CameraUpdatePayloadEvent (
    val mapCameraUpdatePayload: MapCameraUpdatePayload,
)
