/*
 * A float pair for a corner's horizontal and vertical radius, used by RoundedShape.
 */
package via.rider.features.tutorial.model

data class CornerRadiusCompat(val x: Float, val y: Float)
