package com.pelvevan.design_system.atom

import androidx.compose.ui.unit.Dp

/**
 * DraggableDrawer settings
 */
public data class DraggableDrawerSettings(
  val additionalVisibilityHeight: Dp,
  val startWithCollapsedState: Boolean = false,
  val expandableConfiguration: List<ExpandedType> = DraggableDrawerDefaults.expandedAndCollapsed,
)
