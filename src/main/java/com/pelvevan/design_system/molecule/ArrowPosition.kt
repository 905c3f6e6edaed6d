/*
 * Names the two places an arrow can sit: top or bottom.
 */
package com.pelvevan.design_system.molecule

enum class ArrowPosition {
    Top,
    Bottom
}
