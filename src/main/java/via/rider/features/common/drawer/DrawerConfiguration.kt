/*
 * Describes how a drawer is sized and drawn: either full height or a fixed height that defaults to
 * 0.dp, optional status bar padding, drag settings, color and swipe state, with the header divider
 * shown by default.
 */
package via.rider.features.common.drawer

import androidx.compose.material.SwipeableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.atom.DraggableDrawerSettings
import com.pelvevan.design_system.atom.ExpandedType

data class DrawerConfiguration(
    val takesAllHeight: Boolean = false,
    val height: Dp = 0.dp,
    val addStatusBarPadding: Boolean = false,
    val draggableDrawerSettings: DraggableDrawerSettings? = null,
    val drawerColor: Color? = null,
    val swipeableState: SwipeableState<ExpandedType>? = null,
    val showDrawerHeaderDivider: Boolean = true,
)
