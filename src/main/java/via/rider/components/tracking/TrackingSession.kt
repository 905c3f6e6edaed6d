package via.rider.components.tracking

import ridewithvia.mts.maricopamet.R
import via.rider.ViaRiderApplication
import kotlin.math.roundToInt

/**
 * Step list in fixed order, set of visited steps in visit order, and the current and pending step.
 * currentStep changes only in selectCurrentStep and initialize.
 */
abstract class TrackingSession {
    var loading = false
    var currentStep: String? = null
        private set
    var pendingStep: String? = null
        private set
    var unrestricted = true

    private var steps: MutableList<String>? = null // all available steps
    private var visitedSteps: MutableSet<String>? = null // all visited steps

    /**
     * When unrestricted is false, only the current step can be selected again.
     */
    private fun canNavigateTo(step: String) = unrestricted || (step == currentStep)
    private fun getVisitedCount() = visitedSteps?.size ?: 0
    fun isVisited(step: String) =
        (visitedSteps?.contains(step) == true)

    fun markVisited(step: String) {
        if (visitedSteps == null) {
            visitedSteps = mutableSetOf()
        }
        visitedSteps?.let {
            if (!it.contains(step)) {
                it.add(step)
            }
        }
    }

    fun isAvailable(step: String) = canNavigateTo(step) && steps?.contains(step) == true

    fun indexOfStep(step: String) = steps?.indexOf(step)

    fun getStepCount() = steps?.size ?: 0

    fun getNextVisitedStep(): String? =
        visitedSteps?.let {
            // indexOf gives -1 when pendingStep is null or not visited, so this returns the first
            // visited step. mutableSetOf keeps insertion order, so elementAt follows visit order.
            val index = it.indexOf(pendingStep) + 1
            if (index < getVisitedCount()) it.elementAt(index) else null
        }

    fun getNextStep(): String? =
        steps?.let {
            val index = it.indexOf(currentStep) + 1
            if (index < getStepCount()) it[index] else null
        }

    fun getPreviousStep(): String? {
        // With no pending step, moves back through the full step list. Otherwise moves back
        // through visit order, falling back to currentStep when the pending step is first or not
        // visited.
        return if (pendingStep.isNullOrEmpty()) {
            steps?.let {
                val index = it.indexOf(currentStep) - 1
                if (index >= 0) it[index] else null
            }
        } else {
            visitedSteps?.let {
                val index = it.indexOf(pendingStep) - 1
                if (index >= 0) it.elementAt(index) else currentStep
            }
        }
    }

    fun getProgressPercent(): Int {
        // If there's only one step (or less), don't show progress
        if (getStepCount() <= 1) return 100

        // If no current step is set, return 100%
        if (currentStep == null) return 100

        // Calculate the progress percentage based on the current step's position
        val totalSteps = getStepCount()
        val currentStepIndex = steps?.indexOf(currentStep)

        // If the current step is not found or invalid, return 100%
        if (currentStepIndex == null || currentStepIndex < 0) {
            return 100
        }

        // Calculate percentage, rounding to nearest integer
        return ((currentStepIndex + 1).toDouble() / totalSteps * 100).roundToInt()
    }

    fun getStepCounterText(step: String): String? {
        // If there's only one step (or less), don't show the text.
        if (getStepCount() <= 1) return null

        // Calculate the step position
        val totalSteps = getStepCount()
        val currentStepIndex = steps?.indexOf(step) ?: return null
        if (currentStepIndex < 0) return null

        // Build the formatted counter text
        return "${currentStepIndex + 1} ${
            ViaRiderApplication.getInstance()
                .getLokaliseResources()
                .getString(R.string.of)
        } ${totalSteps}"
    }

    /**
     * Copies the list, so removeStep never changes the caller's list. Clears visited, current and
     * pending state and lifts the restriction.
     */
    fun initialize(steps: List<String>) {
        this.loading = false
        this.steps = steps.toMutableList()
        this.visitedSteps = mutableSetOf()

        this.unrestricted = true

        this.currentStep = null
        this.pendingStep = null
    }

    fun unmarkVisited(step: String) {
        visitedSteps?.let {
            if (isVisited(step)) {
                it.remove(step)
            }
        }
    }

    fun removeStep(step: String) {
        steps?.let {
            if (it.contains(step)) {
                // Removes only the first match. currentStep and visited entries are left as they
                // are.
                it.removeAt(it.indexOf(step))
            }
        }
    }

    fun selectVisitedStep(step: String): Boolean {
        if (isVisited(step)) {
            pendingStep = step
            return true
        }
        return false
    }

    /**
     * Appends the step at the end of the list unless it is already there.
     */
    fun addStep(step: String) {
        if (steps == null) {
            steps = mutableListOf()
        }
        steps?.let {
            if (!it.contains(step)) {
                it.add(step)
            }
        }
    }

    fun getFirstStep(): String? = steps?.firstOrNull()

    /**
     * True when the step is in the list and some step stands before it.
     */
    fun hasPreviousStep(step: String): Boolean = (indexOfStep(step) ?: -1) > 0

    /**
     * True when the step is one of the session's steps.
     */
    fun isTrackedStep(step: String): Boolean = steps?.contains(step) == true

    /**
     * True while a visited step that stands before the current step is selected.
     */
    fun isMovingBackward(): Boolean {
        val pending = pendingStep ?: return false
        val list = steps ?: return false
        return list.indexOf(pending) < list.indexOf(currentStep)
    }

    /**
     * Makes the step the current one, adding it to the list first when it is missing.
     */
    fun startOriginSelectionFlow(step: String) {
        addStep(step)
        markVisited(step)
        selectCurrentStep(step)
    }

    fun selectCurrentStep(step: String): Boolean {
        if (isAvailable(step)) {
            currentStep = step
            // A committed selection drops any pending visited-step selection.
            pendingStep = null
            return true
        }
        return false
    }
}
