package via.rider.features.tutorial.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import via.rider.features.tutorial.model.TooltipContent
import via.rider.features.tutorial.model.TutorialHighlightShape
import via.rider.features.tutorial.model.TutorialId
import via.rider.features.tutorial.model.TutorialShapeState
import via.rider.features.tutorial.model.TutorialStep
import via.rider.features.tutorial.model.tooltipMessages
import via.rider.features.tutorial.repository.TutorialRepository
import via.rider.infra.logging.ViaLogger

/**
 * ViewModel responsible for managing tutorial state and tutorial queue.
 *
 * Responsibilities:
 *  - Store and expose the current tutorial ui state [stateFlow] as [TutorialOverlayState]
 *  - Keep a queue of tutorial overlays to show, and only emit to [stateFlow] when
 *  [checkQueue] finds no tutorial showing.
 *  - Provide methods for dismissing tutorials.
 *  - Tell whether a tutorial is still pending.
 */
class TutorialOverlayViewModel(
    private val tutorialRepository: TutorialRepository,
) : ViewModel() {
    val logger: ViaLogger = ViaLogger.getLogger(TutorialOverlayViewModel::class.java)

    /**
     * Represents the state of the tutorial overlay
     */
    val stateFlow =
        MutableStateFlow<TutorialOverlayState>(TutorialOverlayState.Hidden(null))

    /**
     * Maintains order of tutorial triggers.
     */
    private val queue: Queue<TutorialStep> = LinkedList(arrayListOf())

    /**
     * Jobs per tutorial, cancelled when the tutorial is dismissed.
     */
    private val tutorialJobs = mutableMapOf<TutorialId, Job>()

    /**
     * Shape states of the composables targeted by each tutorial, keyed by tutorial ID and
     * composable key.
     */
    private val shapeStatesByKey =
        mutableMapOf<TutorialId, MutableMap<TutorialComposableKey, MutableStateFlow<TutorialHighlightShape>>>()

    /**
     * Shape states per tutorial ID.
     */
    private val targetStates = mutableMapOf<TutorialId, MutableStateFlow<TutorialShapeState>>()

    /**
     * Tries to show next tutorial overlay in the queue
     */
    private fun checkQueue() {
        logger.verbose("Checking Tutorial Queue")
        // Only one tutorial is shown at a time; queued tutorials wait until the current one is
        // dismissed, which calls this method again.
        if (isTutorialShowing()) {
            logger.debug("Already showing tutorial")
            return
        }

        // poll returns null on an empty queue instead of throwing.
        val nextTutorial = queue.poll()
        if (nextTutorial == null) {
            logger.debug("No tutorial to show")
            return
        }

        val shape = nextTutorial.shape

        // The emit runs in a coroutine, so isTutorialShowing can stay false briefly after this
        // returns; a second checkQueue in that window could poll another tutorial.
        viewModelScope.launch {
            logger.debug("Emitting Tutorial")
            stateFlow.emit(TutorialOverlayState.Showing(nextTutorial))
            val tutorialId = nextTutorial.id
        }
    }

    private fun runDismissAction(state: TutorialOverlayState) {
        // Button content runs its own callback; only Text content marks the tutorial as shown, so
        // a ButtonAction tutorial is not recorded here.
        when (val content = state.tutorial?.shape) {
            is TooltipContent.ButtonAction -> content.onClick()
            null -> Unit

            is TooltipContent.TextContent -> tutorialRepository.markTutorialShown(content.text)
        }
    }

    companion object

    private fun isTutorialShowing() = stateFlow.value is TutorialOverlayState.Showing

    private suspend fun onDismissTutorialClick(tutorialId: TutorialId, state: TutorialOverlayState) {
        logger.debug("Dismissing Tutorial")
        // The job and the shape maps are cleared before the Hidden state is emitted, so no stale
        // highlight remains for this id.
        tutorialJobs[tutorialId]?.cancel()
        shapeStatesByKey.remove(tutorialId)
        targetStates.remove(tutorialId)
        runDismissAction(state)
        // Hidden must be emitted before checkQueue, or the queue would still see a tutorial
        // showing and stop.
        stateFlow.emit(TutorialOverlayState.Hidden(state.tutorial))
        checkQueue()
    }

    /**
     * Dismiss a tutorial tooltip with a tooltip id
     */
    fun dismissTutorial(tutorialId: TutorialId) {
        when (val state = stateFlow.value) {
            is TutorialOverlayState.Hidden -> {
                logger.debug("Could not dismiss $tutorialId, as currently no tutorials are shown")
            }

            is TutorialOverlayState.Showing -> {
                // In the Showing branch the tutorial is never null, so this id comparison is
                // exact.
                val shownTutorialId = state.tutorial?.id

                // A request for an id other than the one on screen is ignored, which keeps stale
                // dismiss calls from closing a newer tutorial.
                if (shownTutorialId != tutorialId) {
                    logger.debug("Could not dismiss $tutorialId, as currently $shownTutorialId is shown")
                    return
                }

                viewModelScope.launch {
                    onDismissTutorialClick(tutorialId, state)
                }
            }
        }
    }

    /**
     * This returns null when the tutorial has no registered shapes, including after it has been
     * dismissed.
     */
    fun getComposableState(tutorialId: TutorialId, composableKey: TutorialComposableKey) = shapeStatesByKey[tutorialId]?.get(composableKey)

    /**
     * Looks up a tutorial message and whether the tutorial has been shown before or not
     */
    fun isTutorialPending(tutorialId: TutorialId): Boolean = tooltipMessages[tutorialId]?.let {
        // An id with no tooltip message is reported as not pending.
        !tutorialRepository.isTutorialShown(it)
    } ?: false

    override fun onCleared() {
        super.onCleared()

        // The framework already cancels viewModelScope when the ViewModel is cleared, so this call
        // repeats that.
        viewModelScope.cancel()
    }
}
