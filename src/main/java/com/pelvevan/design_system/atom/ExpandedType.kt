/*
 * Four expansion states; declaration order sets each ordinal, Half first.
 */
package com.pelvevan.design_system.atom

enum class ExpandedType {
    Half,

    Expanded,

    Collapsed,

    FullScreen,
}
