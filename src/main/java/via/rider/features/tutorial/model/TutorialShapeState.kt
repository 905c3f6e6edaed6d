/*
 * Pairs the shapes to highlight with the one shape, possibly null, that the tooltip is placed
 * against.
 */
package via.rider.features.tutorial.model

sealed class TutorialShapeState {

  data class ShapeList(
    val shapeList: List<TutorialHighlightShape>,
    val tooltipListShapePositionState: TutorialHighlightShape?,
  ) : TutorialShapeState()
}
