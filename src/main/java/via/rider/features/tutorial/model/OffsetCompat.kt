/*
 * A float pair for a position; TutorialHighlightShape reads x as its left edge and y as its top.
 */
package via.rider.features.tutorial.model

data class OffsetCompat(val x: Float, val y: Float)
