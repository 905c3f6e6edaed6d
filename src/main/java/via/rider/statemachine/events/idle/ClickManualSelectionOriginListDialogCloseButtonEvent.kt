/*
 * Event whose payload is a ServicePolygon; the method returns that class with its exact generic
 * type.
 */
package via.rider.statemachine.events.idle

import via.rider.features.service_area.model.ServicePolygon
import via.statemachine.Event

class ClickManualSelectionOriginListDialogCloseButtonEvent : Event<ServicePolygon>() {
    override fun getPayloadClassType(): Class<ServicePolygon> {
        return ServicePolygon::class.java
    }
}
