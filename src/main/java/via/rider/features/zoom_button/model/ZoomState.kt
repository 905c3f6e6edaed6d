package via.rider.features.zoom_button.model

/**
 * Represents the possible states of the zoom feature.
 *
 * The zoom button can either:
 * 1. Be enabled with a specific zoom configuration ([ZoomButtonModel])
 * 2. Be explicitly disabled ([DisabledZoomState])
 *
 * This abstraction allows the UI to respond consistently
 * to different zoom scenarios without coupling to specific implementations.
 *
 * @see [ZoomButtonModel]
 * @see [DisabledZoomState]
 */
sealed class ZoomState
