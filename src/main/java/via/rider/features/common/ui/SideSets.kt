/*
 * Fixed sets of Side values, each leaving out one or two edges.
 */
package via.rider.features.common.ui

val leftRightTop = setOf(Side.LEFT, Side.RIGHT, Side.TOP)
val leftRightBottom = setOf(Side.LEFT, Side.RIGHT, Side.BOTTOM)
val leftRight = setOf(Side.LEFT, Side.RIGHT)
