/*
 * Draws a bottom-aligned drawer over a full-screen scrim at 25% alpha, stacking the optional
 * header, the drawer content and the optional footer inside an elevated surface. The drawer
 * reports its layout coordinates to a local variable. The scrim's touch filter reads that variable
 * to swallow touches above the drawer's top edge and let lower ones through.
 */
package via.rider.features.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.dp
import com.pelvevan.design_system.atom.PlexDrawerDefaults
import com.pelvevan.design_system.ViaDesignSystemTheme

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PlexModalDrawer(
    modifier: Modifier = Modifier,
    footer: @Composable (() -> Unit)? = null,
    header: @Composable (() -> Unit)? = null,
    drawerContent: @Composable ColumnScope.() -> Unit,
    drawerBackgroundColor: Color = ViaDesignSystemTheme.colors.drawerBackground,
    shape: RoundedCornerShape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp),
) {
    // Written by the drawer's positioning callback and read by the scrim's touch filter; as a
    // plain local, assigning it does not trigger recomposition.
    var drawerLayoutCoordinates: LayoutCoordinates? = null
    val outModifier =
        Modifier
            .fillMaxSize()
            .background(
                ViaDesignSystemTheme.colors.scrim.copy(alpha = 0.25f)
            )
            .pointerInteropFilter {
                // Consume touches above the drawer only while it is attached
                val outsideBounds = !drawerLayoutCoordinates.isNullOrNotAttached()

                if (outsideBounds) {
                    // Example: with the drawer top at y=1200, a touch at 800 is consumed and one
                    // at 1500 returns false so the drawer can handle it; the 0F fallback only
                    // applies if the coordinates are null.
                    if (it.y > (drawerLayoutCoordinates?.positionInWindow()?.y ?: 0F)) {
                        return@pointerInteropFilter false
                    }
                    return@pointerInteropFilter true
                }

                // Before the first layout or after detaching, no touch is consumed.
                false
            }

    // Bottom arrangement pins the drawer to the bottom of the full-size scrim.
    Column(
        outModifier,
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val updatedModifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned {
                drawerLayoutCoordinates = it
            }

        Surface(
            modifier = updatedModifier,
            shape = shape,
            color = drawerBackgroundColor,
            contentColor = Color.Unspecified,
            elevation = PlexDrawerDefaults.drawerElevation
        ) {
            Column(
                Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Children render top to bottom as header, content, footer; a null slot is
                // skipped.
                header?.invoke()
                drawerContent()
                footer?.invoke()
            }
        }
    }
}

/**
 * True when there are no coordinates yet or the node is no longer attached.
 */
private fun LayoutCoordinates?.isNullOrNotAttached(): Boolean {
    return !(this?.isAttached ?: false)
}
