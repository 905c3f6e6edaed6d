/*
 * Chip states driving clickability, border and colors; the two DISABLED states are not clickable.
 */
package com.pelvevan.design_system.atom

enum class ChipType {
    ENABLED,
    ENABLED_SELECTED,
    DISABLED,
    DISABLED_NO_COLOR_CHANGE
}
