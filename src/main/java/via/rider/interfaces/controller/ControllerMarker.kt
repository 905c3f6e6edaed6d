package via.rider.interfaces.controller

/**
 * Marker interface for controllers.
 */
interface ControllerMarker
