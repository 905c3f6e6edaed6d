/*
 * Names the four edges of a rectangle.
 */
package via.rider.features.common.ui

enum class Side {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
