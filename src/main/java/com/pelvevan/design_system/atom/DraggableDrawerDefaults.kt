/*
 * Predefined lists of ExpandedType stops a drawer may use, in the order written.
 * DraggableDrawerSettings uses expandedAndCollapsed as its default.
 */
package com.pelvevan.design_system.atom

object DraggableDrawerDefaults {
    val expandedAndCollapsed: List<ExpandedType> = listOf(
        ExpandedType.Expanded, ExpandedType.Collapsed
    )

    val collapsedOnly: List<ExpandedType> = listOf(ExpandedType.Collapsed)
    val expandedHalfCollapsed: List<ExpandedType> = listOf(
        ExpandedType.Expanded, ExpandedType.Half, ExpandedType.Collapsed
    )

    val collapsedAndFullScreen: List<ExpandedType> = listOf(
        ExpandedType.Collapsed, ExpandedType.FullScreen
    )
}
