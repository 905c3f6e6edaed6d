/*
 * Two orientations, Vertical then Horizontal; declared order fixes their ordinals.
 */
package com.pelvevan.design_system.atom

enum class DividerOrientation {
    Vertical,

    Horizontal,
}
