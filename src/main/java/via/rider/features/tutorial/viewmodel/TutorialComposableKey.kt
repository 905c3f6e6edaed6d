package via.rider.features.tutorial.viewmodel

/**
 * Defines keys for interactive components that can be targeted by the tutorial overlay.
 *
 * These keys are used to identify specific UI regions in the Compose hierarchy.
 * To update the position of a tutorial focus area, the following steps should be followed:
 * 1. Locate the Composable in the UI layer (typically using [targetTutorial]).
 * 2. Update the modifier to push its LayoutCoordinates to [TutorialOverlayViewModel].
 * 3. [TutorialOverlayViewModel.getComposableState] provides the state flow for that position.
 */
enum class TutorialComposableKey {
    /**
     * Key for the origin and destination selection component.
     * Used to highlight the area where the user selects their locations.
     */
    ORIGIN_DESTINATION_COMPONENT,

    /**
     * Key for the passenger chip UI element.
     * Used to highlight the area where the user selects the number of passengers.
     */
    PASSENGER_CHIP,

    /**
     * Key for the schedule chip UI element.
     * Used to highlight the area where the user manages ride scheduling.
     */
    SCHEDULE_CHIP,
}
