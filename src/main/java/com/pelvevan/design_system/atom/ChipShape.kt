/*
 * Picks corner size: Round uses large corners, Rectangle small ones.
 */
package com.pelvevan.design_system.atom

enum class ChipShape {
    Round,
    Rectangle,
}
