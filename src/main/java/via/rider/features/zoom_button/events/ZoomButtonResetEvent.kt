package via.rider.features.zoom_button.events

/**
 * Event emitted when full maps reset is requested.
 */
class ZoomButtonResetEvent
