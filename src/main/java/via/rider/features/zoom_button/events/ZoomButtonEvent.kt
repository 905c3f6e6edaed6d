package via.rider.features.zoom_button.events

/**
 * Event emitted when zoom icon button is clicked.
 */
class ZoomButtonEvent
