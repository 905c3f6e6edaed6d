/*
 * Holds one tutorial step's id, content, title, description, placement and live shape state. Every
 * property is lateinit with a private setter, so reading one before this class assigns it throws
 * UninitializedPropertyAccessException.
 */
package via.rider.features.tutorial.model

import kotlinx.coroutines.flow.MutableStateFlow

open class TutorialStep {
  lateinit var id: TutorialId
    private set

  lateinit var shape: TooltipContent
    private set

  /**
   * Always returns null, and subclasses cannot override it.
   */
  fun getExtra(): TutorialStepExtra? = null

  lateinit var title: String
    private set

  lateinit var description: String
    private set

  lateinit var shapeStates: MutableStateFlow<TutorialShapeState>
    private set

  lateinit var position: TooltipPosition
    private set
}
