package via.rider.features.tutorial.viewmodel

import via.rider.features.tutorial.model.TutorialStep

/**
 * Represents the UI state of the tutorial overlay.
 * Either hidden (keeping the previously shown tutorial) or showing a tutorial.
 */
sealed class TutorialOverlayState(val tutorial: TutorialStep?) {
    /**
     * Hidden keeps the last tutorial, so dismiss handling can still reach it after the overlay is
     * closed.
     */
    class Hidden(previousTutorial: TutorialStep?) : TutorialOverlayState(previousTutorial)
    /**
     * Showing always carries a non-null tutorial, even though the base property is nullable.
     */
    class Showing(tutorial: TutorialStep) : TutorialOverlayState(tutorial)
}
