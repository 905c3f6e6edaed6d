/*
 * A width and height pair; TutorialHighlightShape adds height to offset.y to get its bottom edge.
 */
package via.rider.features.tutorial.model

data class SizeCompat(val width: Float, val height: Float)
