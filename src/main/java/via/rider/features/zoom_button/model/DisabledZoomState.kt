package via.rider.features.zoom_button.model

/**
 * Zoom button state representing a disabled zoom button.
 * When this state is selected, the zoom button should not perform any camera updates.
 */
object DisabledZoomState : ZoomState()
