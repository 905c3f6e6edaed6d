/*
 * Subtype of ClickMapMarkerEvent that inherits its payload type, supported states and toString.
 */
package via.rider.statemachine.events.map

class ClickMapMarkerAnimationCanceledEvent : ClickMapMarkerEvent()
